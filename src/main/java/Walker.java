// 角色：玩家（0号）和电脑控制的三个角色
public class Walker {
	/**
	 * Shared game state used every frame: key flags, the walker and house arrays, the map, the
	 * random source and the turn counter.
	 */
	public GameCanvas canvas;
	public int playerIndex;			// 角色序号 (0=玩家)
	public int x;					// 像素X
	public int y;					// 像素Y
	public int state;				// 绘制状态 (0=正常, 1000=出局)
	public int facing;				// 朝向 (0=下, 1=上, 2=右, 3=左)
	public int action;				// 回合阶段 (0=等待, 4=行走, 5=买地/升级, 7=掷骰, 8=看卡片, 9=对话, 10=停留, 11=选目标, 12=飞弹, 13=驿站, 1000=出局)
	public int rollTimer;			// 掷骰计时
	public int dice;				// 骰子点数 1..6
	public int money;				// 金钱
	public boolean hasDialog;		// 是否显示对话框
	public int dialogChoice;		// 询问内容 (1=升级房屋, 2=买地)
	public boolean yesSelected;		// 是否选中"是"
	public int cardIndex;			// 当前卡片
	public int targetCount;			// 目标数量
	/**
	 * useCard stores at most one entry per house in use, so these arrays must hold every house
	 * that can be on screen at once.
	 */
	public int[] targetXs = new int[200];
	public int[] targetYs = new int[200];
	public int targetIndex;			// 选中的目标
	public int effect;				// 特效类型 (0=飞弹)
	public int effectTimer;			// 特效计时
	
	/**
	 * Indexed by card type: 0 missile, 2 remote dice, 7 turn, 8 stay; nextCard cycles through all
	 * 11 slots but skips empty ones.
	 */
	private int[] cards = new int[11];	// 持有的各种卡片数量
	/**
	 * Tile coordinates of the square just left; nextDir refuses to step back onto it, so a walker
	 * only turns around through reverse().
	 */
	private int fromX;				// 来时的格子
	private int fromY;
	private int steps;				// 剩余步数
	/**
	 * Pixels already moved into the current square, 0 to 20 between frames; 0 means the walker
	 * sits on a tile corner and may turn.
	 */
	private int moved;				// 本格已走的像素
	/**
	 * Set by land and read by price, answer and payRent; it keeps the last landed house until the
	 * next landing.
	 */
	private House house;			// 脚下的房屋
	
	// 各朝向的格子偏移
	private static final int[] DX = {0, 0, 1, -1};
	/**
	 * Together with DX, indexed by facing; pairs 0/1 and 2/3 are opposites, so d ^ 1 gives the
	 * reverse direction.
	 */
	private static final int[] DY = {1, -1, 0, 0};
	
	// way 决定先走起点两个相邻道路格中的哪一个
	public Walker(GameCanvas canvas, int playerIndex, int x, int y, int state, int way) {
		this.canvas = canvas;
		this.playerIndex = playerIndex;
		this.x = x;
		this.y = y;
		this.state = state;
		this.money = 5000;
		// Checks the four neighbours of the start tile in direction order; the road neighbour
		// whose count equals way becomes facing, and any other road neighbour becomes the from
		// tile, so the first move heads away from it. E.g. with roads below and to the right, way
		// 0 faces down and marks the right tile as from. With no road neighbour, facing stays 0.
		int found = 0;
		for (int d = 0; d < 4; d++) {
			if (this.isRoad(x / 24 + DX[d], y / 24 + DY[d])) {
				if (found == way) {
					this.facing = d;
				} else {
					this.fromX = x / 24 + DX[d];
					this.fromY = y / 24 + DY[d];
				}
				found++;
			}
		}
	}
	
