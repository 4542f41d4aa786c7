/*
 * Runs three tests in name order on one emulator with a file-backed record store, which is deleted
 * first so it starts empty. Leaving a game stores its score, leaving the same game again keeps one
 * entry, and menu item 6 ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// 排行榜存入文件记录存储；离开游戏结束 MIDlet
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest {
	static GameCanvas canvas;
	
	@BeforeClass
	public static void start() {
		// Removes the file-backed store named hunhun left over from earlier runs.
		new File(System.getProperty("user.home"), ".microemulator/suite-null/hunhun.rs").delete();
		canvas = Phone.start("--rms", "file");
	}
	
	@Test
	public void a_leftGameScoreIsStored() throws Exception {
		Phone.newGame(1);
		canvas.walkers[0].money = 6789;
		// currentScore follows walker 0's money only after a frame runs, so the test waits before
		// leaving.
		Phone.waitFor(() -> canvas.currentScore == 6789);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(6789, stored().readInt());
	}
	
	// 同一局多次回到菜单，排行榜中只占一个名次
	@Test
	public void b_leavingAgainKeepsOneEntry() throws Exception {
		Phone.choose(0);
		Phone.waitFor(() -> canvas.screen == 4);
		Phone.press(Phone.SOFT_LEFT);
		// The next int being 0 shows that the second leave did not add another entry.
		DataInputStream in = stored();
		assertEquals(canvas.currentScore, in.readInt());
		assertEquals(0, in.readInt());
	}
	
	static DataInputStream stored() throws Exception {
		// false: the store must already exist, since the game created it when saving.
		RecordStore store = RecordStore.openRecordStore("hunhun", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		return in;
	}
	
	@Test
	public void c_exitEndsTheMidlet() {
		// With a game in progress the menu has seven items, and item 6 is exit.
		Phone.choose(6);
		Phone.waitFor(() -> MIDletBridge.getMIDletContext(ElfForever.instance) == null);
		// running turns false when the game loop ends along with the MIDlet.
		assertFalse(canvas.running);
	}
}
