/*
 * Draws and drives a set of panel screens chosen by the state byte: main menu, intro pages, lose
 * and level-clear prompts, level info, victory text, name entry and an item shop. paint and
 * handleKey share that state, the cursor fields and pendingAction. handleKey usually only sets
 * GameUtil.closePanel and pendingAction, and paint applies the choice on the frame where
 * GameUtil.drawMenuPanel returns 1, either by calling setState or by clearing GameState.menuActive
 * and copying pendingAction into lastSelection. Keys are ignored unless GameUtil.panelState is 1.
 * The shop copies item counts from GameData, spends one item or moves to an SMS page when a count
 * is zero, and credits items in paint once SmsSender reports success.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
  // 光标位置和状态
  private int resultCursorY = 180;
  /**
   * Selects the screen: 2, 11, 15, 19, 43, 44, 119 and 120 are handled. Any other value paints
   * nothing and ignores keys.
   */
  private byte state;

  // 各种按钮和提示图片
  private Image imgStart = null;
  private Image imgIntro = null;
  private Image imgOption = null;
  private Image imgSoundOff = null;
  private Image imgSoundOn = null;
  private Image imgExit = null;
  private Image imgLevelClear = null;

  // 子菜单和文本相关
  public NameEntryScreen subMenu = null;
  public Vector introLines = null;
  /**
   * Used as the page height both for counting intro pages and for drawing them, so the two stay
   * consistent.
   */
  public int introPageHeight = 155;
  public int introTextWidth = 150;
  public int introPageCount;
  /**
   * 1-based intro page number. setState resets it to 1.
   */
  public int pageIndex = 1;

  // 选择和发送相关
  public int lastSelection;
  public int pendingAction;
  /**
   * paint keeps running the success branch every frame while SmsSender.sentOk stays true. This
   * flag makes the item credit happen only once per send.
   */
  public boolean messageSent = false;

  // 关卡提示
  public static StringBuffer levelPrefix = new StringBuffer("第");
  public static String levelSuffix = " 关";
  public static String levelLabel;
  /**
   * Level for which levelLabel was last built. The starting value 0 makes the first paint build
   * the label for any level other than 0.
   */
  public static int lastLevel = 0;

  // 提示文本偏移
  public int offsetX = 60;
  public int offsetY = 28;
  /**
   * Indexed by GameState.level - 1, so level 1 shows the first entry. With 12 entries, the level
   * must lie between 1 and 12 when state 44 is painted.
   */
  public static final String[] tips = {
    "用冰刀画个圈圈，把怪物圈起来消灭掉！",
    "小心冰块，否则会滑出去很远的,你也可以消灭冰块哦！",
    "冰比水轻，浮冰的大部分在水下！",
    "设下圈套，当怪物进去时就收线！",
	"小心西边，山上的积雪很不稳定！",
	"那只怪物一眼就看中你了，别走嘛！",
	"为什么怪牛看到你就会发狂呢！",
	"发狂的怪牛会不顾一切的猛冲！",
    "旋转，跳跃，永不停歇！",
	"怪物凶猛，请多保重！",
    "红色警报，天外飞象！",
    "炸弹落在身边也要翩翩起舞！"    
  };
  // 光标位置
  private int cursorY = 130;

  // 菜单状态和位置
  public static byte subState = 1;
  /**
   * Also serves as the selected item's id: rows 82, 104, 126, 148, 170 and 192 select the heart,
   * shadow, thunder, speed, time and gift entries, and the value is passed to useItem.
   */
  public int itemY = 82; // 当前选中物品的Y坐标

  // 各种物品的数量
  public int heartCount;   // 超级红心
  public int shadowCount;  // 幻影护体
  public int speedCount;   // 速度之靴
  public int thunderCount; // 轰天雷
  public int timeCount;    // 时间道具
  public int giftCount;    // 游戏大礼包

  // 累计发送短信次数
  public int smsCount;

  // 物品说明框的位置和大小
  public int boxX = 90, boxY = 214, boxWidth = 175, boxHeight = 63;

  // 文本滚动
  public int tipScroll = 0;

  // 待发送的消息
  public String pendingMessage = null;
  /**
   * Set by the first confirm on the send page so that SmsSender.startSending runs once. While it
   * is false, paint shows the send-key image instead of a status line.
   */
  public boolean sendStarted = false;

  // 绘制计数
  public int drawCount = 0;

  public MenuScreen() {
    loadImages();
  }

  // 切换菜单状态
  public final void setState(byte newState) {
    GameData.getInstance().save();
    GameUtil.textBox.clear();
    state = newState;
    GameUtil.panelX = GameUtil.centerX;
    GameUtil.panelY = GameUtil.centerY;
    GameUtil.panelHalfWidth = 0;
    GameUtil.panelHalfHeight = 0;
    GameUtil.panelState = 0;
    // -999 means no deferred action. -1000 (intro) and -1001 (name entry) are applied in paint
    // once drawMenuPanel returns 1. Other values are handed to the caller through lastSelection.
    pendingAction = -999;
    pageIndex = 1;
    itemY = 82;
    subState = 1;
  }

  // 加载图片资源
  private void loadImages() {
    // Each image is loaded once per MenuScreen, and dispose drops all of them.
    imgStart = GameUtil.loadImage("/com/res/menu/R1.png"); // 开始游戏
    imgIntro = GameUtil.loadImage("/com/res/menu/R2.png");  // 游戏介绍
    imgOption = GameUtil.loadImage("/com/res/menu/R3.png"); // 选项
    imgSoundOff = GameUtil.loadImage("/com/res/menu/R0.png"); // 音效关闭
    imgSoundOn = GameUtil.loadImage("/com/res/menu/R5.png");  // 音效开启
    imgExit = GameUtil.loadImage("/com/res/menu/R4.png");     // 退出
    imgLevelClear = GameUtil.loadImage("/com/res/menu/tongguan.png"); // 通关提示

    subMenu = new NameEntryScreen();

    // Wraps the whole intro text to introTextWidth (150) pixels into a Vector of lines, which
    // drawPagedText later splits into pages.
    introLines = GameUtil.wrapText("游戏介绍:\n很久很久以前北极冰原上住着一个名叫布丁的小伙子， 但是由于其他地区天气非常炎热.许多怪物都来抢占布丁的家园...可是布丁没有武器..只有他那喜爱的冰刀.请你通过溜冰把冰面划出个坑冻死那群怪物吧！\n"
        + "游戏技巧:\n千万不要从后面追怪物哦，可以巧妙的在他前进方向画坑埋伏。\n"
        + "操作说明:\n左软键:道具菜单\n右软键:系统菜单\n方向键上下左右及数字键2,8,4,6控制人物的上下左右移动,通过控制人物的移动使冰刀在冰面上划出一个冰坑来消灭怪物\n"
        + "数字键7：使用超级红心\n数字键9: 使用幻影护体\n数字键0: 使用轰天雷\n星花*键: 使用速度之靴\n＃键盘 : 使用时间逆转\n当道具数量为0的时候点击确定键可以获得大量道具\n"
        + "关卡选择:\n当你想玩未曾达到的关卡时,可以点播一次服务开启本关卡\n.当本关卡胜利后自动会开启下一关关卡。\n"
        + "游戏大礼包(特别推荐):\n只要累计点播每3次将获赠游戏大礼包.游戏每样道具都会增加30个，更重要的是能开启所有关卡,此礼包在游戏中道具菜单中使用\n"
        + "其他说明:\n当消灭所有的怪物后才能过关,所剩余的时间按每秒增加3积分。如果游戏时间为0或者血量为0的时候游戏失败。",
        introTextWidth, "?!");
    // introPageCount bounds how far pageIndex can advance on the intro page.
    introPageCount = GameUtil.pageCount(introLines, introPageHeight);
  }

  // 绘制菜单
  public final void paint(Graphics g) {
    // Each case draws its screen. Intro, main menu, level info and the shop list also put the back
    // and ok key images in the bottom corners.
    switch (state) {
      case 2: // 介绍页
        paintIntro(g);
        // 绘制底部图标
        g.drawImage(GameUtil.backKeyImage, 302, 335, 0);
        g.drawImage(GameUtil.okKeyImage, 2, 335, 0);
        break;
      case 11: // 游戏失败
        paintLose(g);
        break;
      case 15: // 主菜单
        paintMainMenu(g);
        // 绘制底部图标
        g.drawImage(GameUtil.backKeyImage, 302, 335, 0);
        g.drawImage(GameUtil.okKeyImage, 2, 335, 0);
        break;
      case 19: // 通关提示
        paintLevelClear(g);
        break;
      case 43: // 子菜单
        g.setColor(0xC7EBFB);
        // The return value of drawMenuPanel is not checked here. State 43 is left only through
        // subMenu.handleKey returning 1 in handleKey.
        GameUtil.drawMenuPanel(g, 88, 120, 4);
        // The name-entry screen is painted only while panelState is 1.
        if (GameUtil.panelState == 1) subMenu.paint(g);
        break;
      case 44: // 关卡信息
        paintLevelInfo(g);
        // 绘制底部图标
        g.drawImage(GameUtil.backKeyImage, 302, 335, 0);
        g.drawImage(GameUtil.okKeyImage, 2, 335, 0);
        break;
      case 119: // 游戏胜利
        paintVictory(g);
        break;
      case 120: // 道具商店
        // Any subState other than 1 or 2 draws nothing for the shop.
        switch (subState) {
          case 1:
            paintItemShop(g);
            // 绘制底部图标
            g.drawImage(GameUtil.backKeyImage, 302, 335, 0);
            g.drawImage(GameUtil.okKeyImage, 2, 335, 0);
            break;
          case 2:
            // 背景
            GameUtil.drawPanel(g, 0, 0, 360, 360, 0);
            g.setColor(0xFFFF00);
            g.setFont(Font.getDefaultFont());
            g.drawImage(GameUtil.backKeyImage, 297, 325, 0);
            SmsSender.drawMessage(g);
            if (sendStarted) {
              // 短信发送状态显示
              if (!SmsSender.sentOk && !SmsSender.sendFailed) {
                g.setColor(0xFFFFFF);
                // frameCount % 10 is above 4 for 5 of every 10 frames (remainders 5 to 9), so the
                // status line blinks.
                if (MainCanvas.frameCount % 10L > 4L) g.drawString("发送中...", 155, 302, 0);
              }
              if (SmsSender.sentOk) {
                g.setColor(0xFFFFFF);
                if (MainCanvas.frameCount % 10L > 4L) g.drawString("短信发送成功", 155, 302, 0);
                if (!messageSent) {
                  // 增加物品数量
                  switch (itemY) {
                    case 82: heartCount += 10; break;
                    case 104: shadowCount += 20; break;
                    case 126: thunderCount += 20; break;
                    case 148: speedCount += 20; break;
                    case 170: timeCount += 20; break;
                    default: break;
                  }
                  GameData.getInstance().save();
                  messageSent = true;
                  // 每累计发送3条短信赠送一个游戏大礼包
                  if ((GameData.getInstance().smsCount + 1) % 3 == 0) {
                    GameData.getInstance().update(heartCount, shadowCount, speedCount, thunderCount, timeCount, GameData.getInstance().giftPackCount + 1, GameData.getInstance().smsCount + 1);
                  } else {
                    GameData.getInstance().update(heartCount, shadowCount, speedCount, thunderCount, timeCount, GameData.getInstance().giftPackCount, GameData.getInstance().smsCount + 1);
                  }
                  GameData.getInstance().save();
                  SmsSender.buildMessage(pendingMessage);
                }
              }
              if (SmsSender.sendFailed) {
                g.setColor(0xFFFFFF);
                if (MainCanvas.frameCount % 10L > 4L) g.drawString("短信发送失败", 155, 302, 0);
              }
            } else {
              g.drawImage(GameUtil.sendKeyImage, 10, 325, 0);
            }
            break;
        }
        break;
      default:
        break;
    }
  }

  // 关卡信息页
  private void paintLevelInfo(Graphics g) {
    // When the panel reports 1, the menu closes directly. pendingAction is not consulted on this
    // screen.
    if (GameUtil.drawMenuPanel(g, 60, 60, 5) == 1) GameState.menuActive = false;
    if (GameUtil.panelState == 1) {
      g.setFont(GameUtil.menuFont);
      g.setColor(0xC7EBFB);
      // The label is rebuilt only when the level changes, so the same String is reused on later
      // frames.
      if (GameState.level != lastLevel) {
        lastLevel = GameState.level;
        levelPrefix.setLength(1);
        levelLabel = levelPrefix.append(lastLevel).append(levelSuffix).toString();
      }
      g.drawString(levelLabel, 90 + offsetX, 105 + offsetY, 0);
      g.setFont(Font.getDefaultFont());
      g.setColor(0xFFFF00);
      // Tip text wraps inside a 100 by 75 area in the current colour, with scroll 0.
      GameUtil.drawWrappedText(g, tips[GameState.level - 1], 70 + offsetX, 127 + offsetY, 100, 75, g.getColor(), 0);
      g.setFont(GameUtil.menuFont);
    }
  }

  // 主菜单
  private void paintMainMenu(Graphics g) {
    g.setColor(0xFFBEEDFF);
    // Actions picked in handleKey are deferred until drawMenuPanel returns 1. Only then is the screen
    // switched or the menu closed.
    if (GameUtil.drawMenuPanel(g, 50, 65, 4) == 1) {
      // -1000 moves to the intro page and -1001 to name entry. Anything else closes the menu and
      // publishes the value. Choosing the first row or pressing -7 sets no action, so
      // lastSelection becomes the -999 left by setState.
      if (pendingAction == -1000) setState((byte) 2); // 介绍
      else if (pendingAction == -1001) setState((byte) 43);
      else {
        GameState.menuActive = false;
        lastSelection = pendingAction;
      }
    }
    if (GameUtil.panelState == 1) {
      g.setColor(0x000000);
      // A 96-pixel-wide black bar behind the selected row, offset from the screen centre.
      g.fillRect(GameUtil.centerX - 49, cursorY, 96, 18);
      g.drawImage(imgStart, 150, 130, 0);
      g.drawImage(imgOption, 150, 155, 0);
      // The icon beside the options row reflects SoundManager.enabled, which handleKey toggles on
      // row 155.
      if (SoundManager.enabled) g.drawImage(imgSoundOn, 190, 155, 0);
      else g.drawImage(imgSoundOff, 190, 155, 0);
      g.drawImage(imgIntro, 150, 180, 0);
      g.drawImage(imgExit, 150, 205, 0);
    }
  }

  // 游戏失败
  private void paintLose(Graphics g) {
    g.setColor(0xC7EBFB);
    // Only the retry row reaches this deferred close, with pendingAction 122. The exit row either
    // changes state or closes immediately in handleKey.
    if (GameUtil.drawMenuPanel(g, 50, 60, 5) == 1) {
      GameState.menuActive = false;
      lastSelection = pendingAction;
    }
    if (GameUtil.panelState == 1) {
      g.setColor(0x000000);
      // Row text is drawn with a BASELINE anchor at y 180 or 205, so the bar starts 15 pixels
      // higher to sit behind the glyphs.
      g.fillRect(GameUtil.centerX - 48, resultCursorY - 15, 94, 18);
      g.setColor(255, 255, 255);
      g.setFont(GameUtil.menuFont);
      g.drawString("重新来过", 180, 180, Graphics.HCENTER | Graphics.BASELINE);
      g.drawString("退出游戏", 180, 205, Graphics.HCENTER | Graphics.BASELINE);
      g.setColor(255, 0, 0);
      g.drawString("游戏失败", 180, 146, Graphics.HCENTER | Graphics.BASELINE);
    }
  }

  // 通关提示
  private void paintLevelClear(Graphics g) {
    g.setColor(0xC7EBFB);
    // Works like the lose screen, but the deferred row is next level, publishing 80 as
    // lastSelection.
    if (GameUtil.drawMenuPanel(g, 50, 60, 5) == 1) {
      GameState.menuActive = false;
      lastSelection = pendingAction;
    }
    if (GameUtil.panelState == 1) {
      g.setColor(0x000000);
      g.fillRect(GameUtil.centerX - 48, resultCursorY - 15, 94, 18);
      g.setColor(255, 255, 255);
      g.setFont(GameUtil.menuFont);
      g.drawString("进下一关", 180, 180, Graphics.HCENTER | Graphics.BASELINE);
      g.drawString("退出游戏", 180, 205, Graphics.HCENTER | Graphics.BASELINE);
      g.setColor(255, 255, 0);
      g.drawString("恭喜过关", 180, 146, Graphics.HCENTER | Graphics.BASELINE);
    }
  }

  // 游戏胜利界面
  private void paintVictory(Graphics g) {
    g.setColor(0xC7EBFB);
    // Only key -7 acts on this screen. The panel's own close just clears GameState.menuActive.
    if (GameUtil.drawMenuPanel(g, 140, 140, 5) == 1) GameState.menuActive = false;
    if (GameUtil.panelState == 1) {
      g.setFont(GameUtil.menuFont);
      // setColor(int) uses only the lower 24 bits, so this draws in 0xF00000.
      g.setColor(0x0FF00000);
      g.drawString("恭喜通关", 144, 50, 0);
      // The same text is set on the shared text box every frame before drawing. setState clears
      // the text box when leaving.
      GameUtil.textBox.setText(
        "经过布丁的努力最终战胜了所有的怪物,雪地恢复了往常的宁静。布丁终于保卫了自己的家园.从此布丁过上了安逸的生活...",
        GameUtil.font, 45, 71, 270, 280
      );
      GameUtil.textBox.draw(g, 0xFFFF00);
      g.drawImage(imgLevelClear, 121, 136, 0);
      g.setFont(Font.getDefaultFont());
      g.drawString("主菜单", 271, 289, 0);
    }
  }

  // 物品商店界面
  private void paintItemShop(Graphics g) {
    g.setColor(0xC7EBFB);
    if (GameUtil.drawMenuPanel(g, 100, 120, 5) == 1) GameState.menuActive = false;
    if (GameUtil.panelState == 1) {
      // 读取物品数量
      heartCount = GameData.getInstance().heartCount;
      shadowCount = GameData.getInstance().shieldCount;
      speedCount = GameData.getInstance().bootsCount;
      thunderCount = GameData.getInstance().thunderCount;
      timeCount = GameData.getInstance().reverseCount;
      giftCount = GameData.getInstance().giftPackCount;
      smsCount = GameData.getInstance().smsCount;

      g.setFont(GameUtil.menuFont);
      g.setColor(0x0FFFF000);
      g.setColor(0x000000);
      // 194-pixel bar behind the selected item row at itemY.
      g.fillRect(GameUtil.centerX - 97, itemY, 194, 18);
      g.setColor(0x0FF00000);

      // 绘制各种物品及数量
      g.drawString("超级红心    ", 100, 82, 0);
      // Counts are drawn as digit images from MenuScreen2.largeDigitImages, right of the X marks
      // at x 252.
      GameUtil.drawDigits(g, MenuScreen2.largeDigitImages, 252, 82, heartCount, 12);
      g.setColor(0x00E687);
      g.drawString("幻影护体    ", 100, 104, 0);
      GameUtil.drawDigits(g, MenuScreen2.largeDigitImages, 252, 104, shadowCount, 12);
      g.setColor(0x00A8FF);
      g.drawString("轰天雷    ", 100, 126, 0);
      GameUtil.drawDigits(g, MenuScreen2.largeDigitImages, 252, 126, thunderCount, 12);
      g.setColor(0xFF34A7);
      g.drawString("速度之靴    ", 100, 148, 0);
      GameUtil.drawDigits(g, MenuScreen2.largeDigitImages, 252, 148, speedCount, 12);
      g.setColor(0x00E687);
      g.drawString("时间道具    ", 100, 170, 0);
      GameUtil.drawDigits(g, MenuScreen2.largeDigitImages, 252, 170, timeCount, 12);
      g.setColor(0xFFFF00);
      g.drawString("游戏大礼包    ", 100, 192, 0);
      GameUtil.drawDigits(g, MenuScreen2.largeDigitImages, 252, 192, giftCount, 12);

      // 绘制乘号
      g.setColor(0xFFFF00);
      g.drawString("X", 192, 82, 0);
      g.drawString("X", 192, 104, 0);
      g.drawString("X", 192, 126, 0);
      g.drawString("X", 192, 148, 0);
      g.drawString("X", 192, 192, 0);
      g.drawString("X", 192, 170, 0);

      // 绘制物品说明框
      g.setFont(Font.getDefaultFont());
      g.setColor(0xA0A0B4);
      g.drawRect(boxX, boxY, boxWidth, boxHeight);

      String itemDesc = null;
      // itemY only ever holds one of these six row values, because setState starts it at 82 and
      // handleKey moves it in steps of 22 with wrap-around.
      switch (itemY) {
        case 82:
          itemDesc = "使用超级红心道具可以瞬间把血量加满哦,身体是革命的本钱！按左软键或确定键或数字7键使用";
          break;
        case 104:
          itemDesc = "使用幻影护体道具,主角身上散发出幻影之光,道具持续20秒时间，按左软键或确定键或数字9键使用";
          break;
        case 126:
          itemDesc = "使用轰天雷道具可以使当前屏幕的所有怪物都处于晕眩状态,超级厉害,持续时间20秒，按左软键或确定键或数字0键使用";
          break;
        case 148:
          itemDesc = "使用速度之靴道具可以使玩家的速度翻倍哦.这样更利于消灭敌人,持续时间20秒，按左软键或确定键或星花*键使用";
          break;
        case 170:
          itemDesc = "使用此道具您就不用再担心时间不够了哦,增加游戏时间100秒，按左软键或确定键或＃键盘使用";
          break;
        case 192:
          itemDesc = "累计发送每3条短信将会获得游戏大礼包,每种道具都加30个,还能开启所有关卡,超级爽！！按左软键或确定键使用";
          break;
      }
      // While drawWrappedText returns a positive value the offset advances one pixel per frame.
      // Once it passes boxHeight it restarts at -boxHeight + 10, so 64 becomes -53. A non-positive
      // return resets it to 0.
      if (GameUtil.drawWrappedText(g, itemDesc, boxX + 10, boxY + 5, boxWidth - 10, boxHeight - 10, -1, tipScroll) > 0) {
        ++tipScroll;
        if (tipScroll > boxHeight) {
          tipScroll = -boxHeight + 10;
          return;
        }
      } else tipScroll = 0;
    }
  }

  // 介绍页
  private void paintIntro(Graphics g) {
    g.setColor(0xC7EBFB);
    // Closing the intro always returns to the main menu (state 15), whichever key started the
    // close.
    if (GameUtil.drawMenuPanel(g, 100, 110, 5) == 1) setState((byte) 15);
    if (GameUtil.panelState == 1) {
      g.setColor(0xFFFF00);
      // The intro uses the first position only after three painted frames, because drawCount stops
      // at 3.
      if (drawCount == 3) GameUtil.drawPagedText(introLines, g, 108, 87, introPageHeight, pageIndex, 0);
      else GameUtil.drawPagedText(introLines, g, 400, 60, introPageHeight, pageIndex, 0);
      if (drawCount < 3) drawCount++;
    }
  }

  // 判断分数是否够前5名
  private static boolean hasEnoughScore(int score) {
    // Passes when the score ties or beats any of the first five stored scores, so only a score
    // below all five fails. The scores array must have at least five entries.
    for (int i = 0; i < 5; i++) {
      if (score >= PlayerData.getInstance().scores[i]) return true;
    }
    return false;
  }

  // 按键处理
  public final int handleKey(int keyCode) {
    // Returns 1 when the menu was closed immediately (GameState.menuActive cleared). Otherwise it
    // returns -1, including every key pressed while the panel is not fully open.
    if (GameUtil.panelState == 1) {
      switch (state) {
        case 2: // 介绍页
          switch (keyCode) {
            // paintIntro returns to state 15 once the panel reports 1. The -1000 value set here is
            // not read by that path.
            case -7: GameUtil.closePanel = true; pendingAction = -1000; break;
            // pageIndex stays between 1 and introPageCount + 1.
            case Canvas.KEY_NUM6: case -4: if (pageIndex < introPageCount + 1) pageIndex++; break;
            case Canvas.KEY_NUM4: case -3: if (pageIndex > 1) pageIndex--; break;
            default: break;
          }
          break;
        case 11: // 游戏失败
          switch (keyCode) {
            // Retry clears the session score and closes with pendingAction 122. Exit goes to name
            // entry when the score makes the top five, and otherwise closes at once.
            case -6: case -5: case Canvas.KEY_NUM5:
              // On the lose and clear screens resultCursorY holds the selected row (180 or 205). The
              // highlight is drawn at resultCursorY - 15.
              switch (resultCursorY) {
                case 180:
                  pendingAction = 122;
                  GameUtil.closePanel = true;
                  GameSession.score = 0;
                  break;
                case 205:
                  if (hasEnoughScore(GameSession.score)) {
                    setState((byte) 43);
                  } else {
                    GameState.menuActive = false;
                    return 1;
                  }
                  break;
                default: break;
              }
              break;
            case -1: case Canvas.KEY_NUM2: case -2: case Canvas.KEY_NUM8:
              // Up and down both toggle between the two rows, and any other value is left
              // unchanged.
              if (resultCursorY == 180) resultCursorY = 205;
              else if (resultCursorY == 205) resultCursorY = 180;
              break;
            default: break;
          }
          break;
        case 15: // 主菜单
          switch (keyCode) {
            // Closes without setting pendingAction, so paintMainMenu publishes whatever value is
            // already there, which is -999 after setState.
            case -7: GameUtil.closePanel = true; break;
            case -6: case -5: case Canvas.KEY_NUM5:
              switch (cursorY) {
                case 130: GameUtil.closePanel = true; break;
                case 155:
                  // Toggles sound by calling play(0) when disabled and stop(0) when enabled. The
                  // panel stays open.
                  if (!SoundManager.enabled) SoundManager.play(0);
                  else SoundManager.stop(0);
                  break;
                case 180: GameUtil.closePanel = true; pendingAction = -1000; break;
                case 205:
                  // Exit: a top-five score defers name entry through -1001. Otherwise the cursor
                  // is reset to the first row and the menu closes immediately.
                  if (hasEnoughScore(GameSession.score)) {
                    GameUtil.closePanel = true;
                    pendingAction = -1001;
                  } else {
                    cursorY = 130;
                    GameState.menuActive = false;
                    return 1;
                  }
                  break;
                default: break;
              }
              break;
            case -1: case Canvas.KEY_NUM2:
              // Moving up from 130 wraps to 205. Otherwise the cursor steps by 25, so 180 becomes
              // 155.
              if (cursorY == 130) cursorY = 205;
              else cursorY -= 25;
              break;
            case -2: case Canvas.KEY_NUM8:
              if (cursorY == 205) cursorY = 130;
              else cursorY += 25;
              break;
            default: break;
          }
          break;
        case 19: // 通关提示
          switch (keyCode) {
            case -6: case -5: case Canvas.KEY_NUM5:
              switch (resultCursorY) {
                case 180:
                  GameUtil.closePanel = true;
                  pendingAction = 80;
                  break;
                case 205:
                  if (hasEnoughScore(GameSession.score)) setState((byte) 43);
                  else {
                    GameState.menuActive = false;
                    return 1;
                  }
                  break;
                default: break;
              }
              break;
            case -1: case Canvas.KEY_NUM2: case -2: case Canvas.KEY_NUM8:
              if (resultCursorY == 180) resultCursorY = 205;
              else if (resultCursorY == 205) resultCursorY = 180;
              break;
            default: break;
          }
          break;
        case 43: // 子菜单
          // Name entry decides when it is finished. The main-menu cursor is reset before closing.
          if (subMenu.handleKey(keyCode) == 1) {
            cursorY = 130;
            GameState.menuActive = false;
            return 1;
          }
          break;
        case 44: // 关卡信息
          switch (keyCode) {
            // Any of these four keys closes the panel.
            case -6: case -5: case Canvas.KEY_NUM5: case -7:
              pendingAction = -1001;
              GameUtil.closePanel = true;
              break;
            default: break;
          }
          break;
        case 119: // 游戏胜利
          switch (keyCode) {
            case -7:
              if (hasEnoughScore(GameSession.score)) setState((byte) 43);
              else {
                GameState.menuActive = false;
                return 1;
              }
              break;
            default: break;
          }
          break;
        case 120: // 道具商店
          switch (keyCode) {
            // On the list, -7 closes the shop. On the send page it saves, clears all send flags,
            // resets the page number and returns to the list.
            case -7:
              if (subState == 1) GameUtil.closePanel = true;
              else {
                GameData.getInstance().save();
                subState = 1;
                sendStarted = false;
                SmsSender.sentOk = false;
                SmsSender.sendFailed = false;
                messageSent = false;
                GameUtil.pageNumber = 1;
              }
              break;
            case -6: case -5: case Canvas.KEY_NUM5:
              GameData.getInstance().save();
              // A positive count is spent and used at once, closing the panel. A count of exactly
              // 0 opens the send page with SmsSender.sentCount reset. pendingMessage is set in
              // either case, and a negative count triggers neither branch.
              if (subState == 1) {
                // 检查物品数量
                switch (itemY) {
                  case 82:
                    if (heartCount > 0) {
                      heartCount--;
                      GameUtil.closePanel = true;
                      GameState.session.useItem(itemY);
                    } else if (heartCount == 0) {
                      subState = 2;
                      SmsSender.sentCount = 0;
                    }
                    pendingMessage = "发送获得10个红心道具";
                    break;
                  case 104:
                    if (shadowCount > 0) {
                      shadowCount--;
                      GameUtil.closePanel = true;
                      GameState.session.useItem(itemY);
                    } else if (shadowCount == 0) {
                      subState = 2;
                      SmsSender.sentCount = 0;
                    }
                    pendingMessage = "发送获得20个幻影护体道具";
                    break;
                  case 126:
                    if (thunderCount > 0) {
                      thunderCount--;
                      GameUtil.closePanel = true;
                      GameState.session.useItem(itemY);
                    } else if (thunderCount == 0) {
                      subState = 2;
                      SmsSender.sentCount = 0;
                    }
                    pendingMessage = "发送获得20个轰天雷道具";
                    break;
                  case 148:
                    if (speedCount > 0) {
                      speedCount--;
                      GameUtil.closePanel = true;
                      GameState.session.useItem(itemY);
                    } else if (speedCount == 0) {
                      subState = 2;
                      SmsSender.sentCount = 0;
                    }
                    pendingMessage = "发送获得20个速度之靴道具";
                    break;
                  case 170:
                    if (timeCount > 0) {
                      timeCount--;
                      GameUtil.closePanel = true;
                      GameState.session.useItem(itemY);
                    } else if (timeCount == 0) {
                      SmsSender.sentCount = 0;
                      subState = 2;
                    }
                    pendingMessage = "发送获得20个时间逆转道具";
                    break;
                  case 192:
                    // Opening a gift pack adds 30 to each of the five counts and refills the
                    // Inventory, while the panel stays open. With no pack, nothing changes.
                    if (giftCount > 0) {
                      heartCount += 30;
                      shadowCount += 30;
                      speedCount += 30;
                      thunderCount += 30;
                      timeCount += 30;
                      --giftCount;
                      Inventory.getInstance().refill();
                    }
                    break;
                  default: break;
                }
                // 更新数据
                GameData.getInstance().update(heartCount, shadowCount, speedCount, thunderCount, timeCount, giftCount, smsCount);
                GameData.getInstance().save();
                if (subState == 2) SmsSender.buildMessage(pendingMessage);
              } else if (subState == 2 && !sendStarted) {
                sendStarted = true;
                SmsSender.startSending();
              }
              break;
            case -2: case Canvas.KEY_NUM8:
              if (subState == 1) {
                // Rows cycle 82, 104, 126, 148, 170, 192, and moving down from 192 wraps to 82.
                if (itemY == 192) itemY = 82;
                else itemY += 22;
              }
              break;
            case -1: case Canvas.KEY_NUM2:
              if (subState == 1) {
                if (itemY == 82) itemY = 192;
                else itemY -= 22;
              }
              break;
            case -4: case Canvas.KEY_NUM6:
              // Pages the SMS text. pageNumber has a lower bound of 1 here and no upper bound.
              if (subState != 1) GameUtil.pageNumber++;
              break;
            case -3: case Canvas.KEY_NUM4:
              if (subState != 1 && GameUtil.pageNumber > 1) GameUtil.pageNumber--;
              break;
            default: break;
          }
          break;
        default: break;
      }
    }
    return -1;
  }

  // 释放资源
  public final void dispose() {
    // Empties and drops the intro lines, drops every image, resets and drops the name-entry
    // screen, then asks the VM to collect garbage.
    if (introLines != null) {
      introLines.removeAllElements();
      introLines = null;
    }
    imgStart = null;
    imgIntro = null;
    imgOption = null;
    imgSoundOff = null;
    imgSoundOn = null;
    imgExit = null;
    if (subMenu != null) {
      subMenu.reset();
      subMenu = null;
    }
    imgLevelClear = null;
    System.gc();
  }
}
