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
		new File(System.getProperty("user.home"), ".microemulator/suite-null/hunhun.rs").delete();
		canvas = Phone.start("--rms", "file");
	}
	
	@Test
	public void a_leftGameScoreIsStored() throws Exception {
		Phone.newGame(1);
		canvas.walkers[0].number = 6789;
		Phone.waitFor(() -> canvas.currentScore == 6789);
		Phone.press(Phone.SOFT_LEFT);
		RecordStore store = RecordStore.openRecordStore("hunhun", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		assertEquals(6789, in.readInt());
	}
	
	@Test
	public void b_exitEndsTheMidlet() {
		Phone.choose(6);
		Phone.waitFor(() -> MIDletBridge.getMIDletContext(ElfForever.instance) == null);
		assertFalse(canvas.running);
	}
}
