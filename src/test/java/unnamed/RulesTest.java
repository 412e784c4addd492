/*
 * Covers saved data that a keepData boot must reload, line wrapping, menu key timing, and health
 * over a timed level. Each test boots the device afresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.boot;
import static unnamed.Phone.frames;
import static unnamed.Phone.menu;
import static unnamed.Phone.num;
import static unnamed.Phone.press;

import java.util.Vector;

import org.junit.Test;

/** The saved data across a restart, and the game's rules. */
public class RulesTest {
  /**
   * These are the negative key codes that the canvas receives for the direction, fire and soft
   * keys.
   */
  static final int DOWN = -2, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  @Test
  public void savedDataIsKeptAcrossARestart() throws Exception {
    boot(false);
    GameData.save(1, 2, 3, 4, 5, 6, 7);
    Inventory.getInstance().addLevel(5);
    PlayerData.getInstance().add("SAVE", 42);
    // This clears the singletons but keeps the stores, so each getInstance below reads back what
    // was saved.
    boot(true);
    GameData data = GameData.getInstance();
    assertEquals("1 2 3 4 5 6 7", data.heartCount + " " + data.shieldCount + " " + data.thunderCount + " "
        + data.bootsCount + " " + data.reverseCount + " " + data.giftPackCount + " " + data.smsCount);
    // addLevel(5) opens the fifth slot, and the first slot stays open.
    assertEquals("1 0 0 0 1", Inventory.getInstance().levelStates[0] + " " + Inventory.getInstance().levelStates[1]
        + " " + Inventory.getInstance().levelStates[2] + " " + Inventory.getInstance().levelStates[3] + " "
        + Inventory.getInstance().levelStates[4]);
    assertEquals("SAVE", PlayerData.getInstance().names[0]);
    assertEquals(42, PlayerData.getInstance().scores[0]);
  }

  @Test
  public void wrappedLinesFitTheirWidthBreakAtNewlinesAndNeverBeginWithTheGivenChars() throws Exception {
    boot(false);
    // Only four characters fit. The first line backs off to three, since "!" may not begin a line.
    // "冰!冰冰" follows, and the newline forces the lone "冰" onto a line of its own.
    int width = GameUtil.font.stringWidth("冰冰冰冰");
    Vector lines = GameUtil.wrapText("冰冰冰冰!冰冰\n冰", width, "!");
    assertEquals(3, lines.size());
    assertEquals("冰冰冰", lines.elementAt(0));
    assertEquals("冰!冰冰", lines.elementAt(1));
    assertEquals("冰", lines.elementAt(2));
    for (int i = 0; i < lines.size(); i++) assertTrue(GameUtil.font.stringWidth((String) lines.elementAt(i)) <= width);
  }

  @Test
  public void menusTakeKeysOnlyOnceTheirPanelIsOpen() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, FIRE, FIRE, FIRE);
    // Both keys arrive before any frame runs. The DOWN comes before the panel has opened, so the
    // cursor stays on the first row at 130.
    canvas.keyPressed(SOFT_RIGHT);
    canvas.keyPressed(DOWN);
    frames(canvas, 20);
    assertEquals(130, num(menu(canvas), "cursorY"));
    // Once the panel is open, DOWN moves the cursor one row of 25 px.
    press(canvas, DOWN);
    assertEquals(155, num(menu(canvas), "cursorY"));
  }

  @Test
  public void shieldStopsTheMonstersHitsAndHealthAtZeroLosesTheLevel() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, FIRE, FIRE, FIRE);
    GameSession session = GameState.session;
    session.useItem(104);
    session.useItem(170);
    // A count of 20 * n reads as n seconds. Health drops by 10 over the next 200 frames, one point
    // every 20 frames, so the first 400 frames do no damage.
    frames(canvas, 20 * 20);
    assertEquals(100, num(session, "health"));
    frames(canvas, 20 * 10);
    assertEquals(90, num(session, "health"));
    frames(canvas, 20 * 90);
    assertEquals(0, num(session, "health"));
    // The level is lost on health alone, with time left, and the menu goes to state 11.
    assertTrue(num(session, "time") > 0);
    assertEquals(11, num(menu(canvas), "state"));
  }
}
