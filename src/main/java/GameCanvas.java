/*
 * Runs a four-player board game on a full-screen MIDP canvas. A thread started by the constructor
 * loops about every 25 ms, painting first and then calling update. Both paint and update dispatch
 * on the same screen code, so each screen pairs a draw method with an update method. Key events
 * only raise boolean flags, which the update methods read and clear. During play the canvas holds
 * the map, a pool of 200 houses and four walkers, scrolls the camera toward the current walker and
 * answers position queries through findHouseFor and getEventType. Music uses one static Player,
 * and the top five scores are kept as five ints in record 1 of a record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

// 游戏画布
public class GameCanvas extends Canvas implements Runnable {
	// 静态引用
	public static GameCanvas instance = null;
	/**
	 * Shared by playSound and stopSound: a new track stops and closes the previous player first,
	 * so through this class at most one track plays at a time.
	 */
	public static Player music;
	
	/**
	 * Runs run(); it is started near the end of the constructor, before loadScores, so the first
	 * frames can be painted while the score table is still loading.
	 */
	private Thread thread;
	
	// 常规字段
	public GameMap map;
	public House houses[];			// 房屋数组
	public Walker walkers[];		// 角色数组
	public Random random;			// 随机数生成器
	public boolean softKeyLeft;		// 软键左
	public boolean softKeyRight;	// 软键右
	public boolean keyUp;			// 上
	public boolean keyDown;			// 下
	public boolean keyLeft;			// 左
	public boolean keyRight;		// 右
	public boolean keyFire;			// 确认键
	public boolean keyStar;			// 星键
	public boolean keyHash;			// 井号键
	public int screenWidth;			// 屏幕宽度
	public int screenHeight;		// 屏幕高度
	public boolean paused;			// 暂停标志
	public boolean musicOn;			// 音乐开关
	/**
	 * Lets showNotify skip the first notification, which arrives when the canvas is first shown.
	 */
	public boolean firstShow;		// 首次显示
	public boolean running;			// 运行标志
	public boolean continueAvailable;// 是否可以从菜单返回游戏
	public boolean levelReady;		// 关卡准备状态
	public boolean stageCleared;	// 关卡通关标志
	public boolean gameOver;		// 游戏结束标志
	public boolean helpPageTwo;		// 是否在第二页帮助
	public int minimapMode;			// 小地图模式 (0=不显示, 1=角落小地图, 2=全屏地图)
	/**
	 * Also names the map file, as level followed by .map, so level 1 loads 1.map.
	 */
	public int level;				// 当前关卡
	public int frame;				// 帧计数
	public int screen;				// 当前界面 (-2=开场动画, -1=启动画面, 0=主菜单, 1=设置, 2=帮助, 3=关于, 4=游戏, 5=载入关卡, 6=空白, 200=过渡, 201=排行榜)
	public int menuIndex;			// 选中菜单项
	/**
	 * loadLevel does its work while this is below 100 and leaves it at 100.
	 */
	public int loadProgress;		// 加载进度
	/**
	 * Reset to 0 by placeObjects before each map scan.
	 */
	public int spawned;
	/**
	 * Set to 3 by resetGame; updateTransition ends the game when this is 0 or less.
	 */
	public int lives;				// 剩余生命
	/**
	 * drawHud turns this into turnPhase by integer division by 40, so ticks 0 to 39 give phase 0
	 * and tick 85 gives phase 2.
	 */
	public int turnTick;			// 回合计时
	public int turnPhase;			// 回合阶段
	/**
	 * The value insertScore ranks into the score table.
	 */
	public int currentScore;		// 当前分数
	public int stepCount;
	public int coinCount;
	/**
	 * Index into walkers whose turn it is: centerCamera steps walker 0 itself, tickTimers lets any
	 * other current walker advance on its own, and drawHud picks the name, money and portrait from
	 * this index.
	 */
	public int currentWalker;		// 当前角色索引
	/**
	 * Advanced by shakeDice during paint and cleared while the current walker's action is 4.
	 */
	private int shakeTime;			// 震动时间
	/**
	 * Added to the dice image's y position; shakeDice adds shakeVelocity to it on each call until
	 * shakeTime reaches 24.
	 */
	private int shakeX;				// 震动偏移
	/**
	 * Its parity sets the direction in which shakeVelocity drifts: an even count lowers the
	 * velocity and an odd count raises it, and each time the velocity passes ±5 the count grows,
	 * so the dice turns back.
	 */
	private int shakeBounces;		// 震动弹跳计数
	private int shakeVelocity;		// 震动速度
	public int animStage;			// 动画阶段
	public int animTick;			// 动画计时
	/**
	 * 28 prices drawn in the constructor; a non-negative draw lands between 500 and 999.
	 */
	public int[] landPrices;		// 地价数组
	public int difficulty;			// 难度等级
	public String[] menuItems;		// 菜单项数组
	/**
	 * Three lines shown in drawHud's dialog box, 20 pixels apart; the line at index 2 is drawn in
	 * red, the others in black.
	 */
	public String[] dialogLines;	// 对话文本行数组
	
	// 静态图像资源
	private Image logo;
	private Image splashImage;
	private Image spareImage;
	private Image progressBar;
	private Image[] titleImages;		// 标题图片数组
	private Image menuImage;
	private Image arrowImage;
	private Image dialogImage;
	private Image iconImage;
	
	// 地图图像
	private Image mapSheet;
	private Image[] tileImages;			// 地图瓦片图像数组
	
	// 角色图像
	private Image[][] walkerImages;		// 角色行走图像数组
	
	// 房屋图像
	private Image houseSheet;
	/**
	 * Four 24×24 slices of house.png, chosen by house.icon - 1, so icon 0 means no icon.
	 */
	private Image[] houseIcons;			// 房屋图标数组
	
	// 道具图像
	private Image propSheet;
	/**
	 * Four 24×24 slices of dj.png, drawn by drawHouses for an owned house with icon 0 and chosen
	 * by owner - 1.
	 */
	private Image[] propIcons;			// 道具图标数组
	
	private Image startImage;
	private Image handImage;			// 手型光标图像
	/**
	 * Eleven 28×29 slices: indices 0 to 4 cycle by frame while a roll shakes, dice + 4 shows the
	 * rolled face, and 5 to 10 are the six choices drawn for card 2.
	 */
	private Image[] diceImages;			// 骰子图像数组（az.png 切片）
	private Image[] extraImages;
	private Image[] spareImages;
	/**
	 * Indexed by the current walker's cardIndex while its action is 8 or 11.
	 */
	private Image[] cardImages;			// 卡牌图像数组
	private Image bombImage;
	private Image missileImage;			// 飞弹图像
	private Image fireImage;			// 爆炸图像
	private Image yesNoImage;			// 是/否图像
	private Image pendingImage;
	
	// 排行榜
	private int[] scores = new int[5];
	/**
	 * Null until insertScore first runs in a game; resetGame sets it back to null for the next
	 * game.
	 */
	private int[] scoresBeforeGame;	// 本局首次记分前的排行榜
	/**
	 * drawRanking loops over this array and reads scores with the same index, so both must keep
	 * the same length of 5.
	 */
	private String[] rankNames = {"第一名", "第二名", "第三名", "第四名", "第五名"};
	
	// 字体
	public Font defaultFont = Font.getDefaultFont();
	
	// 过渡效果
	public int transitionY;				// 过渡Y偏移
	/**
	 * Loaded by showTransition and dropped again by updateTransition once the fire key continues.
	 */
	private Image transitionImage;
	private Image continueImage;
	/**
	 * True while the transition image is still sliding down; drawTransition clears it, and until
	 * then updateTransition ignores the fire key.
	 */
	private boolean transitionActive;
	
	// 暂停菜单
	public boolean pauseMenuShown = false;
	/**
	 * In drawGame's pause menu, true leaves the retry label black and draws the menu label in red;
	 * false does the reverse.
	 */
	public boolean retrySelected = false;
	
	/**
	 * -1 means nothing is playing; playSound skips a request for the track recorded here, and
	 * stopSound resets it.
	 */
	private int currentTrack = -1;		// 当前播放的音轨
	/**
	 * Reassigned by openRecordStore and by hasSavedScores; it is usable only between an open and
	 * the matching close.
	 */
	public RecordStore recordStore;		// 记录存储对象
	
	// 构造函数
	public GameCanvas() {
		// Set before the size is read, since getWidth and getHeight report the area available in
		// the current mode.
		this.setFullScreenMode(true);
		this.screenWidth = this.getWidth();
		this.screenHeight = this.getHeight();
		this.frame = 0;
		this.menuIndex = 0;
		// Starts on the splash screen; updateSplash moves on once frame passes 79.
		this.screen = -1;
		this.level = 1;
		this.firstShow = true;
		// Stays true until a new game is started from the menu, which clears it.
		this.paused = true;
		this.running = true;
		this.musicOn = false;
		this.continueAvailable = false;
		this.helpPageTwo = false;
		
		// 初始化随机数生成器
		this.random = new Random(System.currentTimeMillis());
		
		// 加载初始地图
		this.map = new GameMap(this.level + ".map");
		
		// 初始化菜单项
		this.menuItems = new String[]{"开始游戏", "游戏设置", "游戏帮助", "关于游戏", "离开游戏", "返回游戏"};
		this.dialogLines = new String[3];
		this.animStage = 0;
		this.animTick = 0;
		
		// Slots 2 and 3 are never loaded and stay null; the drawing code here reads only slots 0,
		// 1 and 4 to 7.
		this.titleImages = new Image[8];
		
		// 加载所有资源图像
		try {
			// One IOException skips every later load in this block, leaving those images null.
			this.logo = Image.createImage("/net.png");
			this.progressBar = Image.createImage("/cp.png");
			this.splashImage = Image.createImage("/sp.png");
			
			for (int i = 0; i < this.titleImages.length; i++) {
				if (i != 2 && i != 3) {
					this.titleImages[i] = Image.createImage("/title" + i + ".png");
				}
			}
			
			this.menuImage = Image.createImage("/menu.png");
			this.arrowImage = Image.createImage("/arrow.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 初始化地价数组
		this.landPrices = new int[28];
		for (int i = 0; i < this.landPrices.length; i++) {
			int value = Math.abs(this.random.nextInt());
			// Example: a draw of 1234 gives (1734 % 500) + 500 = 734.
			this.landPrices[i] = (value + 500) % 500 + 500;
		}
		
		// 启动游戏线程
		this.thread = new Thread(this);
		// run starts on its own thread here while the constructor goes on; getInstance assigns
		// instance only after the constructor returns.
		this.thread.start();
		
		// 加载排行榜
		this.loadScores();
	}
	
	// 单例模式获取实例
	public static synchronized GameCanvas getInstance() {
		// Synchronized so concurrent first calls build only one canvas, and with it only one game
		// thread.
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}
	
	/**
	 * Each frame paints first and then updates, so paint shows the state left by the previous
	 * update; serviceRepaints waits for that paint before update changes anything. The sleep pads
	 * a frame to 25 ms, about 40 frames per second, and a slower frame runs on without sleeping.
	 * Clearing running, as the exit menu entry does, ends the loop and the MIDlet is asked to be
	 * destroyed.
	 */
	public void run() {
		// 主游戏循环
		while (this.running) {
			long startTime = System.currentTimeMillis();
			this.frame++;
			
			this.repaint();           // 请求重绘
			this.serviceRepaints();   // 处理所有待处理的重绘请求
			this.update();            // 更新游戏状态
			
			// 帧率控制
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed < 25L) {
				try {
					Thread.sleep(25L - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		// 游戏结束，通知 MIDlet 销毁
		ElfForever.instance.notifyDestroyed();
	}
	
	// 主绘制方法
	protected void paint(Graphics g) {
		// Uses the same screen codes as update; an unknown code draws nothing.
		if (this.screen == -2) {
			this.drawScroll(g);       // 绘制开场动画
		} else if (this.screen == 0) {
			this.drawTitle(g);        // 绘制标题菜单
		} else if (this.screen == 1) {
			this.drawSettings(g);     // 绘制设置界面
		} else if (this.screen == 2) {
			this.drawHelp(g);         // 绘制帮助界面
		} else if (this.screen == 3) {
			this.drawAbout(g);        // 绘制关于界面
		} else if (this.screen == 4) {
			this.drawGame(g);         // 绘制游戏主界面
		} else if (this.screen == -1) {
			this.drawSplash(g);       // 绘制启动画面
		} else if (this.screen == 5) {
			this.drawReady(g);        // 绘制准备界面
		} else if (this.screen == 6) {
			this.drawBlank(g);        // 绘制空白界面
		} else if (this.screen == 200) {
			this.drawTransition(g);   // 绘制过渡界面
		} else if (this.screen == 201) {
			this.drawRanking(g);      // 绘制排行榜
		}
	}
	
	/**
	 * Draws the title scene and the menu; the scene swaps between two poses every 8 frames, since
	 * frame % 16 / 8 is 0 for frames 0 to 7 and 1 for frames 8 to 15.
	 */
	private void drawTitle(Graphics g) {
		g.drawImage(this.titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.titleImages[5], 43, 86, Graphics.TOP | Graphics.LEFT);
		if (this.frame % 16 / 8 == 0) {
			g.drawImage(this.titleImages[6], 98, 136, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.titleImages[4], 111, 134, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(this.titleImages[7], 98, 136, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.titleImages[4], 111, 118, Graphics.TOP | Graphics.LEFT);
		}
		g.drawImage(this.titleImages[1], this.screenWidth / 2, 13, Graphics.TOP | Graphics.HCENTER);
		// Only the 13-pixel band at y 180 is visible, so menuImage is a column of 13-pixel labels
		// and drawing it at 180 - 13k shows label k. Without the resume entry, menuIndex 2 draws
		// at 154 and shows label 2; with it, index 0 draws at 102 and shows label 6, and index 5
		// at 89 shows label 7. The music label is 3 when music is on and 4 when it is off.
		g.setClip(0, 180, this.screenWidth, 13);
		if (this.continueAvailable) {
			switch (this.menuIndex) {
			case 0:
				g.drawImage(this.menuImage, this.screenWidth / 2, 102, Graphics.TOP | Graphics.HCENTER);
				break;
			case 1:
				g.drawImage(this.menuImage, this.screenWidth / 2, 180, Graphics.TOP | Graphics.HCENTER);
				break;
			case 2:
				g.drawImage(this.menuImage, this.screenWidth / 2, 167, Graphics.TOP | Graphics.HCENTER);
				break;
			case 3:
				g.drawImage(this.menuImage, this.screenWidth / 2, 154, Graphics.TOP | Graphics.HCENTER);
				break;
			case 4:
				if (this.musicOn) {
					g.drawImage(this.menuImage, this.screenWidth / 2, 141, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawImage(this.menuImage, this.screenWidth / 2, 128, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 5:
				g.drawImage(this.menuImage, this.screenWidth / 2, 89, Graphics.TOP | Graphics.HCENTER);
				break;
			case 6:
				g.drawImage(this.menuImage, this.screenWidth / 2, 115, Graphics.TOP | Graphics.HCENTER);
				break;
			}
		} else if (this.menuIndex < 3) {
			g.drawImage(this.menuImage, this.screenWidth / 2, 180 - this.menuIndex * 13, Graphics.TOP | Graphics.HCENTER);
		} else if (this.menuIndex == 3 && this.musicOn) {
			g.drawImage(this.menuImage, this.screenWidth / 2, 141, Graphics.TOP | Graphics.HCENTER);
		} else if (this.menuIndex == 3 && !this.musicOn) {
			g.drawImage(this.menuImage, this.screenWidth / 2, 128, Graphics.TOP | Graphics.HCENTER);
		} else if (this.menuIndex == 4) {
			g.drawImage(this.menuImage, this.screenWidth / 2, 89, Graphics.TOP | Graphics.HCENTER);
		} else if (this.menuIndex == 5) {
			g.drawImage(this.menuImage, this.screenWidth / 2, 115, Graphics.TOP | Graphics.HCENTER);
		}
		// frame % 8 / 4 toggles between 0 and 1 every 4 frames, so the two arrows step 2 pixels
		// apart and back together. Each arrow is clipped to an 8×13 box; the right one is drawn 8
		// pixels left of its box, so it shows columns 8 to 15 of arrowImage while the left one
		// shows columns 0 to 7.
		g.setClip(119 + 2 * (this.frame % 8 / 4), 180, 8, 13);
		g.drawImage(this.arrowImage, 119 + 2 * (this.frame % 8 / 4) - 8, 180, Graphics.TOP | Graphics.LEFT);
		g.setClip(50 - 2 * (this.frame % 8 / 4), 180, 8, 13);
		g.drawImage(this.arrowImage, 50 - 2 * (this.frame % 8 / 4), 180, Graphics.TOP | Graphics.LEFT);
		// Restores the full clip for whatever draws next with this Graphics.
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
	}
	
	private void drawRanking(Graphics g) {
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		g.drawImage(this.titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		int startY = 20;
		int headerY = startY + 30;
		int margin = 10;
		int labelX = margin;
		int scoreX = margin + 35;
		int rowHeight = 30;
		// Each text is drawn twice, green and then yellow, one pixel apart, which gives it a
		// shadow.
		g.setColor(120, 241, 43);
		g.drawString("排行榜", 30, 20, Graphics.TOP | Graphics.LEFT);
		g.setColor(248, 228, 0);
		g.drawString("排行榜", 31, 21, Graphics.TOP | Graphics.LEFT);
		// Rows start at y 50 and are 30 pixels apart, with the score 15 pixels under its label at
		// x 45; rank index 2 puts its label at y 110 and its score at y 125.
		for (int i = 0; i < this.rankNames.length; i++) {
			g.setColor(120, 241, 43);
			g.drawString(this.rankNames[i], labelX, headerY + i * rowHeight, Graphics.TOP | Graphics.LEFT);
			g.drawString(Integer.toString(this.scores[i]), scoreX + 1, headerY + 15 + i * rowHeight + 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(248, 228, 0);
			g.drawString(this.rankNames[i], labelX + 1, headerY + i * rowHeight + 1, Graphics.TOP | Graphics.LEFT);
			g.drawString(Integer.toString(this.scores[i]), scoreX, headerY + 15 + i * rowHeight, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(255, 255, 255);
		g.drawString("返回", this.screenWidth - 30, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Intro animation in three stages driven by animStage and animTick from updateScroll; stages 1
	 * and 2 end on the same layout as drawTitle, without the menu.
	 */
	private void drawScroll(Graphics g) {
		g.drawImage(this.titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		switch (this.animStage) {
		case 0:
			// All three pieces are offset by the width of titleImages[5] and move 4 pixels per
			// tick together; their gaps of 55 and 68 match drawTitle's x positions 43, 98 and 111.
			g.drawImage(this.titleImages[5], 0 - this.titleImages[5].getWidth() + this.animTick * 4, 86, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.titleImages[6], 0 - this.titleImages[5].getWidth() + this.animTick * 4 + 55, 136, Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.titleImages[4], 0 - this.titleImages[5].getWidth() + this.animTick * 4 + 68, 134, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawImage(this.titleImages[5], 43, 86, Graphics.TOP | Graphics.LEFT);
			if (this.frame % 16 / 8 == 0) {
				g.drawImage(this.titleImages[6], 98, 136, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.titleImages[4], 111, 134, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(this.titleImages[7], 98, 136, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.titleImages[4], 111, 118, Graphics.TOP | Graphics.LEFT);
			}
			// The title drops 3 pixels per tick from just above the top edge.
			g.drawImage(this.titleImages[1], this.screenWidth / 2, 0 - this.titleImages[1].getHeight() + this.animTick * 3, Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			g.drawImage(this.titleImages[5], 43, 86, Graphics.TOP | Graphics.LEFT);
			if (this.frame % 16 / 8 == 0) {
				g.drawImage(this.titleImages[6], 98, 136, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.titleImages[4], 111, 134, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(this.titleImages[7], 98, 136, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.titleImages[4], 111, 118, Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(this.titleImages[1], this.screenWidth / 2, 13, Graphics.TOP | Graphics.HCENTER);
			break;
		}
	}
	
	/**
	 * Only reads musicOn; updateSettings flips it.
	 */
	private void drawSettings(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("游戏设置", this.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
		String musicStatus = "";
		if (this.musicOn) {
			musicStatus = "开";
		} else {
			musicStatus = "关";
		}
		g.drawString("音乐  " + musicStatus, this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("开/关", 2, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("返回", this.screenWidth - 30, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
	}
	
	private void drawHelp(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(255, 255, 255);
		// helpPageTwo is flipped by the left soft key in updateHelp.
		if (!this.helpPageTwo) {
			g.drawString("帮助", this.screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
			g.drawString("在京城，展开了一场金", 4, 20, Graphics.TOP | Graphics.LEFT);
			g.drawString("钱与智慧的斗争...", 4, 36, Graphics.TOP | Graphics.LEFT);
			g.drawString("按数字5或者中键确认", 4, 52, Graphics.TOP | Graphics.LEFT);
			g.drawString("买地或是使用道具。", 4, 68, Graphics.TOP | Graphics.LEFT);
			g.drawString("使用道具时按左、右", 4, 84, Graphics.TOP | Graphics.LEFT);
			g.drawString("或者数字4、6来切换", 4, 100, Graphics.TOP | Graphics.LEFT);
			g.drawString("所选择的对象。", 4, 116, Graphics.TOP | Graphics.LEFT);
			g.drawString("游戏中，按#键切换", 4, 132, Graphics.TOP | Graphics.LEFT);
			g.drawString("小地图的位置与大小", 4, 148, Graphics.TOP | Graphics.LEFT);
			g.drawString("按*键进入道具卡片的", 4, 164, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 180, Graphics.TOP | Graphics.LEFT);
			g.drawString("下一页", 4, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
			g.drawString("返回", this.screenWidth - 30, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString("", 4, 4, Graphics.TOP | Graphics.HCENTER);
			g.drawString("选择和使用。", 4, 20, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 36, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 52, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 68, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 84, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 100, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 116, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 132, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 148, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 164, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 180, Graphics.TOP | Graphics.LEFT);
			g.drawString("上一页", 4, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
			g.drawString("返回", this.screenWidth - 30, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	private void drawAbout(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("关于", this.screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
		g.drawString("示例数码娱乐", 4, 20, Graphics.TOP | Graphics.LEFT);
		g.drawString("工作室", 4, 36, Graphics.TOP | Graphics.LEFT);
		g.drawString("", 4, 52, Graphics.TOP | Graphics.LEFT);
		g.drawString("客服电话：", 4, 68, Graphics.TOP | Graphics.LEFT);
		g.drawString("000-00000000", 4, 84, Graphics.TOP | Graphics.LEFT);
		g.drawString("客户邮箱:", 4, 100, Graphics.TOP | Graphics.LEFT);
		g.drawString("service@studio.example", 4, 116, Graphics.TOP | Graphics.LEFT);
		g.drawString("", 4, 132, Graphics.TOP | Graphics.LEFT);
		g.drawString("返回", this.screenWidth - 30, this.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Timeline keyed on frame: the logo before frame 30, the splash image from 30 to 59, then a
	 * loading bar from 60; updateSplash leaves this screen at frame 80.
	 */
	private void drawSplash(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		if (this.frame < 30) {
			g.drawImage(this.logo, (this.getWidth() - this.logo.getWidth()) / 2, (this.getHeight() - this.logo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		} else if (this.frame < 60) {
			g.drawImage(this.splashImage, (this.getWidth() - this.splashImage.getWidth()) / 2, (this.getHeight() - this.splashImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		} else if (this.frame < 81) {
			g.setColor(255);
			g.drawString("载入中...", this.screenWidth / 2, this.screenHeight / 2 - 16, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0, 255, 0);
			g.drawRect((this.getWidth() - this.progressBar.getWidth()) / 2, (this.getHeight() - this.progressBar.getHeight()) / 2 + this.progressBar.getHeight() + 10, this.progressBar.getWidth(), 8);
			g.setColor(255, 0, 0);
			// The bar fills over 20 frames: with a 102-pixel progressBar image, frame 70 gives 100
			// * 10 / 20 = 50 pixels and frame 80 the full 100.
			int barWidth = (this.progressBar.getWidth() - 2) * (this.frame - 60) / 20;
			g.fillRect((this.getWidth() - this.progressBar.getWidth()) / 2 + 1, (this.getHeight() - this.progressBar.getHeight()) / 2 + this.progressBar.getHeight() + 11, barWidth, 6);
		} else {
			this.logo = null;
			this.splashImage = null;
			this.spareImage = null;
			this.progressBar = null;
			System.gc();
		}
	}
	
	// 游戏主界面绘制
	public void drawGame(Graphics g) {
		// Checks run in priority order: the pause band, then the pause menu, then the normal view,
		// and the full-screen map when minimapMode is 2. The pause band and the pause menu fill
		// only a strip and do not clear the rest of the screen.
		if (this.paused) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, this.screenHeight / 2 - 10, this.screenWidth, 20);
			g.setColor(0);
			g.drawString("暂 停 游 戏", this.screenWidth / 2, this.screenHeight / 2 - 8, 
					Graphics.TOP | Graphics.HCENTER);
		} else if (this.pauseMenuShown) {
			// 暂停菜单
			g.setColor(0xFFFFFF);
			g.fillRect(0, this.screenHeight / 2 - 20, this.screenWidth, 40);
			g.setColor(0);
			g.drawString("", this.screenWidth / 2, this.screenHeight / 2 - 15, 
					Graphics.TOP | Graphics.HCENTER);
			if (this.retrySelected) {
				g.drawString("重 来", this.screenWidth / 2 + 40, this.screenHeight / 2 - 4, 
						Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xFF0000);
				g.drawString("菜 单", this.screenWidth / 2 - 40, this.screenHeight / 2 - 4, 
						Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString("菜 单", this.screenWidth / 2 - 40, this.screenHeight / 2 - 4, 
						Graphics.TOP | Graphics.HCENTER);
				g.setColor(0xFF0000);
				g.drawString("重 来", this.screenWidth / 2 + 40, this.screenHeight / 2 - 4, 
						Graphics.TOP | Graphics.HCENTER);
			}
		} else if (this.minimapMode != 2) {
			// Layers are drawn back to front: tiles, then houses, then walkers, with the HUD on
			// top.
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			this.drawMap(g);           // 绘制地图
			this.drawHouses(g);        // 绘制房屋
			this.drawWalkers(g);       // 绘制角色
			this.drawHud(g);           // 绘制HUD
		} else {
			// Full map at 6 pixels per tile, centred across the screen; a 20-tile map on a
			// 176-pixel screen starts at x (176 - 120) / 2 = 28.
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			this.drawMinimap(g, (this.screenWidth - this.map.width * 6) / 2, 5, 6);
		}
	}
	
	/**
	 * Shown while screen is 5; loadLevel runs in the update of that same frame, so this is painted
	 * before the blocking image load begins.
	 */
	private void drawReady(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(0xFF0000);
		g.drawString("第 " + this.level + " 关", this.screenWidth / 2, 
				this.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
		g.drawString("准 备", this.screenWidth / 2, this.screenHeight / 2, 
				Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * transitionY advances inside paint, so the slide runs at the frame rate: 5 pixels per frame
	 * until it reaches the screen height, e.g. 42 frames on a 208-pixel screen, where 42 * 5 = 210
	 * is clamped to 208.
	 */
	private void drawTransition(Graphics g) {
		if (this.transitionActive) {
			// 过渡动画中
			this.transitionY += 5;
			if (this.transitionY > this.getHeight()) {
				this.transitionY = this.getHeight();
				this.transitionActive = false;
			}
			// Drawn at transitionY minus the height, so the image enters from above and sits at y
			// 0 when the slide ends.
			g.drawImage(this.transitionImage, 0, -this.getHeight() + this.transitionY, 
					Graphics.TOP | Graphics.LEFT);
		} else {
			// 过渡完成
			g.drawImage(this.transitionImage, 0, -this.getHeight() + this.transitionY, 
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(this.continueImage, 
					this.getWidth() / 2 - this.continueImage.getWidth() / 2, 
					this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xFFFFFF);
			g.fillRect(0, this.screenHeight - 35, this.screenWidth, 20);
			g.setColor(0xFF0000);
			g.drawString("按 5 键 继 续", this.screenWidth / 2, 
					this.screenHeight - 35 + 3, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	private void drawBlank(Graphics g) {
	}
	
	// 绘制游戏地图
	private void drawMap(Graphics g) {
		// 绘制黑色背景
		g.setColor(0);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		
		// 根据摄像机偏移计算可见区域的瓦片范围
		for (int row = -this.map.offsetY / 24; row < -this.map.offsetY / 24 + this.screenHeight / 24 + 2; row++) {
			// -offsetX / 24 is the first column on screen, and screenWidth / 24 + 2 columns cover
			// a partly shown tile at each edge; with offsetX -50 on a 176-pixel screen, columns 2
			// to 10 are drawn, column 2 starting at x -2. The bounds test drops columns and rows
			// outside the map, which a positive offset would produce.
			for (int col = -this.map.offsetX / 24; col < -this.map.offsetX / 24 + this.screenWidth / 24 + 2; col++) {
				if (col >= 0 && col < this.map.width && row >= 0 && row < this.map.height) {
					this.drawTile(g, col, row);
				}
			}
		}
	}
	
	// 绘制单个地图瓦片
	private void drawTile(Graphics g, int col, int row) {
		if (this.map.tiles[col][row] < 23 && this.map.tiles[col][row] > -23) {
			// 编号在 ±23 以内的格子统一绘制 27 号瓦片
			g.drawImage(this.tileImages[27], 24 * col + this.map.offsetX, 24 * row + this.map.offsetY, 0);
		} else if (this.map.tiles[col][row] > 0) {
			// 绘制正编号的瓦片
			g.drawImage(this.tileImages[this.map.tiles[col][row]], 24 * col + this.map.offsetX, 24 * row + this.map.offsetY, 0);
		} else if (this.map.tiles[col][row] < 0) {
			// 绘制负编号的瓦片（取绝对值）
			g.drawImage(this.tileImages[-this.map.tiles[col][row]], 24 * col + this.map.offsetX, 24 * row + this.map.offsetY, 0);
		}
	}
	
	// 绘制所有角色
	private void drawWalkers(Graphics g) {
		// 遍历所有角色进行绘制
		for (int i = 0; i < this.walkers.length; i++) {
			// 根据角色状态绘制不同的精灵
			switch (this.walkers[i].state) {
			// A first pass draws every walker from its state, and a second pass below redraws the
			// current walker from its action, on top. For state 0, facing 0 to 3 picks frame 6, 9,
			// 12 or 15, the first of each direction's three walking frames; every sprite sits 7
			// pixels above its tile's top.
			case 0:
				// 根据自身朝向绘制角色图像
				switch (this.walkers[i].facing) {
				case 0:
					g.drawImage(this.walkerImages[i][6], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					g.drawImage(this.walkerImages[i][9], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					g.drawImage(this.walkerImages[i][12], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
					g.drawImage(this.walkerImages[i][15], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				}
				break;
			// Walkers in state 4 take the facing of the current walker, not their own.
			case 4:
				// 根据当前角色的朝向绘制
				switch (this.walkers[this.currentWalker].facing) {
				case 0:
					g.drawImage(this.walkerImages[i][6], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					g.drawImage(this.walkerImages[i][9], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					g.drawImage(this.walkerImages[i][12], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
					g.drawImage(this.walkerImages[i][15], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
					break;
				}
				break;
			case 7:
				// A rollTimer from 10 to 30 shows a cycling dice frame, otherwise the face at dice
				// + 4; the dice is offset by the shake values, with shakeTime used as its x shift.
				g.drawImage(this.walkerImages[i][0], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				// 根据掷骰计时绘制不同的骰子图像
				if (this.walkers[i].rollTimer >= 10 && this.walkers[i].rollTimer <= 30) {
					g.drawImage(this.diceImages[this.frame % 5], this.walkers[i].x + this.map.offsetX + this.shakeTime, this.walkers[i].y + this.map.offsetY - 7 + this.shakeX, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(this.diceImages[this.walkers[i].dice + 4], this.walkers[i].x + this.map.offsetX + this.shakeTime, this.walkers[i].y + this.map.offsetY - 7 + this.shakeX, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 10:
			case 9:
				// 两帧循环动画
				g.drawImage(this.walkerImages[i][4 + this.frame % 6 / 3], this.walkers[i].x + this.map.offsetX, this.walkers[i].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
		
		// 根据当前角色的行动再次绘制当前角色
		switch (this.walkers[this.currentWalker].action) {
		case 4:
			// Walking resets all four shake values, so the next roll's bounce starts from zero
			// velocity and position.
			this.shakeVelocity = 0;
			this.shakeBounces = 0;
			this.shakeTime = 0;
			this.shakeX = 0;
			// 按朝向绘制三帧循环动画
			switch (this.walkers[this.currentWalker].facing) {
			case 0:
				// 6 + frame % 9 / 3 steps through frames 6, 7 and 8, each held for 3 frames; the
				// other facings step the same way from 9, 12 or 15.
				g.drawImage(this.walkerImages[this.currentWalker][6 + this.frame % 9 / 3], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				g.drawImage(this.walkerImages[this.currentWalker][9 + this.frame % 9 / 3], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				g.drawImage(this.walkerImages[this.currentWalker][12 + this.frame % 9 / 3], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawImage(this.walkerImages[this.currentWalker][15 + this.frame % 9 / 3], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			}
			break;
		case 7:
			// The roll runs in three parts by rollTimer: below 10 the walker stands, from 10 to 30
			// it throws while the dice shakes, and above 30 the rolled face stays.
			if (this.walkers[this.currentWalker].rollTimer < 10) {
				g.drawImage(this.walkerImages[this.currentWalker][0], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
			} else if (this.walkers[this.currentWalker].rollTimer >= 10 && this.walkers[this.currentWalker].rollTimer <= 30) {
				g.drawImage(this.walkerImages[this.currentWalker][1], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				// Called from paint, so the shake advances once per painted frame.
				this.shakeDice();
				g.drawImage(this.diceImages[this.frame % 5], this.walkers[this.currentWalker].x + this.map.offsetX + this.shakeTime, this.walkers[this.currentWalker].y + this.map.offsetY - 7 + this.shakeX, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(this.walkerImages[this.currentWalker][1], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.diceImages[this.walkers[this.currentWalker].dice + 4], this.walkers[this.currentWalker].x + this.map.offsetX + this.shakeTime, this.walkers[this.currentWalker].y + this.map.offsetY - 7 + this.shakeX, Graphics.TOP | Graphics.LEFT);
			}
			break;
		case 10:
		case 9:
			// 两帧循环动画
			g.drawImage(this.walkerImages[this.currentWalker][4 + this.frame % 6 / 3], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
			break;
		case 8:
		case 11:
		case 12:
		case 0:
			// 根据朝向绘制角色站立图像
			switch (this.walkers[this.currentWalker].facing) {
			case 0:
				g.drawImage(this.walkerImages[this.currentWalker][6], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				g.drawImage(this.walkerImages[this.currentWalker][9], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				g.drawImage(this.walkerImages[this.currentWalker][12], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawImage(this.walkerImages[this.currentWalker][15], this.walkers[this.currentWalker].x + this.map.offsetX, this.walkers[this.currentWalker].y + this.map.offsetY - 7, Graphics.TOP | Graphics.LEFT);
				break;
			}
			break;
		}
		
		// 绘制玩家特定的UI元素
		if (this.currentWalker == 0 && this.walkers[this.currentWalker].action == 0) {
			// 显示"开始"标志和提示
			g.drawImage(this.startImage, this.walkers[0].x + this.map.offsetX + 12, this.walkers[0].y + 30 + this.map.offsetY, Graphics.TOP | Graphics.HCENTER);
			// handImage holds two 23×22 frames side by side, and this 23×22 clip shows the first.
			// The rollTimer-below-10 branch shifts the image 23 pixels left to show the second.
			g.setClip(this.walkers[0].x + this.map.offsetX + 12, this.walkers[0].y + 45 + this.map.offsetY, 23, 22);
			g.drawImage(this.handImage, this.walkers[0].x + this.map.offsetX + 12, this.walkers[0].y + 45 + this.map.offsetY, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(0xFF0000);
			g.drawString("按*键选择道具", this.screenWidth / 2, this.screenHeight - 20, Graphics.TOP | Graphics.HCENTER);
		} else if (this.currentWalker == 0 && this.walkers[this.currentWalker].action == 7) {
			if (this.walkers[this.currentWalker].rollTimer < 10) {
				g.drawImage(this.startImage, this.walkers[0].x + this.map.offsetX + 12, this.walkers[0].y + 30 + this.map.offsetY, Graphics.TOP | Graphics.HCENTER);
				g.setClip(this.walkers[0].x + this.map.offsetX + 12, this.walkers[0].y + 45 + this.map.offsetY, 23, 22);
				g.drawImage(this.handImage, this.walkers[0].x + this.map.offsetX + 12 - 23, this.walkers[0].y + 45 + this.map.offsetY, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
			}
		} else if (this.currentWalker == 0 && this.walkers[this.currentWalker].action == 5) {
			// 买地或升级房屋的确认对话框
			if (this.walkers[this.currentWalker].dialogChoice != 0) {
				// dialogChoice 0 hides the question; 2 asks about buying land and any other value
				// asks about upgrading.
				g.drawImage(this.dialogImage, this.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(this.yesNoImage, this.screenWidth / 2, this.screenHeight - 80, Graphics.TOP | Graphics.HCENTER);
				g.setColor(0);
				if (this.walkers[this.currentWalker].dialogChoice == 2) {
					g.drawString("您是否要买地", this.screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawString("您是否要升级房屋", this.screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
				}
				if (this.walkers[this.currentWalker].yesSelected) {
					// 显示选中"是"
					g.setClip(this.screenWidth / 2 - this.yesNoImage.getWidth() / 2, this.screenHeight - 80, this.handImage.getWidth() / 2, this.handImage.getHeight());
					// The clip is half the hand image wide, so only its first frame shows, over
					// either the yes half or the no half of yesNoImage.
					g.drawImage(this.handImage, this.screenWidth / 2 - this.yesNoImage.getWidth() / 2 + 10, this.screenHeight - 80 + 10, Graphics.TOP | Graphics.LEFT);
				} else {
					// 显示选中"否"
					g.setClip(this.screenWidth / 2, this.screenHeight - 80, this.handImage.getWidth() / 2, this.handImage.getHeight());
					g.drawImage(this.handImage, this.screenWidth / 2 + 10, this.screenHeight - 80 + 10, Graphics.TOP | Graphics.LEFT);
				}
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
			}
		} else if (this.currentWalker == 0 && this.walkers[this.currentWalker].action == 13) {
			// 询问是否使用驿站
			g.drawImage(this.dialogImage, this.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
			// Same yes/no layout as the buy dialog, used for action 13.
			g.drawImage(this.yesNoImage, this.screenWidth / 2, this.screenHeight - 80, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0);
			g.drawString("您是否要使用驿站?", this.screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
			if (this.walkers[this.currentWalker].yesSelected) {
				// 显示选中"是"
				g.setClip(this.screenWidth / 2 - this.yesNoImage.getWidth() / 2, this.screenHeight - 80, this.handImage.getWidth() / 2, this.handImage.getHeight());
				g.drawImage(this.handImage, this.screenWidth / 2 - this.yesNoImage.getWidth() / 2 + 10, this.screenHeight - 80 + 10, Graphics.TOP | Graphics.LEFT);
			} else {
				// 显示选中"否"
				g.setClip(this.screenWidth / 2, this.screenHeight - 80, this.handImage.getWidth() / 2, this.handImage.getHeight());
				g.drawImage(this.handImage, this.screenWidth / 2 + 10, this.screenHeight - 80 + 10, Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
		}
	}
	
	// 绘制所有房屋
	private void drawHouses(Graphics g) {
		// 遍历所有房屋进行绘制
		for (int i = 0; i < this.houses.length; i++) {
			House house = this.houses[i];
			
			// 只有活动状态的房屋才需要绘制
			if (house.state == 10) {
				// Only houses in state 10 are drawn. With an icon, owner 1 to 4 fills a coloured
				// square under it; with icon 0, an owned house shows prop icon owner - 1 instead,
				// and owner 0 draws nothing.
				if (house.icon != 0) {
					// 如果有图标，绘制不同颜色背景
					if (house.owner == 1) {
						g.setColor(255, 120, 0); // 橙色背景
						g.fillRect(house.x + this.map.offsetX, house.y + this.map.offsetY, 24, 24);
					} else if (house.owner == 2) {
						g.setColor(244, 116, 255); // 紫色背景
						g.fillRect(house.x + this.map.offsetX, house.y + this.map.offsetY, 24, 24);
					} else if (house.owner == 3) {
						g.setColor(53, 203, 0); // 绿色背景
						g.fillRect(house.x + this.map.offsetX, house.y + this.map.offsetY, 24, 24);
					} else if (house.owner == 4) {
						g.setColor(255, 215, 0); // 金色背景
						g.fillRect(house.x + this.map.offsetX, house.y + this.map.offsetY, 24, 24);
					}
					// 绘制房屋图标
					g.drawImage(this.houseIcons[house.icon - 1], house.x + this.map.offsetX, house.y + this.map.offsetY, Graphics.TOP | Graphics.LEFT);
				} else if (house.owner != 0) {
					// 无图标时绘制道具图标
					g.drawImage(this.propIcons[house.owner - 1], house.x + this.map.offsetX, house.y + this.map.offsetY, Graphics.TOP | Graphics.LEFT);
				}
				
				// 绘制闪烁效果
				if (house.flash == 11) {
					// Blinks 5 frames on and 5 off; tickTimers ends the flash after 50 ticks.
					if (this.frame % 10 / 5 == 0) {
						g.setColor(0xFFFFFF); // 白色闪烁
						g.drawRect(house.x + this.map.offsetX, house.y + this.map.offsetY, 24, 24);
					}
				}
			}
		}
	}
	
	// 绘制游戏HUD
	private void drawHud(Graphics g) {
		this.turnPhase = this.turnTick / 40;
		String playerName = this.getPlayerName(this.currentWalker);
		
		// 绘制当前回合玩家信息
		g.setColor(0xFFFFFF);
		// getPlayerName ends each name with a space, so the money reads after the name.
		g.drawString(playerName + this.walkers[this.currentWalker].money, this.screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
		
		// 绘制对话框（如果有）
		if (this.walkers[this.currentWalker].hasDialog) {
			g.drawImage(this.dialogImage, this.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
			// 绘制对话框头像
			g.setClip(0, 0, 40, 36);
			// iconImage is a strip of 40-pixel portraits; shifting it left by 40 per walker under
			// the 40×36 clip shows the current walker's portrait, e.g. walker 2 draws at -80 and
			// shows columns 80 to 119.
			g.drawImage(this.iconImage, 0 - 40 * this.currentWalker, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			// 绘制对话文本
			for (int i = 0; i < this.dialogLines.length; i++) {
				if (i != 2) {
					g.setColor(0);
				} else {
					g.setColor(0xFF0000);
				}
				g.drawString(this.dialogLines[i], 30, 35 + i * 20, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// 模式1时在右下角显示小地图
		if (this.minimapMode == 1) {
			// Scale 4 puts the map flush against the bottom-right corner.
			this.drawMinimap(g, this.screenWidth - this.map.width * 4, this.screenHeight - this.map.height * 4, 4);
		}
		
		// 道具卡说明
		if (this.walkers[this.currentWalker].action == 8) {
			// Text exists only for cards 0, 2, 7 and 8; other cards show their picture without a
			// description.
			g.drawImage(this.cardImages[this.walkers[this.currentWalker].cardIndex], this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(this.dialogImage, this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() - 10, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xFF0000);
			switch (this.walkers[this.currentWalker].cardIndex) {
			case 0:
				g.drawString("飞弹", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawString("可以攻击屏幕内的", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("所有房屋", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 40, Graphics.TOP | Graphics.HCENTER);
				break;
			case 2:
				g.drawString("遥控色子", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawString("可以自己控制", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("下一次的走路距离", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 40, Graphics.TOP | Graphics.HCENTER);
				break;
			case 7:
				g.drawString("转向卡", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawString("可以改变自己的", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("移动方向", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 40, Graphics.TOP | Graphics.HCENTER);
				break;
			case 8:
				g.drawString("停留卡", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
				g.drawString("可以让自己停留在", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("原地一回合", this.screenWidth / 2, this.screenHeight - this.dialogImage.getHeight() + 40, Graphics.TOP | Graphics.HCENTER);
				break;
			}
		}
		
		// 道具目标选择
		if (this.walkers[this.currentWalker].action == 11) {
			switch (this.walkers[this.currentWalker].cardIndex) {
			case 0:
				{
					g.setColor(255);
					// Card 0: every candidate target is outlined in blue and the chosen one in
					// red; the name shown is the owner of a house there, otherwise the walker
					// standing there.
					for (int i = 0; i < this.walkers[this.currentWalker].targetCount; i++) {
						g.drawRect(this.walkers[this.currentWalker].targetXs[i] + this.map.offsetX, this.walkers[this.currentWalker].targetYs[i] + this.map.offsetY, 24, 24);
					}
					g.setColor(0xFF0000);
					g.drawRect(this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex] + this.map.offsetX, this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex] + this.map.offsetY, 24, 24);
					g.setColor(0xFFFFFF);
					House targetHouse = this.walkers[this.currentWalker].houseAt(this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex], this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex]);
					System.out.println(this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex] + " " + this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex]);
					if (targetHouse == null) {
						Walker targetWalker = this.walkers[this.currentWalker].walkerAt(this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex], this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex]);
						if (targetWalker == null) {
							System.out.println("fuck Players.get...");
							// This break leaves the card switch, so no name is drawn when neither
							// a house nor a walker is found.
							break;
						}
						g.drawString(this.getPlayerName(targetWalker.playerIndex), this.screenWidth / 2, this.screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
						System.out.println(this.getPlayerName(targetWalker.playerIndex));
						break;
					}
					// An unowned house has owner 0, which gives index -1 and so the unowned label
					// from getPlayerName.
					g.drawString(this.getPlayerName(targetHouse.owner - 1) + "的房屋", this.screenWidth / 2, this.screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
					System.out.println(this.getPlayerName(targetHouse.owner - 1) + "的房屋");
					break;
				}
			case 2:
				// 绘制六个选项及手型光标
				for (int i = 0; i < 6; i++) {
					// Six faces at x = screenWidth / 7 * (i + 1); on a 176-pixel screen that is
					// 25, 50 and so on up to 150. The hand is clipped to 23×22 over the chosen
					// face.
					g.drawImage(this.diceImages[i + 5], this.screenWidth / 7 * (i + 1), this.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
				}
				g.setClip(this.screenWidth / 7 * (this.walkers[this.currentWalker].targetIndex + 1), this.screenHeight / 2 - 20, 23, 22);
				g.drawImage(this.handImage, this.screenWidth / 7 * (this.walkers[this.currentWalker].targetIndex + 1), this.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
				g.setClip(0, 0, this.screenWidth, this.screenHeight);
				break;
			}
		}
		
		// 根据效果类型绘制特殊视觉效果
		if (this.walkers[this.currentWalker].action == 12) {
			switch (this.walkers[this.currentWalker].effect) {
			case 0: // 飞弹效果
				if (this.walkers[this.currentWalker].effectTimer > 20) {
					// While effectTimer t is above 20, the missile is offset from the target by
					// (20 - t) * 5 across and (20 - t) * 20 down, plus half its width and raised
					// by the space it leaves in a 24-pixel tile; t = 25 gives -25 and -100, t = 21
					// only -5 and -20, so it comes down from the upper left.
					g.drawImage(this.missileImage, this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex] + (20 - this.walkers[this.currentWalker].effectTimer) * 5 + this.map.offsetX + this.missileImage.getWidth() / 2, this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex] + (20 - this.walkers[this.currentWalker].effectTimer) * 20 + this.map.offsetY - (24 - this.missileImage.getHeight()), Graphics.TOP | Graphics.LEFT);
				} else {
					g.setClip(this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex] + this.map.offsetX, this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex] + this.map.offsetY, this.fireImage.getWidth() / 2, this.fireImage.getHeight());
					// At t of 20 or below the explosion plays: frame % 4 / 2 alternates 0 and 1
					// every 2 frames, moving fireImage by half its width under a half-width clip
					// to swap its two frames.
					g.drawImage(this.fireImage, this.walkers[this.currentWalker].targetXs[this.walkers[this.currentWalker].targetIndex] + this.map.offsetX - this.frame % 4 / 2 * this.fireImage.getWidth() / 2, this.walkers[this.currentWalker].targetYs[this.walkers[this.currentWalker].targetIndex] + this.map.offsetY, Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, this.screenWidth, this.screenHeight);
				}
				break;
			}
		}
	}
	
	// 绘制小地图
	public void drawMinimap(Graphics g, int x, int y, int scale) {
		g.setColor(0xFFFFFF);
		// Each map tile becomes scale pixels, and a house or walker at pixel x lands at x / 24 *
		// scale, e.g. x 120 at scale 4 is 20 pixels in from the left edge.
		g.drawRect(x, y, this.map.width * scale, this.map.height * scale);
		
		// 遍历所有房屋在小地图上绘制
		for (int i = 0; i < this.houses.length; i++) {
			House house = this.houses[i];
			// Every house not in state 0 gets a square coloured by owner, with owner 0 or any
			// owner above 4 in white; a flashing house blinks as in drawHouses.
			if (house.state != 0) {
				switch (house.owner) {
				default: // 其他（白色）
					g.setColor(0xFFFFFF);
					if (house.flash == 11) {
						if (this.frame % 10 / 5 == 0) {
							g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
						}
					} else {
						g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
					}
					break;
				case 1: // 橙色
					g.setColor(255, 120, 0);
					if (house.flash == 11) {
						if (this.frame % 10 / 5 == 0) {
							g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
						}
					} else {
						g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
					}
					break;
				case 2: // 紫色
					g.setColor(244, 116, 255);
					if (house.flash == 11) {
						if (this.frame % 10 / 5 == 0) {
							g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
						}
					} else {
						g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
					}
					break;
				case 3: // 绿色
					g.setColor(53, 203, 0);
					if (house.flash == 11) {
						if (this.frame % 10 / 5 == 0) {
							g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
						}
					} else {
						g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
					}
					break;
				case 4: // 蓝色
					g.setColor(255);
					if (house.flash == 11) {
						if (this.frame % 10 / 5 == 0) {
							g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
						}
					} else {
						g.fillRect(house.x / 24 * scale + x, house.y / 24 * scale + y, scale, scale);
					}
					break;
				}
			}
		}
		
		// 在小地图上绘制角色（点）
		for (int i = 0; i < this.walkers.length; i++) {
			Walker walker = this.walkers[i];
			// Action 1000 keeps a walker off the minimap.
			if (walker.action != 1000) {
				// Dots are coloured by playerIndex 0 to 3; any other index draws no dot.
				switch (walker.playerIndex) {
				case 0: // 橙色
					g.setColor(255, 120, 0);
					g.fillArc(walker.x / 24 * scale + x, walker.y / 24 * scale + y, scale, scale, 0, 360);
					break;
				case 1: // 紫色
					g.setColor(244, 116, 255);
					g.fillArc(walker.x / 24 * scale + x, walker.y / 24 * scale + y, scale, scale, 0, 360);
					break;
				case 2: // 金色
					g.setColor(255, 215, 0);
					g.fillArc(walker.x / 24 * scale + x, walker.y / 24 * scale + y, scale, scale, 0, 360);
					break;
				case 3: // 蓝色
					g.setColor(255);
					g.fillArc(walker.x / 24 * scale + x, walker.y / 24 * scale + y, scale, scale, 0, 360);
					break;
				}
			}
		}
		
		// 绘制当前屏幕可见范围
		g.setColor(0xFF0000);
		// The red box marks the current view: offsetX -48 at scale 4 starts it 8 pixels in, and
		// its height adds one tile so a partly shown row is included.
		g.drawRect(0 - this.map.offsetX / 24 * scale + x, 0 - this.map.offsetY / 24 * scale + y, this.screenWidth / 24 * scale, (this.screenHeight / 24 + 1) * scale);
	}
	
	/**
	 * Maps a player index to its display name; -1 gives the unowned label, which drawHud reaches
	 * through owner - 1 for owner 0, and any other unknown index gives an error string.
	 */
	public String getPlayerName(int index) {
		String playerName = null;
		switch (index) {
		case 0:
			playerName = "小宝 ";
			break;
		case 1:
			playerName = "建宁 ";
			break;
		case 2:
			playerName = "鳌拜 ";
			break;
		case 3:
			playerName = "康熙 ";
			break;
		case -1:
			playerName = "无人的";
			break;
		default:
			playerName = "error!";
			break;
		}
		return playerName;
	}
	
	// 获取街道名称
	public String getStreetName(int streetId) {
		String streetName = null;
		// Only the tile values 1–4, 7–10, 13–16, 19–22 and 27 have names, numbered in that order
		// as streets 1 to 17, so 13 gives street 9; any other value returns null, which a caller
		// must handle.
		switch (streetId) {
		case 1:
			streetName = "1号街";
			break;
		case 2:
			streetName = "2号街";
			break;
		case 3:
			streetName = "3号街";
			break;
		case 4:
			streetName = "4号街";
			break;
		case 7:
			streetName = "5号街";
			break;
		case 8:
			streetName = "6号街";
			break;
		case 9:
			streetName = "7号街";
			break;
		case 10:
			streetName = "8号街";
			break;
		case 13:
			streetName = "9号街";
			break;
		case 14:
			streetName = "10号街";
			break;
		case 15:
			streetName = "11号街";
			break;
		case 16:
			streetName = "12号街";
			break;
		case 19:
			streetName = "13号街";
			break;
		case 20:
			streetName = "14号街";
			break;
		case 21:
			streetName = "15号街";
			break;
		case 22:
			streetName = "16号街";
			break;
		case 27:
			streetName = "17号街";
			break;
		}
		return streetName;
	}
	
	/**
	 * Uses the same screen codes as paint; screen 5 runs loadLevel directly, which finishes in one
	 * call.
	 */
	public void update() {
		if (this.screen == -2) {
			this.updateScroll();
		} else if (this.screen == 0) {
			this.updateMenu();
		} else if (this.screen == 1) {
			this.updateSettings();
		} else if (this.screen == 2) {
			this.updateHelp();
		} else if (this.screen == 3) {
			this.updateAbout();
		} else if (this.screen == 4) {
			this.updateGame();
		} else if (this.screen == -1) {
			this.updateSplash();
		} else if (this.screen == 5) {
			this.loadLevel();
		} else if (this.screen == 6) {
			this.updateBlank();
		} else if (this.screen == 200) {
			this.updateTransition();
		} else if (this.screen == 201) {
			this.updateRanking();
		}
	}
	
	/**
	 * A fresh game: level 1, 3 lives, score 0 and a new pool of 200 houses. The pool is built
	 * before the map and placeObjects, because addHouse takes its houses from it and placeObjects
	 * also creates the walkers.
	 */
	private void resetGame() {
		this.level = 1;
		this.lives = 3;
		this.turnTick = 0;
		this.turnPhase = 0;
		this.stepCount = 0;
		this.coinCount = 0;
		this.currentScore = 0;
		// Marks a new game for insertScore, so its first record keeps a fresh copy of the table.
		this.scoresBeforeGame = null;
		this.currentWalker = 0;
		this.levelReady = true;
		this.difficulty = 2;
		this.gameOver = false;
		this.stageCleared = false;
		this.minimapMode = 1;
		this.houses = new House[200];
		for (int i = 0; i < this.houses.length; i++) {
			this.houses[i] = new House();
		}
		// loadLevel skips its work once loadProgress is 100, and nothing in this class lowers it
		// again, so for later games the map and objects set up here are the ones played.
		this.map = new GameMap(this.level + ".map");
		this.placeObjects();
	}
	
	/**
	 * Stage 0 lasts 35 ticks, stage 1 lasts 21 because its test is > 20, and stage 2 lasts 32,
	 * about 88 frames or 2.2 seconds at 25 ms per frame before the menu; the star key cuts
	 * straight to the menu.
	 */
	private void updateScroll() {
		// 按*键跳过开场动画
		if (this.keyStar) {
			this.keyStar = false;
			this.animStage = 0;
			this.animTick = 0;
			this.screen = 0;
		}
		switch (this.animStage) {
		case 0:
			this.animTick++;
			if (this.animTick >= 35) {
				this.animStage++;
				this.animTick = 0;
			}
			break;
		case 1:
			this.animTick++;
			if (this.animTick > 20) {
				this.animStage++;
				this.animTick = 0;
			}
			break;
		case 2:
			this.animTick++;
			if (this.animTick >= 32) {
				this.animStage = 0;
				this.animTick = 0;
				this.screen = 0;
			}
			break;
		}
	}
	
	/**
	 * A confirm (left soft key or fire) wins over movement in the same frame. Left and right wrap
	 * the index: with the resume entry there are 7 entries, so stepping left from 0 gives (-1 + 7)
	 * % 7 = 6; otherwise there are 6.
	 */
	private void updateMenu() {
		if (!this.softKeyLeft && !this.keyFire) {
			if (this.keyLeft) {
				this.keyLeft = false;
				if (this.continueAvailable) {
					this.menuIndex--;
					this.menuIndex = (this.menuIndex + 7) % 7;
				} else {
					this.menuIndex--;
					this.menuIndex = (this.menuIndex + 6) % 6;
				}
			} else if (this.keyRight) {
				this.keyRight = false;
				if (this.continueAvailable) {
					this.menuIndex++;
					this.menuIndex = (this.menuIndex + 7) % 7;
				} else {
					this.menuIndex++;
					this.menuIndex = (this.menuIndex + 6) % 6;
				}
			}
		} else {
			this.softKeyLeft = false;
			this.keyFire = false;
			if (this.continueAvailable) {
				// With a game to resume, entry 0 resumes it and every other action moves one place
				// down.
				switch (this.menuIndex) {
				case 0:
					this.screen = 4;
					break;
				case 1:
					this.resetGame();
					this.screen = 5;
					this.paused = false;
					break;
				case 2:
					this.screen = 2;
					break;
				case 3:
					this.screen = 3;
					break;
				case 4:
					this.screen = 1;
					break;
				case 5:
					this.screen = 201;
					break;
				case 6:
					if (this.musicOn) {
						this.stopSound();
					}
					// The score is stored before running is cleared, so the table is saved before
					// run ends the loop.
					this.insertScore();
					this.running = false;
					break;
				}
			} else {
				switch (this.menuIndex) {
				case 0:
					this.resetGame();
					this.screen = 5;
					this.paused = false;
					break;
				case 1:
					this.screen = 2;
					break;
				case 2:
					this.screen = 3;
					break;
				case 3:
					this.screen = 1;
					break;
				case 4:
					this.screen = 201;
					break;
				case 5:
					if (this.musicOn) {
						this.stopSound();
					}
					this.insertScore();
					this.running = false;
					break;
				}
			}
		}
	}
	
	private void updateSettings() {
		if (this.softKeyLeft || this.keyFire) {
			this.softKeyLeft = false;
			this.keyFire = false;
			// musicOn is flipped before playSound, because playSound returns at once while music
			// is off.
			this.musicOn = !this.musicOn;
			if (this.musicOn) {
				this.playSound(0, true);
			} else {
				this.stopSound();
			}
		} else if (this.softKeyRight) {
			this.softKeyRight = false;
			this.screen = 0;
		}
	}
	
	private void updateHelp() {
		if (this.softKeyRight) {
			this.softKeyRight = false;
			this.screen = 0;
		} else if (this.softKeyLeft) {
			this.softKeyLeft = false;
			this.helpPageTwo = !this.helpPageTwo;
		}
	}
	
	private void updateAbout() {
		if (this.softKeyRight) {
			this.softKeyRight = false;
			this.screen = 0;
		}
	}
	
	private void updateSplash() {
		// At frame 80 music is switched on once and the intro begins; musicOn must already be true
		// for playSound to start the track.
		if (this.frame > 79) {
			if (!this.musicOn) {
				this.musicOn = true;
				this.playSound(0, true);
			}
			this.screen = -2;
		}
	}
	
	// 游戏主逻辑更新
	public void updateGame() {
		// 检查按键输入
		if (this.softKeyRight) {
			// One key action per frame, in this order: right soft key toggles pause, left soft key
			// goes back to the menu, hash cycles the minimap mode 0, 1, 2, 0. Going to the menu
			// records the current score and enables the resume entry.
			this.softKeyRight = false;
			this.paused = !this.paused; // 暂停/继续游戏
		} else if (this.softKeyLeft) {
			this.softKeyLeft = false;
			this.continueAvailable = true; // 菜单中可返回游戏
			this.insertScore(); // 保存当前分数
			this.screen = 0; // 返回主菜单
		} else if (this.keyHash) {
			this.keyHash = false;
			this.minimapMode++;
			if (this.minimapMode == 3) {
				this.minimapMode = 0;
			}
		}
		
		// 非暂停时更新游戏状态
		if (!this.paused && !this.pauseMenuShown && (this.minimapMode == 0 || this.minimapMode == 1)) {
			// Camera and timers run only in play with minimap mode 0 or 1, so pausing, the pause
			// menu or the full-screen map freezes every walker.
			this.centerCamera(); // 更新摄像机位置
			this.tickTimers(); // 更新计时器和动画
		}
		
		this.updateEmpty();
	}
	
	// 更新摄像机位置
	private void centerCamera() {
		// Aims one tile ahead of the current walker in its facing; facing 2, for example, targets
		// 24 pixels to its right.
		int focusX = 0;
		int focusY = 0;
		
		// 以当前角色朝向前方一格作为摄像机目标
		switch (this.walkers[this.currentWalker].facing) {
		case 0:
			focusX = this.walkers[this.currentWalker].x;
			focusY = this.walkers[this.currentWalker].y + 24;
			break;
		case 1:
			focusX = this.walkers[this.currentWalker].x;
			focusY = this.walkers[this.currentWalker].y - 24;
			break;
		case 2:
			focusX = this.walkers[this.currentWalker].x + 24;
			focusY = this.walkers[this.currentWalker].y;
			break;
		case 3:
			focusX = this.walkers[this.currentWalker].x - 24;
			focusY = this.walkers[this.currentWalker].y;
			break;
		}
		
		// 计算当前地图偏移和目标偏移
		int currentOffsetX = this.map.offsetX;
		int currentOffsetY = this.map.offsetY;
		int targetOffsetX = this.screenWidth / 2 - focusX;
		int targetOffsetY = this.screenHeight / 2 - focusY;
		// Each frame the camera covers half the remaining distance, at most 16 pixels: a gap of 10
		// moves 5, and a gap of 100 is clamped to 32 and moves 16. A gap of 1 halves to 0, so the
		// camera can stop one pixel short.
		int deltaX = targetOffsetX - currentOffsetX;
		int deltaY = targetOffsetY - currentOffsetY;
		
		// 限制单次移动的最大距离
		if (deltaX > 32) {
			deltaX = 32;
		} else if (deltaX < -32) {
			deltaX = -32;
		}
		
		if (deltaY > 32) {
			deltaY = 32;
		} else if (deltaY < -32) {
			deltaY = -32;
		}
		
		// 平滑移动摄像机
		this.map.offsetX += deltaX / 2;
		this.map.offsetY += deltaY / 2;
		
		// 限制摄像机不超出地图边界
		if (this.map.offsetX > 0) {
			// When the map is wider than the screen, this keeps the map's left edge from moving
			// right of the screen's left edge and its right edge from moving left of the screen's
			// right edge; the y clamp below does the same vertically.
			this.map.offsetX = 0;
		} else if (this.map.offsetX < -this.map.width * 24 + this.screenWidth) {
			this.map.offsetX = -this.map.width * 24 + this.screenWidth;
		}
		
		if (this.map.offsetY > 0) {
			this.map.offsetY = 0;
		} else if (this.map.offsetY < -this.map.height * 24 + this.screenHeight) {
			this.map.offsetY = -this.map.height * 24 + this.screenHeight;
		}
		
		// 轮到第一个玩家时更新其状态
		if (this.currentWalker == 0) {
			// Walker 0 is stepped from here, after the camera moves, so it halts whenever the
			// camera code is skipped.
			this.walkers[0].step();
		}
	}
	
	// 更新游戏计时器和动画状态
	private void tickTimers() {
		// 当前角色不是第一个玩家时由其自行推进
		if (this.currentWalker != 0) {
			// Any other current walker drives its own turn through advance.
			this.walkers[this.currentWalker].advance();
		}
		
		// 更新房屋的闪烁效果
		for (int i = 0; i < this.houses.length; i++) {
			// A flashing house stays lit for 50 ticks, about 1.25 seconds at 25 ms per frame, and
			// then clears.
			if (this.houses[i].flash == 11) {
				this.houses[i].flashTimer++;
				if (this.houses[i].flashTimer > 50) {
					this.houses[i].flash = 0;
					this.houses[i].flashTimer = 0;
				}
			}
		}
	}
	
	/**
	 * Prepares a level in a single call and ends by setting loadProgress to 100, so the next
	 * update switches to play. Image arrays are built and filled only for level 1. clearHouses
	 * needs the house pool that resetGame creates, so a game must be reset before screen 5 is
	 * entered.
	 */
	private void loadLevel() {
		if (this.loadProgress >= 100) {
			this.screen = 4;
		} else {
			if (this.level == 1) {
				this.walkerImages = new Image[4][18];
				// 91 slots, so the 90 tiles cut from maps.png can use indices 1 to 90.
				this.tileImages = new Image[91];
				this.spareImages = new Image[10];
				this.extraImages = new Image[9];
				this.houseIcons = new Image[4];
				this.propIcons = new Image[4];
				this.diceImages = new Image[11];
				this.cardImages = new Image[11];
				this.loadImages();
			}
			this.map = new GameMap(this.level + ".map");
			this.clearHouses();
			this.placeObjects();
			this.loadProgress = 100;
		}
	}
	
	private void updateTransition() {
		// Waits until the slide ends. The fire key then either ends the game when no lives remain,
		// recording the score and dropping the resume entry, or returns to play.
		if (!this.transitionActive && this.keyFire) {
			this.keyFire = false;
			if (this.lives <= 0) {
				this.continueAvailable = false;
				this.insertScore();
				this.screen = 0;
				this.transitionImage = null;
			} else {
				this.screen = 4;
				this.transitionImage = null;
				this.continueImage = null;
			}
		}
	}
	
	// 玩家破产时开始过渡画面
	public void showTransition() {
		// The images are loaded again on every call, and transitionY restarts at 0 so the slide
		// begins above the screen.
		try {
			this.transitionImage = Image.createImage("/shibai.png");
			this.continueImage = Image.createImage("/jixu.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.transitionY = 0;
		this.transitionActive = true;
		this.screen = 200;
	}
	
	private void updateRanking() {
		if (this.softKeyRight) {
			this.screen = 0;
			this.pendingImage = null;
		}
	}
	
	private void updateBlank() {
	}
	
	/**
	 * Trace from rest: calls 1 to 5 bring velocity to -5 and shakeX to -15; call 6 reaches -6,
	 * passes the limit and counts a bounce, so velocity climbs until it reaches +6 on call 18 and
	 * turns back. shakeX stops changing once shakeTime reaches 24, while shakeTime itself keeps
	 * rising by one per call.
	 */
	private void shakeDice() {
		this.shakeTime++;
		if (this.shakeBounces % 2 == 0) {
			this.shakeVelocity--;
		} else {
			this.shakeVelocity++;
		}
		if (this.shakeTime < 24) {
			if (this.shakeVelocity > 5 || this.shakeVelocity < -5) {
				this.shakeBounces++;
			}
			this.shakeX += this.shakeVelocity;
		}
	}
	
	private void loadImages() {
		// 加载地图瓦片图像
		try {
			// maps.png is read as 15 rows of 6 tiles of 24 pixels, and the tile at (row, column)
			// goes to index row * 6 + column + 1, so row 4, column 2 is index 27. The sheet is
			// dropped after slicing to free memory.
			this.mapSheet = Image.createImage("/maps.png");
			for (int i = 0; i < 15; i++) {
				for (int j = 0; j < 6; j++) {
					this.tileImages[i * 6 + j + 1] = Image.createImage(this.mapSheet, j * 24, i * 24, 24, 24, 0);
				}
			}
			this.mapSheet = null;
			System.gc();
			System.out.println("imgMaps OK");
			
			// 加载角色图像
			for (int i = 0; i < this.walkerImages.length; i++) {
				for (int j = 0; j < this.walkerImages[i].length; j++) {
					// Walker i, frame j loads /(i+1)_(j+1).png, so walker 0, frame 6 comes from
					// /1_7.png.
					this.walkerImages[i][j] = Image.createImage("/" + (i + 1) + "_" + (j + 1) + ".png");
				}
			}
			System.out.println("imgPlayer OK");
			
			// 加载房屋图标
			this.houseSheet = Image.createImage("/house.png");
			for (int i = 0; i < this.houseIcons.length; i++) {
				this.houseIcons[i] = Image.createImage(this.houseSheet, i * 24, 0, 24, 24, 0);
			}
			this.houseSheet = null;
			System.out.println("imgHouse OK");
			System.gc();
			
			// 加载道具图标
			this.propSheet = Image.createImage("/dj.png");
			// Four slices, the same count as houseIcons.
			for (int i = 0; i < this.houseIcons.length; i++) {
				this.propIcons[i] = Image.createImage(this.propSheet, i * 24, 0, 24, 24, 0);
			}
			this.propSheet = null;
			System.out.println("imgDJs OK");
			System.gc();
			
			// 加载其他UI图像
			this.handImage = Image.createImage("/hand.png");
			System.out.println("imgHand OK");
			this.startImage = Image.createImage("/go.png");
			System.out.println("imgStart OK");
			// az.png is cut into slices 28 pixels apart and 29 pixels high.
			Image azImage = Image.createImage("/az.png");
			for (int i = 0; i < this.diceImages.length; i++) {
				this.diceImages[i] = Image.createImage(azImage, i * 28, 0, 28, 29, 0);
			}
			System.out.println("imgAz OK");
			azImage = null;
			System.gc();
			this.dialogImage = Image.createImage("/duihua.png");
			System.out.println("imgTalk OK");
			this.iconImage = Image.createImage("/icon1.png");
			System.out.println("imgIcon OK");
			
			// 加载特效图像
			for (int i = 0; i < this.cardImages.length; i++) {
				this.cardImages[i] = Image.createImage("/card" + (i + 1) + ".png");
			}
			System.out.println("imgCard OK");
			this.missileImage = Image.createImage("/feidan.png");
			System.out.println("imgMissile OK");
			this.bombImage = Image.createImage("/dilei.png");
			System.out.println("imgBomb OK");
			this.fireImage = Image.createImage("/baozha.png");
			System.out.println("imgFire OK");
			this.yesNoImage = Image.createImage("/sf.png");
			System.out.println("imgYesNo OK");
		} catch (Exception e) {
			// Any failure stops the remaining loads, leaving the later images null.
			e.printStackTrace();
		}
	}
	
	private void spawnWalkers(int tileX, int tileY) {
		// A new array on each call, so when a map holds more than one start tile, the last one
		// scanned wins.
		this.walkers = new Walker[4];
		for (int i = 0; i < this.walkers.length; i++) {
			// All four walkers start on the same tile, in pixels. The last argument is 0 for an
			// even draw and 1 for an odd one, positive or negative, because nextInt() % 2 can be
			// -1.
			if (this.random.nextInt() % 2 == 0) {
				this.walkers[i] = new Walker(this, i, tileX * 24, tileY * 24, 0, 0);
			} else {
				this.walkers[i] = new Walker(this, i, tileX * 24, tileY * 24, 0, 1);
			}
		}
	}
	
	private void placeObjects() {
		// Scans row by row. Tiles from -22 to 22, which include 0, become houses, as do ±27, and
		// ±34 marks the walkers' start. The view is then centred on walker 0, so the map must hold
		// a start tile for walkers to be set up for it.
		this.spawned = 0;
		for (int y = 0; y < this.map.height; y++) {
			for (int x = 0; x < this.map.width; x++) {
				System.out.print(this.map.tiles[x][y] + ",");
				if (this.map.tiles[x][y] == 27 || this.map.tiles[x][y] == -27) {
					this.addHouse(this.map.tiles[x][y], this.map.tileDirs[x][y], x, y);
				}
				if (this.map.tiles[x][y] < 23 && this.map.tiles[x][y] > -23) {
					this.addHouse(this.map.tiles[x][y], this.map.tileDirs[x][y], x, y);
				}
				if (this.map.tiles[x][y] == 34 || this.map.tiles[x][y] == -34) {
					this.spawnWalkers(x, y);
				}
			}
			System.out.println();
		}
		// Puts walker 0's tile corner at the screen centre; centerCamera takes over from here.
		this.map.offsetX = this.screenWidth / 2 - this.walkers[0].x;
		this.map.offsetY = this.screenHeight / 2 - this.walkers[0].y;
	}
	
	private void addHouse(int tileValue, int dir, int tileX, int tileY) {
		// Both branches set a house up the same way: claim a free slot with state 10, no icon and
		// owner 0, place it on the tile in pixels and keep the tile's absolute value as its id.
		// The tile direction maps 5 to 1, 6 to 0, 11 to 3 and 12 to 2; any other value is logged
		// and leaves direction 0 from allocHouse. When all 200 slots are taken, allocHouse returns
		// null and the tile gets no house.
		if (tileValue == 27 || tileValue == -27) {
			House house = this.allocHouse();
			if (house != null) {
				house.state = 10;
				house.icon = 0;
				switch (dir) {
				case 5:
					house.direction = 1;
					break;
				case 6:
					house.direction = 0;
					break;
				case 11:
					house.direction = 3;
					break;
				case 12:
					house.direction = 2;
					break;
				default:
					System.out.println("drection error!!");
					break;
				}
				house.owner = 0;
				house.x = tileX * 24;
				house.y = tileY * 24;
				house.id = Math.abs(tileValue);
			} else {
				System.out.println("fuck house");
			}
		} else {
			House house = this.allocHouse();
			if (house != null) {
				house.state = 10;
				house.icon = 0;
				switch (dir) {
				case 5:
					house.direction = 1;
					break;
				case 6:
					house.direction = 0;
					break;
				case 11:
					house.direction = 3;
					break;
				case 12:
					house.direction = 2;
					break;
				default:
					System.out.println("drection error!!");
					break;
				}
				house.owner = 0;
				house.x = tileX * 24;
				house.y = tileY * 24;
				house.id = Math.abs(tileValue);
			} else {
				System.out.println("fuck house");
			}
		}
	}
	
	/**
	 * Returns the first slot with state 0 after clearing its position, timers, value, extra,
	 * direction and flash; owner, icon and id are left for the caller. The slot stays free until
	 * the caller sets a non-zero state, so two calls without that return the same house.
	 */
	private House allocHouse() {
		for (int i = 0; i < this.houses.length; i++) {
			if (this.houses[i].state == 0) {
				House house = this.houses[i];
				house.x = 0;
				house.y = 0;
				house.flashTimer = 0;
				house.value = 0;
				house.extra = 0;
				house.direction = 0;
				house.flash = 0;
				return house;
			}
		}
		return null;
	}
	
	/**
	 * Frees every slot by setting state 0; owner, icon and id keep their old values until addHouse
	 * reuses the slot.
	 */
	private void clearHouses() {
		for (int i = 0; i < this.houses.length; i++) {
			House house = this.houses[i];
			house.state = 0;
			house.x = 0;
			house.y = 0;
			house.flashTimer = 0;
			house.value = 0;
			house.extra = 0;
			house.direction = 0;
			house.flash = 0;
		}
	}
	
	/**
	 * Direction says which neighbouring tile faces the house: 0 below, 1 above, 2 right, 3 left.
	 * Positions are compared exactly in pixels, so a house at (48, 72) with direction 0 is found
	 * only for a walker at exactly (48, 96). The first match in pool order is returned, or null
	 * when none matches.
	 */
	public House findHouseFor(Walker walker) {
		for (int i = 0; i < this.houses.length; i++) {
			if (this.houses[i].state != 0) {
				House house = this.houses[i];
				switch (house.direction) {
				case 0:
					if (walker.x == house.x && house.y + 24 == walker.y) {
						return house;
					}
					break;
				case 1:
					if (walker.x == house.x && house.y - 24 == walker.y) {
						return house;
					}
					break;
				case 2:
					if (walker.x == house.x + 24 && house.y == walker.y) {
						return house;
					}
					break;
				case 3:
					if (walker.x == house.x - 24 && house.y == walker.y) {
						return house;
					}
					break;
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads the tile under the walker's top-left pixel. The sign is ignored and groups of four
	 * values give types 1 to 4, so tile -39 gives 2; any other tile logs a message and gives 0.
	 */
	public int getEventType(Walker walker) {
		int eventType = 0;
		int tileY = walker.y / 24;
		int tileX = walker.x / 24;
		switch (Math.abs(this.map.tiles[tileX][tileY])) {
		case 31:
		case 32:
		case 37:
		case 38:
			eventType = 1;
			break;
		case 33:
		case 34:
		case 39:
		case 40:
			eventType = 2;
			break;
		case 35:
		case 36:
		case 41:
		case 42:
			eventType = 3;
			break;
		case 47:
		case 48:
		case 53:
		case 54:
			eventType = 4;
			break;
		default:
			System.out.println("Event error = " + Math.abs(this.map.tiles[tileX][tileY]));
			break;
		}
		return eventType;
	}
	
	private void updateEmpty() {
	}
	
	/**
	 * Only sets flags; the update for the current screen reads and clears them. Besides the
	 * negative codes, the digit keys 2, 8, 4, 6 and 5 (character codes 50, 56, 52, 54 and 53) act
	 * as up, down, left, right and fire, and codes 42 and 35 are the star and hash keys.
	 */
	public void keyPressed(int keyCode) {
		if (keyCode == -6) {
			this.softKeyLeft = true;
		} else if (keyCode == -7) {
			this.softKeyRight = true;
		} else {
			switch (keyCode) {
			case -1:
			case 50: // 上
				this.keyUp = true;
				break;
			case -2:
			case 56: // 下
				this.keyDown = true;
				break;
			case -3:
			case 52: // 左
				this.keyLeft = true;
				break;
			case -4:
			case 54: // 右
				this.keyRight = true;
				break;
			case -5:
			case 53: // 确认
				this.keyFire = true;
				break;
			case 42: // 星
				this.keyStar = true;
				break;
			case 35: // 井号
				this.keyHash = true;
				break;
			}
		}
	}
	
	/**
	 * Clears the matching flag on release, so a flag not yet read by an update is dropped when the
	 * key goes up.
	 */
	public void keyReleased(int keyCode) {
		if (keyCode == -6) {
			this.softKeyLeft = false;
		} else if (keyCode == -7) {
			this.softKeyRight = false;
		}
		switch (keyCode) {
		case -1:
		case 50: // 上
			this.keyUp = false;
			break;
		case -2:
		case 56: // 下
			this.keyDown = false;
			break;
		case -3:
		case 52: // 左
			this.keyLeft = false;
			break;
		case -4:
		case 54: // 右
			this.keyRight = false;
			break;
		case -5:
		case 53: // 确认
			this.keyFire = false;
			break;
		case 42: // 星
			this.keyStar = false;
			break;
		case 35: // 井号
			this.keyHash = false;
			break;
		}
	}
	
	/**
	 * Pauses, stops music and clears the direction, fire and soft key flags, so a key held while
	 * hidden does not stay pressed.
	 */
	public void hideNotify() {
		this.paused = true;
		if (this.musicOn) {
			this.stopSound();
		}
		this.keyUp = false;
		this.keyDown = false;
		this.keyLeft = false;
		this.keyRight = false;
		this.keyFire = false;
		this.softKeyLeft = false;
		this.softKeyRight = false;
	}
	
	public void showNotify() {
		// The first notification is skipped; later ones pause the game and restart track 0 if
		// music is on, which works because stopSound in hideNotify reset currentTrack.
		if (this.firstShow) {
			this.firstShow = false;
			return;
		}
		this.paused = true;
		if (this.musicOn) {
			this.playSound(0, true);
		}
	}
	
	/**
	 * currentTrack goes back to -1, so a later playSound restarts even the same track; errors are
	 * only logged.
	 */
	public void stopSound() {
		try {
			if (music != null) {
				music.stop();
				music.close();
				music = null;
				this.currentTrack = -1;
			}
		} catch (Exception e) {
			System.out.println("StopSound Error " + e.toString());
		}
	}
	
	public void playSound(int trackIndex, boolean loop) {
		// A track index other than 0, 1 or 2 leaves the stream null for createPlayer. A loop count
		// of -1 repeats without end. On any error the message is logged and currentTrack keeps its
		// old value.
		if (this.currentTrack == trackIndex || !this.musicOn) {
			return;
		}
		try {
			if (music != null) {
				music.stop();
				music.close();
				music = null;
			}
			InputStream is = null;
			switch (trackIndex) {
			case 0:
				is = this.getClass().getResourceAsStream("/1.mid");
				break;
			case 1:
				is = this.getClass().getResourceAsStream("/2.mid");
				break;
			case 2:
				is = this.getClass().getResourceAsStream("/3.mid");
				break;
			}
			music = Manager.createPlayer(is, "audio/midi");
			music.prefetch();
			music.setLoopCount(loop ? -1 : 1);
			music.start();
			this.currentTrack = trackIndex;
		} catch (Exception e) {
			System.out.println("PlaySound Error " + e.toString());
		}
	}
	
	public void openRecordStore() {
		try {
			// Creates the store if it is absent; any failure is swallowed and leaves recordStore
			// as it was.
			this.recordStore = RecordStore.openRecordStore("hunhun", true);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Any failure, including a null store, is swallowed.
	 */
	public void closeRecordStore() {
		try {
			this.recordStore.closeRecordStore();
		} catch (Exception e) {
		}
	}
	
	/**
	 * If no record exists, the current table, all zeros at start, is saved first so that record 1
	 * can be read. The store is closed before parsing, and a failure stops reading, keeping
	 * whatever values were read so far.
	 */
	public void loadScores() {
		byte[] buffer;
		if (!this.hasSavedScores()) {
			this.saveScores();
		}
		this.openRecordStore();
		try {
			buffer = this.recordStore.getRecord(1);
			this.closeRecordStore();
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < this.scores.length; i++) {
				this.scores[i] = dis.readInt();
			}
		} catch (Exception e) {
		}
	}
	
	public void saveScores() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// hasSavedScores opens and closes the store itself, so it is asked before this open.
		boolean saved = this.hasSavedScores();
		this.openRecordStore();
		try {
			for (int i = 0; i < this.scores.length; i++) {
				dos.writeInt(this.scores[i]);
			}
			// Writes five ints, 20 bytes: an existing record 1 is overwritten, otherwise the first
			// addRecord creates record 1. The finally block closes the store in every case.
			if (saved) {
				this.recordStore.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
			} else {
				this.recordStore.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
			}
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeRecordStore();
		}
	}
	
	/**
	 * Opens without creating, so a missing store throws and gives false; a store holding at least
	 * one record gives true.
	 */
	public boolean hasSavedScores() {
		boolean hasData;
		try {
			this.recordStore = RecordStore.openRecordStore("hunhun", false);
			hasData = this.recordStore.getNumRecords() > 0;
			this.recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("data false");
			hasData = false;
		}
		System.out.println("data true");
		return hasData;
	}
	
	/**
	 * Ranks currentScore into the five-entry table and saves it. The first entry it beats gives
	 * its slot, the lower entries shift down and the last drops off; a tie goes below the existing
	 * score. Example: 900, 700, 500, 300, 100 with 600 gives 900, 700, 600, 500, 300. A score that
	 * beats none leaves insertIndex at 10 and the table as it was, and it is still saved.
	 */
	private void insertScore() {
		int insertIndex = 10;
		int i = 0;
		// A game recorded before is ranked again in the table as it stood before its first
		// record, so that one game holds one place, with its latest score.
		if (this.scoresBeforeGame == null) {
			this.scoresBeforeGame = new int[this.scores.length];
			System.arraycopy(this.scores, 0, this.scoresBeforeGame, 0, this.scores.length);
		} else {
			System.arraycopy(this.scoresBeforeGame, 0, this.scores, 0, this.scores.length);
		}
		while (i < this.scores.length) {
			if (this.currentScore <= this.scores[i]) {
				i++;
				continue;
			}
			insertIndex = i;
			break;
		}
		if (insertIndex < this.scores.length) {
			for (i = this.scores.length - 1; i > insertIndex; i--) {
				this.scores[i] = this.scores[i - 1];
			}
			this.scores[insertIndex] = this.currentScore;
		}
		this.saveScores();
	}
}
