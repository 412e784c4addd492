package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The level being played: its time limit, the skater's health, the items' effects and the score.
 * The ice, the skater and the monsters are the Playfield's.
 */
public final class GameSession {
  public static int score;

  private static final int FRAMES_PER_SECOND = 1000 / MainCanvas.FRAME_MILLIS;
  private static final int TIME_LIMIT = 60;
  private static final int FULL_HEALTH = 100;
  private static final int EFFECT_SECONDS = 20;

  private MenuScreen menu;
  private Playfield field;
  private int time = TIME_LIMIT;
  private int health = FULL_HEALTH;
  // 道具剩余时间(秒)
  private int shieldTime, thunderTime, bootsTime;
  private int frames;

  public GameSession(MenuScreen menu) {
    this.menu = menu;
    field = new Playfield(GameState.level);
  }

  /** One frame of play. The clock runs only while no menu is open. */
  public void update() {
    if (GameState.menuActive) return;
    if (++frames % FRAMES_PER_SECOND == 0) {
      time--;
      // 幻影护体挡住攻击, 轰天雷使怪物晕眩
      if (shieldTime == 0 && thunderTime == 0) health -= field.attack();
      if (shieldTime > 0) shieldTime--;
      if (thunderTime > 0) thunderTime--;
      if (bootsTime > 0) bootsTime--;
    }
    if (field.monsters == 0) {
      // 剩余时间每秒3积分
      score += time * 3;
      if (GameState.level < 12) {
        Inventory.getInstance().addLevel(GameState.level + 1);
        menu.setState((byte) 19);
      } else {
        menu.setState((byte) 119);
      }
      GameState.menuActive = true;
    } else if (time <= 0 || health <= 0) {
      menu.setState((byte) 11);
      GameState.menuActive = true;
    }
  }

  public void keyPressed(int keyCode) {
    if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) field.trap();
    else field.move(keyCode, bootsTime > 0 ? 2 : 1);
  }

  /** Applies the item of the shop row. */
  public void useItem(int row) {
    switch (row) {
      case 82: health = FULL_HEALTH; break;         // 超级红心
      case 104: shieldTime = EFFECT_SECONDS; break; // 幻影护体
      case 126: thunderTime = EFFECT_SECONDS; break; // 轰天雷
      case 148: bootsTime = EFFECT_SECONDS; break;  // 速度之靴
      case 170: time += 100; break;                 // 时间道具
      default: break;
    }
  }

  public void paint(Graphics g) {
    field.paint(g);
    g.setColor(0x000000);
    g.drawString("第" + GameState.level + "关", 5, 5, 0);
    g.drawString("时间 " + time, 75, 5, 0);
    g.drawString("血量 " + health, 165, 5, 0);
    g.drawString("积分 " + score, 255, 5, 0);
    String effects = "";
    if (shieldTime > 0) effects += "幻影护体 " + shieldTime + "  ";
    if (thunderTime > 0) effects += "轰天雷 " + thunderTime + "  ";
    if (bootsTime > 0) effects += "速度之靴 " + bootsTime;
    g.drawString(effects, 5, 28, 0);
  }
}
