/*
 * Starts one game that all tests share: new game from the menu, then waits for screen 5 and then
 * game screen 4. The tests check the starting map, houses and walkers, that # cycles the minimap
 * modes 1, 2, 0, 1, that the right soft key toggles pause, and that continuing from the menu
 * resumes the same walker array. Each test ends back on the game screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// 游戏画面：准备画面、地图、小地图、暂停、返回菜单再回到游戏
public class GameScreenTest {
	static GameCanvas canvas;
	
	@BeforeClass
	public static void start() {
		canvas = Phone.start();
		Phone.choose(0);
		Phone.waitFor(() -> canvas.screen == 5);
		Phone.waitFor(() -> canvas.screen == 4);
	}
	
	@Test
	public void newGameShowsMapHousesAndWalkersOnStart() {
		assertEquals(20, canvas.map.width);
		assertEquals(15, canvas.map.height);
		int inUse = 0;
		for (int i = 0; i < canvas.houses.length; i++) {
			if (canvas.houses[i].state == 10) {
				inUse++;
			}
		}
		assertEquals(33, inUse);
		// 起点 34 在第 2 列第 2 行
		assertEquals(34, canvas.map.tiles[2][2]);
		for (int i = 0; i < 4; i++) {
			// Pixel 48 is tile 2 × 24, the start square shared by all four walkers.
			assertEquals(48, canvas.walkers[i].x);
			assertEquals(48, canvas.walkers[i].y);
			assertEquals(5000, canvas.walkers[i].money);
		}
		assertEquals(1, canvas.minimapMode);
		assertFalse(canvas.paused);
	}
	
	@Test
	public void hashCyclesMinimap() {
		Phone.press(Phone.HASH);
		assertEquals(2, canvas.minimapMode);
		Phone.press(Phone.HASH);
		assertEquals(0, canvas.minimapMode);
		Phone.press(Phone.HASH);
		assertEquals(1, canvas.minimapMode);
	}
	
	@Test
	public void rightSoftKeyPausesAndResumes() {
		Phone.press(Phone.SOFT_RIGHT);
		assertTrue(canvas.paused);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(canvas.paused);
	}
	
	@Test
	public void leftSoftKeyGoesToMenuWhichReturnsToTheSameGame() {
		Walker[] walkers = canvas.walkers;
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(0, canvas.screen);
		// With continue available, the later menu items move down by one.
		assertTrue(canvas.continueAvailable);
		// 有"返回游戏"时排行榜是第 5 项
		Phone.choose(5);
		assertEquals(201, canvas.screen);
		// Back on the menu, item 0 is now continue.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.choose(0);
		assertEquals(4, canvas.screen);
		// The same array object shows the game was resumed, not recreated.
		assertSame(walkers, canvas.walkers);
	}
}
