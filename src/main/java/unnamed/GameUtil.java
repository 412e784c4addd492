package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared state and drawing helpers of both menu screens: the animated menu panel, the title's
 * screen transition, text wrapping and paging, digit images and the record stores.
 */
public final class GameUtil {
  // 屏幕中心
  public static int centerX = 180, centerY = 180;

  // 菜单面板: panelX/panelY 为中心, panelState 1 为完全打开
  public static int panelX = centerX, panelY = centerY, panelHalfWidth, panelHalfHeight, panelState;
  public static boolean closePanel;

  // 标题画面切换
  public static boolean inputEnabled = true;
  public static boolean transitionDone;
  private static final int TRANSITION_STEPS = 6;
  private static int transitionStep;

  // 短信页码
  public static int pageNumber = 1;

  // 字体: wrapText 按 font 计算宽度
  public static Font font = Font.getDefaultFont();
  public static Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public static Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  // 按键图标
  public static Image okKeyImage = loadImage("/com/res/menu/ok.png");
  public static Image backKeyImage = loadImage("/com/res/menu/back.png");
  public static Image sendKeyImage = loadImage("/com/res/menu/send.png");
  public static Image levelCursorImage = loadImage("/com/res/menu/cursor.png");

  public static TextBox textBox = new TextBox();

