/*
 * Runs menu tests on one emulator that has reached the menu. Each test opens an entry by index (1
 * help, 2 about, 3 settings, 4 ranking), checks its screen number and leaves with the right soft
 * key, so the next test starts on screen 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

// 菜单：设置、帮助、关于和排行榜（开场动画自己结束后进入菜单）
public class MenuTest {
	static GameCanvas canvas;
	
	@BeforeClass
	public static void start() {
		canvas = Phone.start();
	}
	
	@Test
	public void settingsTogglesMusic() {
		Phone.choose(3);
		assertEquals(1, canvas.screen);
		// 启动画面之后音乐已经打开
		assertEquals(Player.STARTED, GameCanvas.music.getState());
		Phone.press(Phone.FIRE);
		assertFalse(canvas.musicOn);
		assertNull(GameCanvas.music);
		Phone.press(Phone.FIRE);
		assertTrue(canvas.musicOn);
		assertNotNull(GameCanvas.music);
		assertEquals(Player.STARTED, GameCanvas.music.getState());
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, canvas.screen);
	}
	
	@Test
	public void helpShowsBothPages() {
		Phone.choose(1);
		assertEquals(2, canvas.screen);
		assertFalse(canvas.helpPageTwo);
		// The left soft key flips between the two help pages.
		Phone.press(Phone.SOFT_LEFT);
		assertTrue(canvas.helpPageTwo);
		Phone.press(Phone.SOFT_LEFT);
		assertFalse(canvas.helpPageTwo);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, canvas.screen);
	}
	
	@Test
	public void aboutShows() {
		Phone.choose(2);
		assertEquals(3, canvas.screen);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, canvas.screen);
	}
	
	@Test
	public void rankingIsReachedFromBothSides() {
		Phone.choose(4);
		assertEquals(201, canvas.screen);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, canvas.screen);
		// 向左也能到达：0 -> 5 -> 4
		canvas.menuIndex = 0;
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		assertEquals(4, canvas.menuIndex);
	}
}
