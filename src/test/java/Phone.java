/*
 * Boots the game in MicroEmulator's headless runner and drives it by calling the canvas's key
 * handlers, with short sleeps so the game thread can act between press and release. Tests read and
 * change game state through the static canvas, replace its random source to fix the dice, and add
 * cards through reflection. Every wait polls for up to 20 seconds and then fails the test.
 */
import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

// 测试辅助：在无窗口的 MicroEmulator 中像 ElfForever 一样启动游戏，并用按键操作它
public class Phone {
	/**
	 * Key codes passed to keyPressed: negative codes for the soft keys, arrows and fire; STAR and
	 * HASH are the character codes of * and #.
	 */
	public static final int SOFT_LEFT = -6;
	public static final int SOFT_RIGHT = -7;
	public static final int LEFT = -3;
	public static final int RIGHT = -4;
	public static final int FIRE = -5;
	public static final int STAR = 42;
	public static final int HASH = 35;
	
	public static GameCanvas canvas;
	
	// 启动 MIDlet；options 如 "--rms", "file"
	public static GameCanvas launch(String... options) {
		String[] args = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--appclassloader";
		args[options.length + 1] = "system";
		// The MIDlet class name comes last, after the caller's options and the class loader
		// setting.
		args[options.length + 2] = "ElfForever";
		Headless.main(args);
		// Polls until the game publishes its canvas instance.
		waitFor(() -> GameCanvas.instance != null);
		canvas = GameCanvas.instance;
		return canvas;
	}
	
	// 启动后等启动画面和开场动画结束，回到菜单
	public static GameCanvas start(String... options) {
		launch(options);
		waitFor(() -> canvas.screen == 0);
		return canvas;
	}
	
	// 用左右键在菜单中移到 index 并确认
	public static void choose(int index) {
		// Presses RIGHT at most 7 times to reach index; FIRE is pressed even if index was not
		// reached.
		for (int i = 0; i < 7 && canvas.menuIndex != index; i++) {
			press(RIGHT);
		}
		press(FIRE);
	}
	
	// 骰子总是掷出 face：随机数生成器总是给 face - 1
	public static void dice(final int face) {
		// nextInt() returns face - 1 every time, which Walker's Math.abs(nextInt() % 6) + 1 turns
		// into face for faces 1 to 6.
		canvas.random = new Random() {
			public int nextInt() {
				return face - 1;
			}
		};
	}
	
	// 新游戏；face 为奇数时角色从起点向下走，偶数时向右走
	public static Walker newGame(int face) {
		if (canvas.screen == 4) {
			press(SOFT_LEFT);
		}
		dice(face);
		// With a game in progress, continue is item 0 and new game moves to item 1.
		choose(canvas.continueAvailable ? 1 : 0);
		waitFor(() -> canvas.screen == 4);
		return canvas.walkers[0];
	}
	
	// 其他三个角色出局，玩家独自行动
	public static void alone() {
		for (int i = 1; i < 4; i++) {
			// state 1000 takes them out of the turn order; action 1000 makes their play() do
			// nothing.
			canvas.walkers[i].state = 1000;
			canvas.walkers[i].action = 1000;
		}
	}
	
	public static void giveCard(Walker walker, int card) throws Exception {
		// cards is private in Walker, so the array is fetched by reflection and changed in place.
		Field cards = Walker.class.getDeclaredField("cards");
		cards.setAccessible(true);
		((int[]) cards.get(walker))[card]++;
	}
	
	public static House houseAtTile(int tileX, int tileY) {
		return canvas.walkers[0].houseAt(tileX * 24, tileY * 24);
	}
	
	public static void press(int keyCode) {
		// The pauses give the game thread time to see and act on the key.
		canvas.keyPressed(keyCode);
		sleep(80);
		canvas.keyReleased(keyCode);
		sleep(40);
	}
	
	public static void waitFor(BooleanSupplier condition) {
		// Polls every 5 ms for at most 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(5);
		}
	}
	
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