	// 玩家的回合：由按键推进
	public void step() {
		// Each key flag is cleared once handled, so one press acts once; after every frame the
		// shown score is set to this walker's money.
		switch (this.action) {
		case 0:
			if (this.canvas.keyFire) {
				this.canvas.keyFire = false;
				this.roll();
			} else if (this.canvas.keyStar) {
				this.canvas.keyStar = false;
				// 显示持有的第一张卡片
				for (int i = 0; i < this.cards.length; i++) {
					// If no count is positive, nothing is found and the action stays 0.
					if (this.cards[i] > 0) {
						this.cardIndex = i;
						this.action = 8;
						break;
					}
				}
			}
			break;
		case 8:
			if (this.canvas.keyLeft) {
				this.canvas.keyLeft = false;
				// Reaching action 8 means at least one card is held, so nextCard's search always
				// finds one.
				this.nextCard(-1);
			} else if (this.canvas.keyRight) {
				this.canvas.keyRight = false;
				this.nextCard(1);
			} else if (this.canvas.keyStar) {
				this.canvas.keyStar = false;
				this.action = 0;
			} else if (this.canvas.keyFire) {
				this.canvas.keyFire = false;
				this.useCard();
			}
			break;
		case 11:
			// 飞弹在屏幕内的房屋中选择，遥控色子在 1..6 中选择
			int count = this.cardIndex == 0 ? this.targetCount : 6;
			// Adding count - 1 instead of subtracting 1 keeps the remainder non-negative: with 6
			// choices, index 0 goes to 5.
			if (this.canvas.keyLeft) {
				this.canvas.keyLeft = false;
				this.targetIndex = (this.targetIndex + count - 1) % count;
			} else if (this.canvas.keyRight) {
				this.canvas.keyRight = false;
				this.targetIndex = (this.targetIndex + 1) % count;
			} else if (this.canvas.keyFire) {
				this.canvas.keyFire = false;
				if (this.cardIndex == 0) {
					// The missile effect runs for 30 frames in play() before the chosen house is
					// cleared.
					this.action = 12;
					this.effect = 0;
					this.effectTimer = 30;
				} else {
					// Remote dice: targetIndex 0..5 walks 1..6 squares.
					this.walk(this.targetIndex + 1);
				}
			}
			break;
		case 5:
		case 13:
			// The buy/upgrade question and the post station question share one yes/no toggle: left
			// is yes, right is no.
			if (this.canvas.keyLeft) {
				this.canvas.keyLeft = false;
				this.yesSelected = true;
			} else if (this.canvas.keyRight) {
				this.canvas.keyRight = false;
				this.yesSelected = false;
			} else if (this.canvas.keyFire) {
				this.canvas.keyFire = false;
				this.answer(this.yesSelected);
			}
			break;
		default:
			// Rolling, walking, dialog, stay and missile phases advance without keys.
			this.play();
			break;
		}
		this.canvas.currentScore = this.money;
	}
	
	// 电脑角色的回合：等待一个阶段后掷骰，询问时总是回答"是"
	public void advance() {
		// A computer walker waits one 40-frame phase, then rolls; it never opens or uses cards.
		if (this.action == 0) {
			if (this.waited()) {
				this.roll();
			}
		} else if (this.action == 5 || this.action == 13) {
			this.answer(true);
		} else {
			this.play();
		}
		// The score always shows walker 0's money, even during a computer walker's turn.
		this.canvas.currentScore = this.canvas.walkers[0].money;
	}
	
	// 使用中的房屋在该位置时返回它
	public House houseAt(int x, int y) {
		// Exact pixel match on the house's own corner; free slots with state 0 are skipped and the
		// first match wins.
		for (int i = 0; i < this.canvas.houses.length; i++) {
			House house = this.canvas.houses[i];
			if (house.state != 0 && house.x == x && house.y == y) {
				return house;
			}
		}
		return null;
	}
	
	// 未出局的角色在该位置时返回它
	public Walker walkerAt(int x, int y) {
		// Several walkers can share a square (all start on one), so only the first walker not out
		// is returned.
		for (int i = 0; i < this.canvas.walkers.length; i++) {
			Walker walker = this.canvas.walkers[i];
			if (walker.state != 1000 && walker.x == x && walker.y == y) {
				return walker;
			}
		}
		return null;
	}
	
