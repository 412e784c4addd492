/*
 * Drives levels with keys and frames as a player would, then checks GameState, the menu's state
 * number, the saved counts, levels and scores. play leads from the title into a chosen open level
 * and checks that no menu is open. The tests cover the level info, the item menu and its SMS
 * buying, the system menu, losing on time with a retry, winning, the last level and the name
 * entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.boot;
import static unnamed.Phone.frames;
import static unnamed.Phone.menu;
import static unnamed.Phone.num;
import static unnamed.Phone.press;
import static unnamed.Phone.title;

import org.junit.Test;

/** A level: GameSession with the MenuScreen over it, started from the title as the player does. */
public class LevelTest {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  /** From the title into the chosen open level, past its level info. */
  private static MainCanvas play(MainCanvas canvas, int... levelSelectKeys) throws Exception {
    // The first fire picks the level and starts it on state 44; after the select keys, the two
    // fires close the level info.
    press(canvas, SOFT_RIGHT, FIRE);
    press(canvas, levelSelectKeys);
    press(canvas, FIRE, FIRE);
    assertFalse(GameState.menuActive);
    return canvas;
  }

  private static void fullScoreTable() {
    // Five entries of 10000 fill every row, so any later score below 10000 gets no place in the
    // table.
    for (int i = 0; i < 5; i++) PlayerData.getInstance().add("TOP", 10000);
  }

