/*
 * Stand-in for the ice, the skater and the monsters, which are not in this code. It holds the
 * level's monsters, and each FIRE press in play stands for one monster trapped; the monsters on
 * the ice hit the skater once a second, and the arrows move the skater.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class Playfield {
  int monsters;
  private int x = 180, y = 240;

  Playfield(int level) {
    monsters = level + 2;
  }

  void trap() {
    if (monsters > 0) monsters--;
  }

  /** The damage that the monsters on the ice do in one second. */
  int attack() {
    return monsters > 0 ? 1 : 0;
  }

  void move(int keyCode, int speed) {
    switch (keyCode) {
      case -1: case Canvas.KEY_NUM2: y = Math.max(50, y - 6 * speed); break;
      case -2: case Canvas.KEY_NUM8: y = Math.min(330, y + 6 * speed); break;
      case -3: case Canvas.KEY_NUM4: x = Math.max(10, x - 6 * speed); break;
      case -4: case Canvas.KEY_NUM6: x = Math.min(350, x + 6 * speed); break;
      default: break;
    }
  }

  void paint(Graphics g) {
    g.setColor(0xDDF3FF);
    g.fillRect(0, 0, 360, 360);
    g.setColor(0x8040C0);
    for (int i = 0; i < monsters; i++) g.fillRect(30 + (i % 7) * 44, 60 + (i / 7) * 44, 24, 24);
    g.setColor(0x2050A0);
    g.fillRect(x - 8, y - 10, 16, 20);
  }
}