	// 掷骰、行走、对话和飞弹的计时
	private void play() {
		switch (this.action) {
		case 7:
			// For 30 frames the dice face changes every frame, then it holds 10 more frames before
			// walking starts. Math.abs keeps nextInt() % 6 in 0..5 even for negative values.
			this.rollTimer++;
			if (this.rollTimer <= 30) {
				this.dice = Math.abs(this.canvas.random.nextInt() % 6) + 1;
			}
			if (this.rollTimer >= 40) {
				this.walk(this.dice);
			}
			break;
		case 4:
			// 每格 24 像素，每帧走 4 像素
			if (this.moved == 0) {
				// A direction is chosen only on a tile corner, so a walker never turns mid-square.
				this.turnToNext();
			}
			this.x += DX[this.facing] * 4;
			this.y += DY[this.facing] * 4;
			this.moved += 4;
			// 24 is a multiple of 4, so moved reaches exactly 24: one square takes 6 frames.
			if (this.moved == 24) {
				this.moved = 0;
				this.steps--;
				if (this.steps == 0) {
					// land runs on the frame the last square completes, with x and y on the tile
					// corner.
					this.land();
				}
			}
			break;
		case 9:
		case 10:
			// Dialog (9) and stay (10) both end the turn after one 40-frame wait.
			if (this.waited()) {
				this.endTurn();
			}
			break;
		case 12:
			// Counts 30 down to 0 after the missile is fired.
			this.effectTimer--;
			if (this.effectTimer <= 0) {
				// 被飞弹击中的房屋变回无人的空地
				House target = this.houseAt(this.targetXs[this.targetIndex], this.targetYs[this.targetIndex]);
				// The missile does not end the turn: action goes back to 0, so the player can
				// still roll. Setting flash restarts the house's flashing.
				target.owner = 0;
				target.icon = 0;
				target.flash = 11;
				target.flashTimer = 0;
				this.action = 0;
			}
			break;
		}
	}
	
	// 一个阶段为 turnTick 的 40 帧
	private boolean waited() {
		// turnTick lives on the canvas and is shared by all walkers. From 0, calls 1 to 39 return
		// false and the 40th returns true and resets it to 0.
		this.canvas.turnTick++;
		if (this.canvas.turnTick < 40) {
			return false;
		}
		this.canvas.turnTick = 0;
		return true;
	}
	
	private void roll() {
		// rollTimer restarts so play() counts a fresh 40 frames.
		this.action = 7;
		this.rollTimer = 0;
	}
	
	private void walk(int squares) {
		// Resetting moved to 0 makes the first walking frame pick a direction through turnToNext.
		this.action = 4;
		this.steps = squares;
		this.moved = 0;
	}
	
	private boolean isRoad(int tileX, int tileY) {
		// Tiles outside the map are not road. Tile numbers are compared by absolute value, so a
		// negative number counts like its positive one.
		if (tileX < 0 || tileY < 0 || tileX >= this.canvas.map.width || tileY >= this.canvas.map.height) {
			return false;
		}
		int tile = Math.abs(this.canvas.map.tiles[tileX][tileY]);
		return (tile >= 31 && tile <= 42) || tile == 47 || tile == 48 || tile == 53 || tile == 54;
	}
	
	// 下一格：不是来时的相邻道路格，优先直走
	private int nextDir() {
		// i = -1 tries the current facing first, then directions 0 to 3 in order; the from tile is
		// excluded. E.g. facing right at a corner where only down and the tile behind are road:
		// the right tile fails, and down (0) is returned. If no other road neighbour exists,
		// facing is kept.
		for (int i = -1; i < 4; i++) {
			int d = i < 0 ? this.facing : i;
			int tileX = this.x / 24 + DX[d];
			int tileY = this.y / 24 + DY[d];
			if (this.isRoad(tileX, tileY) && (tileX != this.fromX || tileY != this.fromY)) {
				return d;
			}
		}
		return this.facing;
	}
	
	private void turnToNext() {
		// x / 24 is taken before moving, so from becomes the tile being left, and at the next
		// corner nextDir will not step back onto it.
		this.facing = this.nextDir();
		this.fromX = this.x / 24;
		this.fromY = this.y / 24;
	}
	
