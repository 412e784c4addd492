package unnamed;

import com.src.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's canvas and loop. It shows the title (MenuScreen2) or a level (GameSession with its
 * MenuScreen on top), and hands them the keys on the loop thread before each frame's update and
 * paint.
 */
public final class MainCanvas extends GameCanvas implements Runnable {
  public static final int FRAME_MILLIS = 50;
  public static long frameCount;
  public static boolean running = true;

  private MenuScreen2 title;
  private MenuScreen menu;
  private GameSession session;
  private Vector keys = new Vector();

  public MainCanvas() {
    super(false);
    setFullScreenMode(true);
    title = new MenuScreen2((byte) 0);
  }

  public void run() {
    while (running) {
      long start = System.currentTimeMillis();
      frame(getGraphics());
      flushGraphics();
      long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
      if (wait > 0) {
        try {
          Thread.sleep(wait);
        } catch (InterruptedException e) {
          running = false;
        }
      }
    }
    Midlet.instance.exit();
  }

  protected void keyPressed(int keyCode) {
    keys.addElement(new Integer(keyCode));
  }

  /** One frame: the keys pressed since the last one, then update and paint. */
  public void frame(Graphics g) {
    frameCount++;
    while (running && !keys.isEmpty()) {
      int key = ((Integer) keys.elementAt(0)).intValue();
      keys.removeElementAt(0);
      if (title != null) title.keyPressed(key);
      else gameKey(key);
    }
    if (!running) return;
    if (title != null && title.update() == -100) {
      title.release();
      title = null;
      GameSession.score = 0;
      menu = new MenuScreen();
      startLevel(GameState.startLevel);
    }
    if (title != null) {
      title.paint(g);
      return;
    }
    session.update();
    session.paint(g);
    if (GameState.menuActive) {
      menu.paint(g);
      if (!GameState.menuActive) {
        // 122: 重新来过, 80: 进下一关
        if (menu.lastSelection == 122) startLevel(GameState.level);
        else if (menu.lastSelection == 80) startLevel(GameState.level + 1);
        menu.lastSelection = 0;
      }
    }
    // The title's transition into the level uncovers it.
    GameUtil.drawTransition(g);
  }

  private void gameKey(int key) {
    if (GameState.menuActive) {
      if (menu.handleKey(key) == 1) {
        menu.dispose();
        menu = null;
        session = null;
        GameState.session = null;
        title = new MenuScreen2((byte) 2);
      }
    } else if (key == -6) {
      menu.setState((byte) 120);
      GameState.menuActive = true;
    } else if (key == -7) {
      menu.setState((byte) 15);
      GameState.menuActive = true;
    } else {
      session.keyPressed(key);
    }
  }

  private void startLevel(int level) {
    GameState.level = level;
    session = new GameSession(menu);
    GameState.session = session;
    menu.setState((byte) 44);
    GameState.menuActive = true;
  }
}
