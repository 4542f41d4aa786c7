/*
 * Starts the game by making GameCanvas's single instance the current display when the MIDlet
 * starts, and keeps itself in a static field.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 游戏主程序
public class ElfForever extends MIDlet {
	// 静态引用，游戏线程结束时由此通知销毁
	public static ElfForever instance = null;
	
	public ElfForever() {
		instance = this;
	}
	
	protected void startApp() {
		Display.getDisplay(this).setCurrent(GameCanvas.getInstance());
	}
	
	protected void pauseApp() {
	}
	
	protected void destroyApp(boolean unconditional) {
	}
}