  @Test
  public void levelInfoShowsTheLevelAndItsTip() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, FIRE, FIRE);
    assertEquals(44, num(menu(canvas), "state"));
    assertEquals("第1 关", MenuScreen.levelLabel);
    press(canvas, FIRE);
    assertFalse(GameState.menuActive);
  }

  @Test
  public void itemMenuUsesAnItemAndTheGiftPackAddsThirtyOfEachAndOpensAllLevels() throws Exception {
    boot(false);
    // One shield and one gift pack are stored before the canvas is booted again, so the item menu
    // has them to use.
    GameData.save(0, 1, 0, 0, 0, 1, 0);
    MainCanvas canvas = play(boot(true));
    press(canvas, SOFT_LEFT, DOWN, FIRE);
    assertFalse(GameState.menuActive);
    assertEquals(0, GameData.getInstance().shieldCount);
    // At least 19 rather than 20, as a clock second may already have counted it down.
    assertTrue(num(GameState.session, "shieldTime") >= 19);
    press(canvas, SOFT_LEFT, UP, FIRE);
    GameData data = GameData.getInstance();
    // The gift pack is used up and brings each of the five other items to 30, the shield from 0
    // after its use.
    assertEquals("30 30 30 30 30 0", data.heartCount + " " + data.shieldCount + " " + data.thunderCount + " "
        + data.bootsCount + " " + data.reverseCount + " " + data.giftPackCount);
    assertEquals(1, Inventory.getInstance().levelStates[11]);
  }

  @Test
  public void itemsAtZeroAreBoughtBySmsOnlyWhenPaid() throws Exception {
    MainCanvas canvas = play(boot(false));
    press(canvas, SOFT_LEFT, DOWN, DOWN, FIRE);
    // With thunder at 0, fire on its row leads to the menu's SMS sub-state 2 instead of using it.
    assertEquals(2, MenuScreen.subState);
    press(canvas, FIRE);
    Phone.awaitSms();
    frames(canvas, 1);
    // A failed send adds nothing.
    assertTrue(SmsSender.sendFailed);
    assertEquals(0, GameData.getInstance().thunderCount);
    SmsSender.sentOk = true; // a paid send: only a test can make one
    frames(canvas, 1);
    // A paid send adds 20 thunder and counts one SMS.
    assertEquals(20, GameData.getInstance().thunderCount);
    assertEquals(1, GameData.getInstance().smsCount);
    press(canvas, SOFT_RIGHT);
    assertEquals(1, MenuScreen.subState);
  }

  @Test
  public void systemMenuGoesOnTogglesSoundShowsTheIntroductionAndExits() throws Exception {
    boot(false);
    fullScoreTable();
    MainCanvas canvas = play(boot(true));
    MenuScreen menu = menu(canvas);
    // Right soft key opens state 15 through gameKey, and fire on its first entry goes back to the
    // level.
    press(canvas, SOFT_RIGHT, FIRE);
    assertFalse(GameState.menuActive);
    press(canvas, SOFT_RIGHT, DOWN, FIRE);
    assertTrue(SoundManager.enabled);
    press(canvas, FIRE);
    assertFalse(SoundManager.enabled);
    // Down and fire open the introduction, and right turns it to its second page.
    press(canvas, DOWN, FIRE, RIGHT);
    assertEquals(2, num(menu, "state"));
    assertEquals(2, menu.pageIndex);
    press(canvas, SOFT_RIGHT, DOWN, FIRE);
    assertNotNull(title(canvas));
  }

  @Test
  public void levelIsLostWhenTheTimeRunsOutAndRetryStartsItAgainWithScoreZero() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, FIRE, FIRE);
    frames(canvas, 100); // the clock stands while a menu is open
    assertEquals(60, num(GameState.session, "time"));
    press(canvas, FIRE);
    GameSession.score = 99;
    // At 20 frames a second (1000 / FRAME_MILLIS 50), 60 * 20 frames run the 60-second limit down
    // to 0, which opens the loss panel, state 11.
    frames(canvas, 60 * 20);
    assertEquals(11, num(menu(canvas), "state"));
    GameSession lost = GameState.session;
    press(canvas, FIRE);
    // Fire on the loss panel retries: a new GameSession starts on the same level with state 44 and
    // score 0.
    assertEquals(0, GameSession.score);
    assertTrue(GameState.session != lost);
    assertEquals(44, num(menu(canvas), "state"));
    assertEquals(1, GameState.level);
  }

  @Test
  public void levelIsWonWhenAllMonstersAreTrappedAndTheNextOneOpens() throws Exception {
    MainCanvas canvas = play(boot(false));
    // The three fires win level 1, which adds 3 points per second left and opens level 2, index 1.
    press(canvas, FIRE, FIRE, FIRE);
    assertEquals(19, num(menu(canvas), "state"));
    assertEquals(3 * num(GameState.session, "time"), GameSession.score);
    assertEquals(1, Inventory.getInstance().levelStates[1]);
    press(canvas, FIRE);
    assertEquals(2, GameState.level);
    assertEquals(44, num(menu(canvas), "state"));
    assertEquals("第2 关", MenuScreen.levelLabel);
  }

  @Test
  public void winningLevelTwelveShowsTheVictoryAndGoesBackToTheTitle() throws Exception {
    boot(false);
    Inventory.getInstance().refill();
    fullScoreTable();
    // With all levels open, these select keys reach level 12.
    MainCanvas canvas = play(boot(true), DOWN, DOWN, DOWN, RIGHT, RIGHT);
    assertEquals(12, GameState.level);
    // Winning level 12 gives state 119 instead of 19, since GameSession opens no level past 12.
    for (int i = 0; i < 14; i++) press(canvas, FIRE);
    assertEquals(119, num(menu(canvas), "state"));
    press(canvas, SOFT_RIGHT);
    // Right soft key on the victory panel ends the level and brings back the title made in state
    // 2.
    assertEquals(2, num(title(canvas), "state"));
  }

  @Test
  public void goodScoreAsksForANameThatTheScoreTableThenShows() throws Exception {
    MainCanvas canvas = play(boot(false));
    press(canvas, FIRE, FIRE, FIRE, DOWN, FIRE);
    assertEquals(43, num(menu(canvas), "state"));
    // UP makes the first char 'B', RIGHT moves the cursor, and two UPs make the second 'C', giving
    // "BCAA".
    press(canvas, UP, RIGHT, UP, UP, FIRE);
    assertEquals("BCAA", PlayerData.getInstance().names[0]);
    assertEquals(GameSession.score, PlayerData.getInstance().scores[0]);
    press(canvas, DOWN, FIRE); // the title takes keys again after its transition
    assertEquals("BCAA", ((String[]) Phone.get(title(canvas), "scoreNames"))[0]);
  }
}