	// 转向：原来的下一格成为来时的格子
	private void reverse() {
		// The tile the walker would have entered becomes the forbidden from tile, and facing flips
		// to d ^ 1. At the next corner nextDir tries that reversed facing first.
		int d = this.nextDir();
		this.fromX = this.x / 24 + DX[d];
		this.fromY = this.y / 24 + DY[d];
		this.facing = d ^ 1;
	}
	
	private int price() {
		// house must already be set by land.
		return this.canvas.landPrices[this.house.id];
	}
	
	// 到达终点：买地、升级、付租金或格子事件
	private void land() {
		this.house = this.canvas.findHouseFor(this);
		// Checked in order: unowned and affordable gives the buy question; own, below level 4 and
		// affordable gives the upgrade question; owned by another walker gives rent. Everything
		// else, such as land the walker cannot afford or its own level-4 house, falls through to
		// the square's event.
		if (this.house != null) {
			if (this.house.owner == 0 && this.money >= this.price()) {
				this.ask(2);
				return;
			}
			if (this.house.owner == this.playerIndex + 1 && this.house.icon < 4 && this.money >= this.price()) {
				this.ask(1);
				return;
			}
			if (this.house.owner != 0 && this.house.owner != this.playerIndex + 1) {
				this.payRent();
				return;
			}
		}
		switch (this.canvas.getEventType(this)) {
		case 1:
			// 随机得到飞弹、遥控色子、转向卡或停留卡
			int card = new int[]{0, 2, 7, 8}[Math.abs(this.canvas.random.nextInt() % 4)];
			// Card counts have no upper limit; say() then ends the turn after one wait.
			this.cards[card]++;
			this.say("得到卡片", this.cardName(card), "");
			break;
		case 4:
			// Post station: yes is preselected, and answer() performs the jump.
			this.action = 13;
			this.yesSelected = true;
			break;
		default:
			// Any other event type ends the turn at once, with no dialog.
			this.endTurn();
			break;
		}
	}
	
	private void ask(int choice) {
		// Yes is preselected, so a computer walker's answer(true) and a player's immediate FIRE
		// both accept.
		this.action = 5;
		this.dialogChoice = choice;
		this.yesSelected = true;
	}
	
	private void answer(boolean yes) {
		// No ends the turn with no dialog and no cost.
		if (!yes) {
			this.endTurn();
		} else if (this.action == 13) {
			// 驿站：立即到达路上的下一个驿站
			do {
				// Jumps one whole tile per pass along the road, using the same no-backtrack rule
				// as walking, until the event type is 4 again. The do-while moves at least once,
				// so the station it starts on is not matched. No money is charged.
				this.turnToNext();
				this.x += DX[this.facing] * 24;
				this.y += DY[this.facing] * 24;
			} while (this.canvas.getEventType(this) != 4);
			this.say("使用驿站", "到达下一个驿站", "");
		} else {
			int price = this.price();
			// land only asks when money >= price, so money stays at 0 or more here.
			this.money -= price;
			if (this.dialogChoice == 2) {
				this.house.owner = this.playerIndex + 1;
				// A bought plot starts at icon 0, bare land; each upgrade adds one level, and land
				// stops offering upgrades at 4.
				this.house.icon = 0;
			} else {
				this.house.icon++;
			}
			this.house.flash = 11;
			this.house.flashTimer = 0;
			this.say(this.dialogChoice == 2 ? "买地" : "升级房屋", this.canvas.getStreetName(this.house.id), "-" + price);
		}
	}
	