  public static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (IOException e) {
      System.out.println("missing image " + path);
      return null;
    }
  }

  /** Lines no wider than width px, broken at '\n'; a char of noLineStart never begins a line. */
  public static Vector wrapText(String text, int width, String noLineStart) {
    return wrapText(text, width, noLineStart, font);
  }

  private static Vector wrapText(String text, int width, String noLineStart, Font font) {
    Vector lines = new Vector();
    StringBuffer line = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n') {
        lines.addElement(line.toString());
        line.setLength(0);
        continue;
      }
      if (line.length() > 0 && font.stringWidth(line.toString()) + font.charWidth(c) > width) {
        // The chars that may not begin a line take the last chars of this line down with them.
        int cut = line.length();
        while (cut > 1 && noLineStart.indexOf(cut == line.length() ? c : line.charAt(cut)) >= 0) cut--;
        String rest = line.toString().substring(cut);
        lines.addElement(line.toString().substring(0, cut));
        line.setLength(0);
        line.append(rest);
      }
      line.append(c);
    }
    if (line.length() > 0) lines.addElement(line.toString());
    return lines;
  }

  private static int lineHeight() {
    return font.getHeight() + 2;
  }

  /** The number of whole pages of pageHeight px. */
  public static int pageCount(Vector lines, int pageHeight) {
    return lines.size() / (pageHeight / lineHeight());
  }

  /** Draws page (1-based) of the lines, pageHeight px tall, in the current font and colour. */
  public static void drawPagedText(Vector lines, Graphics g, int x, int y, int pageHeight, int page, int anchor) {
    int perPage = pageHeight / lineHeight();
    for (int row = 0, i = (page - 1) * perPage; row < perPage && i < lines.size(); row++, i++) {
      g.drawString((String) lines.elementAt(i), x, y + row * lineHeight(), anchor);
    }
  }

  public static void drawText(Vector lines, Graphics g, int x, int y) {
    drawPagedText(lines, g, x, y, lines.size() * lineHeight(), 1, 0);
  }

  /**
   * Draws text wrapped to w, moved up by scroll and clipped to the box. A color of -1 keeps the
   * current colour. Returns how far the text overflows h.
   */
  public static int drawWrappedText(Graphics g, String text, int x, int y, int w, int h, int color, int scroll) {
    Vector lines = wrapText(text, w, "?!,.，。！？");
    if (color != -1) g.setColor(color);
    int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
    g.clipRect(x, y, w, h);
    drawText(lines, g, x, y - scroll);
    g.setClip(clipX, clipY, clipW, clipH);
    return lines.size() * lineHeight() - h;
  }

  public static void drawDigits(Graphics g, Image[] digits, int x, int y, int value, int step) {
    String s = String.valueOf(value);
    for (int i = 0; i < s.length(); i++) {
      g.drawImage(digits[s.charAt(i) - '0'], x + i * step, y, 0);
    }
  }

  /**
   * The menu panel in the colour set on g, opening from its centre to halfW x halfH. panelState is
   * 1 only while it is fully open. Once closePanel is set it closes, and returns 1 on the frame it
   * has closed.
   */
  public static int drawMenuPanel(Graphics g, int halfW, int halfH, int speed) {
    if (closePanel) {
      panelState = 0;
      panelHalfWidth = Math.max(0, panelHalfWidth - speed * 4);
      panelHalfHeight = Math.max(0, panelHalfHeight - speed * 4);
      if (panelHalfWidth == 0 && panelHalfHeight == 0) {
        closePanel = false;
        return 1;
      }
    } else if (panelState == 0) {
      panelHalfWidth = Math.min(halfW, panelHalfWidth + speed * 4);
      panelHalfHeight = Math.min(halfH, panelHalfHeight + speed * 4);
      if (panelHalfWidth == halfW && panelHalfHeight == halfH) panelState = 1;
    }
    g.fillRect(panelX - panelHalfWidth, panelY - panelHalfHeight, panelHalfWidth * 2, panelHalfHeight * 2);
    g.setColor(0x3060A0);
    g.drawRect(panelX - panelHalfWidth, panelY - panelHalfHeight, panelHalfWidth * 2, panelHalfHeight * 2);
    return 0;
  }

  /** The full-screen SMS page background; style is the number of extra frame lines. */
  public static void drawPanel(Graphics g, int x, int y, int w, int h, int style) {
    g.setColor(0x16365C);
    g.fillRect(x, y, w, h);
    g.setColor(0xC7EBFB);
    for (int i = 0; i <= style; i++) {
      g.drawRect(x + 4 + i * 3, y + 4 + i * 3, w - 9 - i * 6, h - 9 - i * 6);
    }
  }

  /**
   * While input is disabled, covers the screen step by step, sets transitionDone once covered,
   * uncovers it and enables input again.
   */
  public static void drawTransition(Graphics g) {
    if (inputEnabled) return;
    transitionStep++;
    int covered = transitionStep <= TRANSITION_STEPS ? transitionStep : 2 * TRANSITION_STEPS - transitionStep;
    int h = centerY * covered / TRANSITION_STEPS;
    g.setColor(0x000000);
    g.fillRect(0, 0, centerX * 2, h);
    g.fillRect(0, centerY * 2 - h, centerX * 2, h);
    if (transitionStep == TRANSITION_STEPS) transitionDone = true;
    if (transitionStep >= 2 * TRANSITION_STEPS) {
      transitionStep = 0;
      inputEnabled = true;
    }
  }

  /** The bytes of a record store's first record, or null while it has none. */
  static byte[] readRecord(String storeName) {
    try {
      RecordStore rs = RecordStore.openRecordStore(storeName, true);
      byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
      rs.closeRecordStore();
      return data;
    } catch (Exception e) {
      return null;
    }
  }

  static void writeRecord(String storeName, byte[] data) {
    try {
      RecordStore rs = RecordStore.openRecordStore(storeName, true);
      if (rs.getNumRecords() > 0) rs.setRecord(1, data, 0, data.length);
      else rs.addRecord(data, 0, data.length);
      rs.closeRecordStore();
    } catch (Exception e) {
      System.out.println("save " + storeName + ": " + e);
    }
  }

  /** A text box that wraps its text once and draws it in its font. */
  public static final class TextBox {
    private String text;
    private Vector lines;
    private Font font;
    private int x, y, height;

    public void clear() {
      text = null;
      lines = null;
    }

    public void setText(String text, Font font, int x, int y, int width, int height) {
      if (text.equals(this.text)) return;
      this.text = text;
      this.font = font;
      this.x = x;
      this.y = y;
      this.height = height;
      lines = wrapText(text, width, "?!,.，。！？", font);
    }

    public void draw(Graphics g, int color) {
      if (lines == null) return;
      g.setFont(font);
      g.setColor(color);
      drawPagedText(lines, g, x, y, height, 1, 0);
    }
  }
}
