/*
 * Plays rule scenarios, each from a new game on the same emulator, fixing the dice with Phone.dice
 * and editing houses, money and walkers directly before pressing keys. Places used: the start at
 * tile (2,2), the plot at tile (1,5) three squares down, a card square one square down and a post
 * station four squares down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// 回合：掷骰、行走、买地、升级、租金、卡片、驿站、出局，每个测试一局新游戏
public class TurnTest {
	static GameCanvas canvas;
	
	@BeforeClass
	public static void start() {
		canvas = Phone.start();
	}
	
	// 从起点向下：第 3 格在 14 号地块（10号街）门前
	@Test
	public void rollWalkAndBuyLand() {
		Walker player = Phone.newGame(1);
		// newGame fixed the dice at 1 only to start downward; from now on every roll gives 3.
		Phone.dice(3);
		House house = Phone.houseAtTile(1, 5);
		int price = canvas.landPrices[house.id];
		Phone.press(Phone.FIRE);
		assertEquals(7, player.action);
		Phone.waitFor(() -> player.action == 4);
		assertEquals(3, player.dice);
		Phone.waitFor(() -> player.action == 5);
		// Three squares of 24 pixels down from y 48 give y 120; x stays 48.
		assertEquals(48, player.x);
		assertEquals(120, player.y);
		assertEquals(0, player.facing);
		assertEquals(2, player.dialogChoice);
		// FIRE accepts the preselected yes.
		Phone.press(Phone.FIRE);
		assertEquals(1, house.owner);
		assertEquals(11, house.flash);
		assertEquals(5000 - price, player.money);
		assertTrue(player.hasDialog);
		assertEquals("10号街", canvas.dialogLines[1]);
		assertEquals("-" + price, canvas.dialogLines[2]);
		// The dialog ends the turn after one 40-frame wait and passes it to walker 1.
		Phone.waitFor(() -> canvas.currentWalker == 1);
		assertFalse(player.hasDialog);
		assertEquals(5000 - price, canvas.currentScore);
	}
	
	@Test
	public void upgradeOwnHouseAfterChoosingNoThenYes() {
		Walker player = Phone.newGame(1);
		Phone.dice(3);
		House house = Phone.houseAtTile(1, 5);
		// Already owning the plot makes land ask to upgrade (choice 1) instead of buying.
		house.owner = 1;
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.action == 5);
		assertEquals(1, player.dialogChoice);
		Phone.press(Phone.RIGHT);
		assertFalse(player.yesSelected);
		Phone.press(Phone.LEFT);
		assertTrue(player.yesSelected);
		Phone.press(Phone.FIRE);
		assertEquals(1, house.icon);
		// An upgrade costs the same land price as buying.
		assertEquals(5000 - canvas.landPrices[house.id], player.money);
	}
	
	// 钱不够时不问买地，格子事件（类型 3）什么也不做，回合结束
	@Test
	public void noOfferWithoutMoney() {
		Walker player = Phone.newGame(1);
		Phone.dice(3);
		player.money = 100;
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> canvas.currentWalker == 1);
		// The walker still stops three squares down, but no house or money changed.
		assertEquals(120, player.y);
		assertEquals(0, Phone.houseAtTile(1, 5).owner);
		assertEquals(100, player.money);
	}
	
	// 玩家不买；1 号角色买下，2 号角色付租金（地价的一半）给它
	@Test
	public void programWalkersBuyAndPayRent() {
		Walker player = Phone.newGame(1);
		Phone.dice(3);
		House house = Phone.houseAtTile(1, 5);
		int price = canvas.landPrices[house.id];
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.action == 5);
		// RIGHT selects no, which ends the player's turn without buying.
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		assertEquals(1, canvas.currentWalker);
		// Walker 1 also rolls 3, lands on the same plot and always answers yes; owner 2 is walker
		// index 1.
		Phone.waitFor(() -> house.owner == 2);
		Phone.waitFor(() -> canvas.currentWalker == 2);
		Phone.waitFor(() -> canvas.walkers[2].money < 5000);
		// Walker 2 also rolls 3 and pays rent on bare land: price * (0 + 1) / 2.
		assertEquals(5000 - price / 2, canvas.walkers[2].money);
		assertEquals(5000 - price + price / 2, canvas.walkers[1].money);
		assertEquals(5000, player.money);
	}
	
	// 类型 1 的格子给一张卡片，*键显示它，再按*键收起
	@Test
	public void cardSquareGivesCardThatStarShows() {
		Walker player = Phone.newGame(1);
		// With the others out, endTurn hands the turn straight back to the player.
		Phone.alone();
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.hasDialog);
		// The dice still give 1: one square down to y 72. With nextInt() returning 0, the card
		// index is 0 % 4 = 0, the missile.
		assertEquals(72, player.y);
		assertEquals("飞弹", canvas.dialogLines[1]);
		Phone.waitFor(() -> player.action == 0);
		Phone.press(Phone.STAR);
		assertEquals(8, player.action);
		assertEquals(0, player.cardIndex);
		Phone.press(Phone.STAR);
		assertEquals(0, player.action);
	}
	
	@Test
	public void starWithoutCardsDoesNothingAndArrowsSkipCardsNotHeld() throws Exception {
		Walker player = Phone.newGame(1);
		// With no cards, star leaves action 0.
		Phone.press(Phone.STAR);
		assertEquals(0, player.action);
		Phone.giveCard(player, 2);
		Phone.giveCard(player, 8);
		Phone.press(Phone.STAR);
		assertEquals(2, player.cardIndex);
		// RIGHT from 2 skips the empty slots 3 to 7 and reaches 8; RIGHT from 8 wraps through 9,
		// 10, 0 and 1 back to 2.
		Phone.press(Phone.RIGHT);
		assertEquals(8, player.cardIndex);
		Phone.press(Phone.RIGHT);
		assertEquals(2, player.cardIndex);
		Phone.press(Phone.LEFT);
		assertEquals(8, player.cardIndex);
	}
	
	// 飞弹：选屏幕内的房屋，击中后变回无人的空地
	@Test
	public void missileTurnsHouseBackToBareLand() throws Exception {
		Walker player = Phone.newGame(1);
		Phone.giveCard(player, 0);
		Phone.sleep(300);
		Phone.press(Phone.STAR);
		Phone.press(Phone.FIRE);
		assertEquals(11, player.action);
		// More than one house must be on screen for the index steps below.
		assertTrue(player.targetCount > 1);
		Phone.press(Phone.RIGHT);
		assertEquals(1, player.targetIndex);
		// Two LEFT presses from 1 wrap to the last target: 1, 0, then targetCount - 1.
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		assertEquals(player.targetCount - 1, player.targetIndex);
		House house = player.houseAt(player.targetXs[player.targetIndex], player.targetYs[player.targetIndex]);
		// Giving the target an owner and a level shows that the hit clears both.
		house.owner = 3;
		house.icon = 2;
		Phone.press(Phone.FIRE);
		assertEquals(12, player.action);
		Phone.waitFor(() -> player.action == 0);
		assertEquals(0, house.owner);
		assertEquals(0, house.icon);
		assertEquals(11, house.flash);
	}
	
	// 遥控色子：选 3，走 3 格
	@Test
	public void remoteDiceWalksTheChosenCount() throws Exception {
		Walker player = Phone.newGame(1);
		Phone.giveCard(player, 2);
		Phone.press(Phone.STAR);
		Phone.press(Phone.FIRE);
		assertEquals(11, player.action);
		// Two RIGHT presses move targetIndex from 0 to 2, which walks 2 + 1 = 3 squares.
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.action == 5);
		// Same stop as a rolled 3: y 120, where the buy question appears.
		assertEquals(120, player.y);
	}
	
	// 转向卡：原本向下，之后向右走
	@Test
	public void turnCardReversesTheWay() throws Exception {
		Walker player = Phone.newGame(1);
		Phone.alone();
		Phone.giveCard(player, 7);
		Phone.press(Phone.STAR);
		Phone.press(Phone.FIRE);
		// The turn card leaves action 0, so FIRE then rolls a 1.
		assertEquals(0, player.action);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.hasDialog);
		// reverse made the tile below the from tile, so nextDir cannot go down again and picks
		// right: x goes from 48 to 72.
		assertEquals(72, player.x);
		assertEquals(48, player.y);
		assertEquals(2, player.facing);
	}
	
	// 停留卡：停留一个阶段，原地结束回合
	@Test
	public void stayCardEndsTheTurnInPlace() throws Exception {
		Walker player = Phone.newGame(1);
		Phone.giveCard(player, 8);
		Phone.press(Phone.STAR);
		Phone.press(Phone.FIRE);
		assertEquals(10, player.action);
		Phone.waitFor(() -> canvas.currentWalker == 1);
		// The walker never moved; the turn passed after one wait.
		assertEquals(48, player.x);
		assertEquals(48, player.y);
	}
	
	// 驿站 (2,6)：沿路经过拐角 (2,12) 到下一个驿站 (10,12)
	@Test
	public void postStationMovesToTheNextOneOnTheWay() {
		Walker player = Phone.newGame(1);
		Phone.alone();
		Phone.dice(4);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.action == 13);
		// Four squares down from y 48 gives y 144, tile (2,6).
		assertEquals(144, player.y);
		Phone.press(Phone.FIRE);
		// Tile (10,12) is pixel (240, 288); the jump completes within the FIRE press.
		assertEquals(240, player.x);
		assertEquals(288, player.y);
		assertTrue(player.hasDialog);
	}
	
	// 1 号角色付不起租金：出局，房屋变回空地，轮到 2 号；自己 4 级的房屋不再询问
	@Test
	public void programWalkerThatCannotPayGoesOut() {
		Walker player = Phone.newGame(1);
		Phone.dice(3);
		House house = Phone.houseAtTile(1, 5);
		house.owner = 1;
		// On its own level-4 house land asks nothing, and the player's turn ends through the
		// square's event.
		house.icon = 4;
		// A plot owned by walker 1 shows that going out frees its houses.
		House lost = Phone.houseAtTile(4, 1);
		lost.owner = 2;
		lost.icon = 1;
		Walker second = canvas.walkers[1];
		// 10 is below the level-4 rent, so walker 1, also rolling 3, goes out.
		second.money = 10;
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> canvas.currentWalker == 1);
		assertEquals(0, player.action);
		Phone.waitFor(() -> canvas.currentWalker == 2);
		assertEquals(1000, second.state);
		assertEquals(1000, second.action);
		assertEquals(0, lost.owner);
		// The owner gets the full rent, price * (4 + 1) / 2, even though walker 1 could not pay
		// it.
		assertEquals(5000 + canvas.landPrices[house.id] * 5 / 2, player.money);
	}
	
	// 1、2 号出局：玩家之后轮到 3 号，3 号之后回到玩家
	@Test
	public void turnOrderSkipsWalkersThatAreOut() {
		Walker player = Phone.newGame(1);
		for (int i = 1; i < 3; i++) {
			canvas.walkers[i].state = 1000;
			canvas.walkers[i].action = 1000;
		}
		Phone.dice(3);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> player.action == 5);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		// After walker 0, endTurn skips walkers 1 and 2.
		assertEquals(3, canvas.currentWalker);
		Phone.waitFor(() -> canvas.walkers[3].hasDialog);
		Phone.waitFor(() -> canvas.currentWalker == 0);
		// Walker 3's money changed, so it played its turn before the turn came back.
		assertNotEquals(5000, canvas.walkers[3].money);
	}
	
	// 玩家付不起租金：失去一条命，过渡画面后继续；最后一条命之后回到菜单
	@Test
	public void playerThatCannotPayLosesLivesThenReturnsToMenu() {
		Walker player = Phone.newGame(1);
		Phone.alone();
		Phone.dice(3);
		// Both the plot three squares down and the one three squares further belong to walker 1,
		// so each roll of 3 lands on rent.
		Phone.houseAtTile(1, 5).owner = 2;
		Phone.houseAtTile(1, 8).owner = 2;
		// With 10, any rent on these plots drives money below 0 and costs a life.
		player.money = 10;
		Phone.press(Phone.FIRE);
		// Screen 200 is the transition that showTransition starts.
		Phone.waitFor(() -> canvas.screen == 200);
		assertEquals(2, canvas.lives);
		assertEquals(5000, player.money);
		// Waits for the transition to finish sliding before FIRE dismisses it.
		Phone.waitFor(() -> canvas.transitionY == canvas.getHeight());
		Phone.press(Phone.FIRE);
		assertEquals(4, canvas.screen);
		// Forcing the last life: lives reach 0, money stays negative and no game is left to
		// continue.
		canvas.lives = 1;
		player.money = 10;
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> canvas.screen == 200);
		assertEquals(0, canvas.lives);
		Phone.waitFor(() -> canvas.transitionY == canvas.getHeight());
		Phone.press(Phone.FIRE);
		assertEquals(0, canvas.screen);
		assertFalse(canvas.continueAvailable);
	}
}
