/*
 * Walks the title menu, MenuScreen2, from launch through its screens by real key presses. Each
 * test boots afresh and checks the menu's private state and the fields it shares. The tests cover
 * the sound prompt, menu scrolling, level select, SMS unlocks, scores, help, about and sound
 * options.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.boot;
import static unnamed.Phone.frames;
import static unnamed.Phone.num;
import static unnamed.Phone.press;
import static unnamed.Phone.title;

import org.junit.Test;

/** The title menu, MenuScreen2, as the player reaches it from the launch. */
public class TitleTest {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  @Test
  public void soundPromptTurnsTheTuneOnOrLeavesItOff() throws Exception {
    MainCanvas canvas = boot(false);
    // State 0 is the launch prompt. Either soft key leads to the main menu, state 2, and the
    // reboot returns to the prompt.
    assertEquals(0, num(title(canvas), "state"));
    press(canvas, SOFT_RIGHT);
    assertFalse(SoundManager.enabled);
    assertEquals(2, num(title(canvas), "state"));
    canvas = boot(false);
    press(canvas, SOFT_LEFT);
    assertTrue(SoundManager.enabled);
    assertEquals(2, num(title(canvas), "state"));
  }

  @Test
  public void mainMenuScrollsItsFourRowWindowAndWalksTheSkater() throws Exception {
    MainCanvas canvas = boot(false);
    // Three DOWNs reach the fourth row of the window, 215 + 3 * 33 = 314, with no scrolling yet.
    press(canvas, SOFT_RIGHT, DOWN, DOWN, DOWN);
    MenuScreen2 title = title(canvas);
    assertEquals(215, num(title, "menuBaseY"));
    assertEquals(314, num(title, "cursorY"));
    press(canvas, DOWN, DOWN, DOWN, DOWN);
    // Rows are 33 px apart, so a base of 215 - 99 means three rows have scrolled.
    assertEquals(215 - 99, num(title, "menuBaseY"));
    assertEquals(num(title, "exitY"), num(title, "cursorY"));
    press(canvas, UP, UP, UP, UP);
    // Four UPs put the cursor at the top of the window, with two rows still scrolled.
    assertEquals(215 - 66, num(title, "menuBaseY"));
    assertEquals(215, num(title, "cursorY"));
    while (title.animationTick != 1) frames(canvas, 1);
    assertEquals(380, num(title.player, "x"));
    frames(canvas, 10);
    assertTrue(num(title.player, "x") < 380);
  }

