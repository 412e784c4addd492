/*
 * Checks that two entries of the system menu end the game: the one six rows down, and the one five
 * rows down, which also sets showMoreGames. After the keys running is false, and running the
 * canvas loop then has to reach Midlet.exit and notifyDestroyed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.boot;
import static unnamed.Phone.press;

import com.src.Midlet;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** Exit and More games end the MIDlet. */
public class ExitTest {
  static final int DOWN = -2, FIRE = -5, SOFT_RIGHT = -7;

  @Test
  public void exitEndsTheMidlet() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
    assertFalse(MainCanvas.running);
    assertFalse(Midlet.instance.showMoreGames);
    // With running already false, the loop body is skipped and run goes straight to Midlet.exit.
    canvas.run();
    assertTrue(destroyed());
  }

  @Test
  public void moreGamesEndsTheMidletAndAsksForThePage() throws Exception {
    MainCanvas canvas = boot(false);
    press(canvas, SOFT_RIGHT, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
    assertFalse(MainCanvas.running);
    assertTrue(Midlet.instance.showMoreGames);
    canvas.run();
    assertTrue(destroyed());
  }

  /** Whether the MIDlet has told the phone that it ended (notifyDestroyed). */
  private static boolean destroyed() throws Exception {
    // Reads the flag from the MIDlet class by reflection, so the check needs that class to hold a
    // field named destroyed.
    Field destroyed = MIDlet.class.getDeclaredField("destroyed");
    destroyed.setAccessible(true);
    return destroyed.getBoolean(Midlet.instance);
  }
}
