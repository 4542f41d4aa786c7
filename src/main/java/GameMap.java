/*
 * Loads a tile map from a classpath resource holding plain decimal numbers: width and height, then
 * a grid of tile numbers and a grid of direction numbers, each read row by row into arrays indexed
 * [x][y]. readInt skips every character that is neither a digit nor a minus sign, so commas,
 * spaces and line breaks all work as separators.
 */
import java.io.IOException;
import java.io.InputStream;

// 游戏地图
public class GameMap {
	public int width;			// 地图宽度（格）
	public int height;			// 地图高度（格）
	public int[][] tiles;		// 瓦片编号 [x][y]
	public int[][] tileDirs;	// 方向编号 [x][y]
	public int offsetX;			// 摄像机X偏移
	public int offsetY;			// 摄像机Y偏移
	
	// 读取地图文件：宽 高，然后 height 行瓦片，再 height 行方向，数字以逗号或空白分隔
	public GameMap(String name) {
		InputStream in = this.getClass().getResourceAsStream("/" + name);
		try {
			this.width = this.readInt(in);
			this.height = this.readInt(in);
			this.tiles = new int[this.width][this.height];
			this.tileDirs = new int[this.width][this.height];
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					this.tiles[x][y] = this.readInt(in);
				}
			}
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					this.tileDirs[x][y] = this.readInt(in);
				}
			}
			in.close();
		} catch (IOException e) {
			// A file that ends early makes readInt throw; it is only printed, and cells not yet
			// read stay 0.
			e.printStackTrace();
		}
	}
	
	// 读取下一个整数，跳过分隔符
	private int readInt(InputStream in) throws IOException {
		int c = in.read();
		while (c != '-' && (c < '0' || c > '9')) {
			if (c == -1) {
				throw new IOException("map end");
			}
			c = in.read();
		}
		boolean negative = c == '-';
		if (negative) {
			c = in.read();
		}
		int value = 0;
		while (c >= '0' && c <= '9') {
			value = value * 10 + c - '0';
			// The character that ends a number is read and dropped, so "-12," yields -12 and the
			// comma is consumed; a minus sign with no digits after it yields 0.
			c = in.read();
		}
		return negative ? -value : value;
	}
}