  @Test
  public void levelSelectMovesTheCursorAndStartsAnOpenLevel() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, FIRE);
    MenuScreen2 title = title(canvas);
    assertEquals(1, num(title, "state"));
    // From level 0, RIGHT adds 1 and DOWN adds 3, giving 4, which fits three levels to a row.
    press(canvas, RIGHT, DOWN);
    assertEquals(4, num(title, "selectedLevel"));
    press(canvas, UP, LEFT);
    assertEquals(0, num(title, "selectedLevel"));
    assertEquals(1, title.levelStates[0]);
    assertEquals(0, title.levelStates[1]);
    // An open level closes the title, sets GameState.level one higher than the index, and hands
    // over to the game menu in state 44.
    press(canvas, FIRE);
    assertNull(title(canvas));
    assertEquals(1, GameState.level);
    assertTrue(GameState.menuActive);
    assertEquals(44, num(Phone.menu(canvas), "state"));
  }

  @Test
  public void closedLevelOpensBySmsOnlyWhenPaidAndEveryThirdGivesAGiftPack() throws Exception {
    MainCanvas canvas = boot(false);
    // RIGHT selects closed level 1, and FIRE opens the SMS prompt, subState 1.
    press(canvas, SOFT_RIGHT, FIRE, RIGHT, FIRE);
    MenuScreen2 title = title(canvas);
    assertEquals(1, num(title, "subState"));
    press(canvas, FIRE);
    Phone.awaitSms();
    // An unpaid send fails, and the level stays closed.
    assertTrue(SmsSender.sendFailed);
    assertEquals(0, title.levelStates[1]);
    press(canvas, SOFT_RIGHT);
    assertEquals(0, num(title, "subState"));
    // Each pass opens the prompt and sends. After the flag is set, one frame lets the title act on
    // it. SOFT_RIGHT closes the prompt and RIGHT moves to the next closed level.
    for (int level = 1; level <= 3; level++) {
      press(canvas, FIRE, FIRE);
      Phone.awaitSms();
      SmsSender.sentOk = true; // a paid send: only a test can make one
      frames(canvas, 1);
      press(canvas, SOFT_RIGHT, RIGHT);
      assertEquals(1, title.levelStates[level]);
    }
    assertEquals(3, GameData.getInstance().smsCount);
    // Three paid sends give a smsCount of 3 and one gift pack.
    assertEquals(1, GameData.getInstance().giftPackCount);
  }

  @Test
  public void scoreTableShowsTheBestFirst() throws Exception {
    boot(false);
    PlayerData.getInstance().add("AAAA", 10);
    PlayerData.getInstance().add("BBBB", 30);
    // The keepData boot reloads the two scores that were saved.
    MainCanvas canvas = boot(true);
    press(canvas, SOFT_RIGHT, DOWN, FIRE);
    MenuScreen2 title = title(canvas);
    assertEquals(3, num(title, "state"));
    String[] names = (String[]) Phone.get(title, "scoreNames");
    String[] scores = (String[]) Phone.get(title, "scoreValues");
    // An empty third slot shows its score as "0".
    assertEquals("BBBB 30 AAAA 10 0", names[0] + " " + scores[0] + " " + names[1] + " " + scores[1] + " " + scores[2]);
    press(canvas, SOFT_RIGHT);
    assertEquals(2, num(title, "state"));
  }

  @Test
  public void helpPagesTurnWithLeftAndRightAndStopAtTheLast() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, DOWN, DOWN, DOWN, FIRE);
    MenuScreen2 title = title(canvas);
    assertEquals(4, num(title, "state"));
    assertTrue(title.introPageCount > 1);
    press(canvas, RIGHT);
    // Pages count from 1. LEFT stops at 1, and RIGHT stops at introPageCount + 1.
    assertEquals(2, title.currentPage);
    press(canvas, LEFT, LEFT);
    assertEquals(1, title.currentPage);
    for (int i = 0; i < title.introPageCount + 3; i++) press(canvas, RIGHT);
    assertEquals(title.introPageCount + 1, title.currentPage);
    press(canvas, SOFT_RIGHT);
    assertEquals(2, num(title, "state"));
  }

  @Test
  public void aboutShowsTheDeveloperInfo() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, DOWN, DOWN, DOWN, DOWN, FIRE);
    MenuScreen2 title = title(canvas);
    assertEquals(5, num(title, "state"));
    assertTrue(title.developerInfo.size() >= 3);
    press(canvas, SOFT_RIGHT);
    assertEquals(2, num(title, "state"));
  }

  @Test
  public void soundOptionsTurnTheTuneOnAndOff() throws Exception {
    MainCanvas canvas = boot(false);
    // DOWN, DOWN, FIRE opens the sound options, state 6.
    press(canvas, SOFT_RIGHT, DOWN, DOWN, FIRE);
    MenuScreen2 title = title(canvas);
    assertEquals(6, num(title, "state"));
    press(canvas, SOFT_LEFT);
    assertTrue(SoundManager.enabled);
    assertEquals(2, num(title, "state"));
    // The cursor still rests on the sound row, so FIRE reopens the options and SOFT_RIGHT turns
    // the tune off.
    press(canvas, FIRE, SOFT_RIGHT);
    assertFalse(SoundManager.enabled);
    assertEquals(2, num(title, "state"));
  }
}
