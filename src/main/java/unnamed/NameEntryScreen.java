/*
 * Lets the player spell a four-char name and, on confirm, puts it with GameSession.score into
 * PlayerData's table. paint draws the chars in 26 px cells starting at x 132, with a bar under the
 * one at the cursor; handleKey changes a char or moves the cursor. reset sets every char back to
 * 'A' and the cursor to the first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The high-score name entry inside MenuScreen's state-43 panel. */
public final class NameEntryScreen {
  private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  private char[] name = new char[4];
  private int cursor;

  public NameEntryScreen() {
    reset();
  }

  public void reset() {
    for (int i = 0; i < name.length; i++) name[i] = 'A';
    cursor = 0;
  }

  public void paint(Graphics g) {
    g.setFont(GameUtil.menuFont);
    g.setColor(0x000000);
    g.drawString("请输入姓名", 180, 110, Graphics.HCENTER | Graphics.BASELINE);
    g.drawString("分数 " + GameSession.score, 180, 140, Graphics.HCENTER | Graphics.BASELINE);
    for (int i = 0; i < name.length; i++) {
      int x = 132 + i * 26;
      g.drawString(String.valueOf(name[i]), x + 8, 190, 0);
      if (i == cursor) g.fillRect(x + 4, 190 + GameUtil.menuFont.getHeight(), 20, 3);
    }
    g.setFont(Font.getDefaultFont());
    g.drawString("确定键保存", 180, 260, Graphics.HCENTER | Graphics.BASELINE);
  }

  /** Returns 1 once the name is saved with GameSession.score, otherwise -1. */
  public int handleKey(int keyCode) {
    // Every char starts as 'A' and is only ever set from LETTERS, so letter is never -1.
    int letter = LETTERS.indexOf(name[cursor]);
    switch (keyCode) {
      // Up and down wrap around the 36 chars: up from '9' gives 'A', and down from 'A' gives '9'
      // because the added length keeps the remainder from going negative.
      case -1: case Canvas.KEY_NUM2: name[cursor] = LETTERS.charAt((letter + 1) % LETTERS.length()); break;
      case -2: case Canvas.KEY_NUM8: name[cursor] = LETTERS.charAt((letter + LETTERS.length() - 1) % LETTERS.length()); break;
      case -3: case Canvas.KEY_NUM4: if (cursor > 0) cursor--; break;
      case -4: case Canvas.KEY_NUM6: if (cursor < name.length - 1) cursor++; break;
      // The name is not reset after saving, so it stays until reset is called.
      case -5: case -6: case Canvas.KEY_NUM5:
        PlayerData.getInstance().add(new String(name), GameSession.score);
        return 1;
      default: break;
    }
    return -1;
  }
}