	private void payRent() {
		// Integer division: bare land (icon 0) costs half the price, and level 4 costs five halves
		// of it. E.g. price 300 and icon 4 give 300 * 5 / 2 = 750.
		int rent = this.price() * (this.house.icon + 1) / 2;
		this.money -= rent;
		// The owner always gets the full rent, even when the payer's money goes negative.
		this.canvas.walkers[this.house.owner - 1].money += rent;
		if (this.money >= 0) {
			this.say("付租金给" + this.canvas.getPlayerName(this.house.owner - 1), this.canvas.getStreetName(this.house.id), "-" + rent);
		} else if (this.playerIndex != 0) {
			// 电脑角色破产出局，房屋变回无人的空地
			for (int i = 0; i < this.canvas.houses.length; i++) {
				if (this.canvas.houses[i].owner == this.playerIndex + 1) {
					this.canvas.houses[i].owner = 0;
					this.canvas.houses[i].icon = 0;
				}
			}
			// state 1000 removes the walker from walkerAt and the turn order. endTurn runs before
			// action is set to 1000 because endTurn resets action to 0.
			this.state = 1000;
			this.endTurn();
			this.action = 1000;
		} else {
			// 玩家破产：失去一条命
			this.canvas.lives--;
			// Money is reset to 5000 only while lives remain; the player's houses are kept either
			// way.
			if (this.canvas.lives > 0) {
				this.money = 5000;
			}
			this.canvas.showTransition();
			this.endTurn();
		}
	}
	
	private void say(String what, String detail, String sum) {
		// Fills the canvas's three shared dialog lines, the first prefixed with this walker's
		// name; action 9 ends the turn after one wait.
		this.canvas.dialogLines[0] = this.canvas.getPlayerName(this.playerIndex) + what;
		this.canvas.dialogLines[1] = detail;
		this.canvas.dialogLines[2] = sum;
		this.hasDialog = true;
		this.action = 9;
	}
	
	// 回合结束，轮到下一个未出局的角色
	private void endTurn() {
		this.action = 0;
		this.hasDialog = false;
		// Searches forward with wraparound for a walker not out; e.g. with walkers 1 and 2 out, 0
		// passes to 3 and 3 back to 0. The loop ends only if some walker is not out.
		int next = (this.playerIndex + 1) % this.canvas.walkers.length;
		while (this.canvas.walkers[next].state == 1000) {
			next = (next + 1) % this.canvas.walkers.length;
		}
		this.canvas.currentWalker = next;
	}
	
	private void nextCard(int direction) {
		do {
			// Adding cards.length keeps the index non-negative: stepping left from 0 gives (0 - 1
			// + 11) % 11 = 10. Cards not held are skipped.
			this.cardIndex = (this.cardIndex + direction + this.cards.length) % this.cards.length;
		} while (this.cards[this.cardIndex] == 0);
	}
	
	private void useCard() {
		if (this.cardIndex == 0) {
			// 飞弹的目标：格子在屏幕内的所有房屋
			this.targetCount = 0;
			for (int i = 0; i < this.canvas.houses.length; i++) {
				House house = this.canvas.houses[i];
				int screenX = house.x + this.canvas.map.offsetX;
				int screenY = house.y + this.canvas.map.offsetY;
				// A house counts only if its whole 24-pixel square lies on screen after the map
				// offset is added.
				if (house.state != 0 && screenX >= 0 && screenY >= 0 && screenX + 24 <= this.canvas.screenWidth && screenY + 24 <= this.canvas.screenHeight) {
					this.targetXs[this.targetCount] = house.x;
					this.targetYs[this.targetCount] = house.y;
					this.targetCount++;
				}
			}
			// With no house on screen, the missile card is kept and the card view stays open.
			if (this.targetCount == 0) {
				return;
			}
		}
		// The card is spent before its effect starts.
		this.cards[this.cardIndex]--;
		this.targetIndex = 0;
		switch (this.cardIndex) {
		case 7:
			// The turn card changes direction but does not end the turn, so FIRE can still roll.
			this.reverse();
			this.action = 0;
			break;
		case 8:
			// Stay ends the turn in place after one 40-frame wait.
			this.action = 10;
			break;
		default:
			// Every index except 7 and 8 goes to target selection; step() treats index 0 as
			// missile and any other as remote dice.
			this.action = 11;
			break;
		}
	}
	
	private String cardName(int card) {
		// Index 8 and any index not listed get the stay card's name.
		switch (card) {
		case 0:
			return "飞弹";
		case 2:
			return "遥控色子";
		case 7:
			return "转向卡";
		default:
			return "停留卡";
		}
	}
}
