package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The title's walking skater. Its sheet holds the frames side by side, in three rows: the back
 * layer, the body and the front layer of each frame.
 */
public final class AnimatedSprite {
  // 标题画面的地面和装饰
  public static Layer groundLayer = new Layer("/com/res/menu/ground.png");
  public static Layer decorLayer = new Layer("/com/res/menu/decor.png");

  private static final int STEP = 3;
  private static final int FRAME_MILLIS = 120;

  public boolean movingLeft, movingRight, movingUp, movingDown;
  private Image sheet;
  private int frameW, frameH, frameCount, frame;
  private int x, y;
  private long frameTime;
  // true: 图像水平翻转
  private boolean mirrored;

  public AnimatedSprite(Image sheet, int frameW, int frameH, boolean mirrored) {
    this.sheet = sheet;
    this.frameW = frameW;
    this.frameH = frameH;
    this.mirrored = mirrored;
    frameCount = sheet.getWidth() / frameW;
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /** Moves STEP px along the set flags; while moving, steps the frame every FRAME_MILLIS. */
  public void animate(int tick, long timeMillis) {
    if (movingLeft) x -= STEP;
    if (movingRight) x += STEP;
    if (movingUp) y -= STEP;
    if (movingDown) y += STEP;
    if (tick == 0 || !(movingLeft || movingRight || movingUp || movingDown)) frame = 0;
    else if (timeMillis - frameTime >= FRAME_MILLIS) {
      frame = (frame + 1) % frameCount;
      frameTime = timeMillis;
    }
  }

  private void drawRow(Graphics g, int row) {
    g.drawRegion(sheet, frame * frameW, row * frameH, frameW, frameH,
        mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public void drawBack(Graphics g) {
    drawRow(g, 0);
  }

  public void draw(Graphics g) {
    drawRow(g, 1);
  }

  public void drawFront(Graphics g) {
    drawRow(g, 2);
  }

  public void release() {
    sheet = null;
  }

  /** A still image of the title scene. */
  public static final class Layer {
    private Image image;

    Layer(String path) {
      image = GameUtil.loadImage(path);
    }

    public void draw(Graphics g, int x, int y) {
      g.drawImage(image, x, y, 0);
    }
  }
}
