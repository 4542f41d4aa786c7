/*
 * Launches without waiting for the menu, sees the splash screen (-1), waits for the opening (-2)
 * and skips it with *.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// 启动：启动画面，然后开场动画，*键跳过它进入菜单
public class OpeningTest {
	@Test
	public void splashThenOpeningWhichStarSkips() {
		GameCanvas canvas = Phone.launch();
		assertEquals(-1, canvas.screen);
		Phone.waitFor(() -> canvas.screen == -2);
		Phone.press(Phone.STAR);
		assertEquals(0, canvas.screen);
	}
}
