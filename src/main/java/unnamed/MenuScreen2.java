/*
 * Runs the game's menu as a small state machine whose state byte picks the screen: 0 sound prompt,
 * 1 level select, 2 main menu, 3 score table, 4 paged help text, 5 developer info, 6 sound
 * options. keyPressed reacts per state and, to change screen, stores the target in nextScreen and
 * clears GameUtil.inputEnabled. update later applies that target through setState once
 * GameUtil.transitionDone is set, or returns -100 when the target is negative, which happens after
 * a playable level was chosen and GameState.startLevel was set. paint draws the current screen and
 * then the transition overlay, while update also tracks the level cursor and drives a scripted
 * player sprite on the main menu.
 */
package unnamed;

import com.src.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instance fields hold per-screen state; the three digit image arrays are static, so each new
 * instance refills them in loadResources and every instance shares them.
 */
public final class MenuScreen2 {

  /**
   * Starts at -1, a value no case in paint, update or keyPressed handles, so until setState runs
   * only the transition overlay is drawn and keys have no effect.
   */
  private byte state = -1;
    /**
     * Y of the first menu item; items sit 33 px apart, so exit is at menuBaseY + 198. Scrolling
     * the main menu moves this value by 33, and update recomputes every item y from it.
     */
    private int menuBaseY = 215;
    private int startY = menuBaseY;
    private int scoreY = menuBaseY + 33;
    private int optionY = menuBaseY + 66;
    private int helpY = menuBaseY + 99;
    private int aboutY = menuBaseY + 132;
    private int moreY = menuBaseY + 165;
    private int exitY = menuBaseY + 198;
    /**
     * The cursor moves in 33 px steps between firstItemY (215) and cursorLimitY (314), a window of
     * four rows that matches the 132 px clip in drawMainMenu; the chosen item is the one whose y
     * equals cursorY.
     */
    private int cursorY = startY;
    private int firstItemY = startY;
    private int cursorLimitY = menuBaseY+99;
    
    /**
     * Images loaded in loadResources and set to null in release.
     */
    public Image menuBackground = null;
  public Image startImage = null;
  public Image scoreImage = null;
  public Image optionImage = null;
  public Image helpImage = null;
  public Image aboutImage = null;
  public Image moreImage = null;
  public Image exitImage = null;
  public Image pointerImage = null;
  public Image rectImage = null;
  public Image unknownMarkImage = null;
  public Image hiddenLevelImage = null;
  public Image nameImage=null;
  /**
   * Screen that update switches to after the next finished transition; a negative value makes
   * update return -100 instead of switching.
   */
  private byte nextScreen = 0;
    /**
     * One row per level (12 levels) holding the x and y of its grid cell, filled in loadResources;
     * keyPressed uses its length as the level count.
     */
    public int levelPositions[][] = new int[12][3];
    /**
     * Copy of the selected level's cell position, refreshed by update in state 1 and used to draw
     * the blinking cursor.
     */
    public int[] cursorPosition = new int[2];
    private int selectedLevel = 0;
    /**
     * Five leaderboard rows copied once from PlayerData while resources load, so the table shows
     * the values read at construction.
     */
    private String scoreNames[] = new String[5];
    private String scoreValues[] = new String[5];

    public static Image smallDigitImages[] = new Image[10];
    public static Image mediumDigitImages[] = new Image[10];
    public static Image largeDigitImages[] = new Image[10];

    /**
     * Wrapped text lines for the developer info and help screens, built in loadResources and
     * emptied in release.
     */
    public Vector developerInfo = null;
    public Vector gameIntro = null;
    public int introPageHeight = 155;

    public static int introTextWidth = 150;
    
    /**
     * Page count computed from gameIntro and introPageHeight; on the help screen currentPage runs
     * from 1 to introPageCount + 1.
     */
    public int introPageCount;
    public int currentPage = 1;
    /**
     * Frame counter for the scripted main-menu sprite; it runs from 0 to 250 and then wraps back
     * to 0.
     */
    public int animationTick;
    /**
     * In the level-select state, 0 shows the level grid and 1 shows the message panel for
     * unlocking the selected level.
     */
    private int subState = 0;
  /**
   * Item counts copied from GameData on each paint of the unlock panel, so the save after a sent
   * message writes them back unchanged.
   */
  public int heartCount;
  public int shieldCount;
  public int thunderCount;
  public int bootsCount;
  public int reverseCount;
    /**
     * smsSending marks that sending was started from the unlock panel; smsRewarded limits a
     * successful send to one reward until SOFT2 closes the panel.
     */
    public boolean smsSending = false;
    public boolean smsRewarded = false;
    /**
     * Layout for the score table and text screens: nameColumnX, tableRowY and rankColumnX place
     * the table, introX and introY the top left of the help and developer text.
     */
    public int nameColumnX = 108;
    public int tableRowY = 145;
    public int rankColumnX = 235;
    public int introX = 110;
    public int introY = 110;
    /**
     * Per-level flags taken from Inventory in setState(1): 1 lets the level start, 0 shows the
     * hidden mark, and any value other than 1 opens the unlock panel on confirm.
     */
    public int[] levelStates;
    public AnimatedSprite player;

  /**
   * A state of 0 opens the sound prompt at once; any other value disables input and queues the
   * main menu, which update applies when the first transition finishes. Saved game data and the
   * inventory are loaded before the resources.
   */
  public MenuScreen2(byte state) {
    GameData.getInstance().load();
    Inventory.getInstance().load();
        animationTick = 0;
    loadResources();
    if (state == 0) {
            setState((byte) 0);
    } else {
            GameUtil.inputEnabled = false;
            nextScreen = 2;
    }
  }

  public final void paint(Graphics g) {
    // Each case draws its screen and breaks to the shared transition call at the end; the
    // level-select case instead returns from every branch after drawing the overlay itself.
    switch (state) {
        case 0: // sound prompt
            drawSoundPrompt(g);
            break;
        case 1: // level select
            switch (subState) {
                case 0:
                    drawLevelSelect(g);
                    GameUtil.drawTransition(g);
                    return;
                case 1:
                    // The counts are re-read from GameData on every frame so that the panel and
                    // the later save use the stored values.
                    this.heartCount = GameData.getInstance().heartCount;
                    this.shieldCount = GameData.getInstance().shieldCount;
                    this.thunderCount = GameData.getInstance().thunderCount;
                    this.bootsCount = GameData.getInstance().bootsCount;
                    this.reverseCount = GameData.getInstance().reverseCount;
                    GameUtil.drawPanel(g, 0, 0, 360, 360, 0);
                    g.setColor(0x00ffff00);
                    g.setFont(Font.getDefaultFont());
                    g.drawImage(GameUtil.backKeyImage, 297, 325, 0);
                    SmsSender.drawMessage(g);
                    // While sending, the status text blinks on frames whose count mod 10 is 5 to
                    // 9, half of every ten frames; this branch returns early, so the send key
                    // image below is drawn only before sending starts.
                    if (smsSending) {
                        if (!SmsSender.sentOk && !SmsSender.sendFailed) {
                            g.setColor(0x00ffffff);
                            if (MainCanvas.frameCount % 10 > 4) {
                                g.drawString("发送中...", 155, 302, 0);
                            }
                        }
                        if (SmsSender.sentOk) {
                            g.setColor(0x00ffffff);
                            if (MainCanvas.frameCount % 10 > 4) {
                                g.drawString("短信发送成功", 155, 302, 0);
                            }
                            // The reward runs inside paint and smsRewarded makes the later frames
                            // after success skip it. It reloads GameData, saves with smsCount
                            // raised by one, unlocks the level in Inventory, reloads it and
                            // rebuilds the message for another send.
                            if (!smsRewarded) {
                                GameData.getInstance().load();
                                smsRewarded = true;
                                // every third message also grants a gift pack
                                if (((GameData.getInstance().smsCount + 1) % 3) == 0){
                                    GameData.save(heartCount, shieldCount, thunderCount, bootsCount, reverseCount, GameData.getInstance().giftPackCount+1, GameData.getInstance().smsCount + 1);
                                } else
                                {
                                    GameData.save(heartCount, shieldCount, thunderCount, bootsCount, reverseCount, GameData.getInstance().giftPackCount, GameData.getInstance().smsCount + 1);
                                }
                                GameData.getInstance().load();
                                // The unlocked level is passed as selectedLevel + 1, the same
                                // 1-based number keyPressed stores in GameState.startLevel.
                                Inventory.getInstance().addLevel(selectedLevel + 1);
                                Inventory.getInstance().load();
                                SmsSender.buildMessage("发送即可开启本关(使用游戏大礼包可以开启全关)\n");
                            }
                        }
                        if (SmsSender.sendFailed) {
                            g.setColor(0x00ffffff);
                            if (MainCanvas.frameCount % 10 > 4) {
                                g.drawString("短信发送失败", 155, 302, 0);
                            }
                        }
                        GameUtil.drawTransition(g);
                        return;
                    }
                    g.drawImage(GameUtil.sendKeyImage, 10, 325, 0);
                    GameUtil.drawTransition(g);
                    return;
                default:
                    GameUtil.drawTransition(g);
                    return;
            }
        case 2: // main menu
            drawMainMenu(g);
            break;
        case 3:
            drawScoreTable(g);
            break;
        case 4:
            drawIntro(g);
            break;
        case 5:
            drawDeveloperInfo(g);
            break;
        case 6:
            drawOptions(g);
            break;
        default:
            break;
    }

    GameUtil.drawTransition(g);
  }

  /**
   * Called per frame: it applies a finished transition first, then does the per-state work. It
   * returns -100 only when a transition finishes with a negative nextScreen, otherwise -1.
   */
  public final int update() {
      if (GameUtil.transitionDone) {
          // Clearing the flag makes each finished transition apply nextScreen once.
          GameUtil.transitionDone = false;
          if (nextScreen < 0) {
              return -100;
          }
          setState(nextScreen);
      }
      switch (state) {
          case 1:
              // Keeps the blinking cursor on the selected level's cell after the arrow keys change
              // selectedLevel.
              this.cursorPosition[0] = this.levelPositions[this.selectedLevel][0];
              this.cursorPosition[1] = this.levelPositions[this.selectedLevel][1];
              break;
          case 2:
              // Item positions are rebuilt from menuBaseY here, so a scroll done in keyPressed
              // takes effect on the next update; until then the key comparisons use the old
              // positions.
              startY = menuBaseY;
              scoreY = menuBaseY + 33;
              optionY = menuBaseY + 66;
              helpY = menuBaseY + 99;
              aboutY = menuBaseY + 132;
              moreY = menuBaseY+ 165;
              exitY = menuBaseY + 198;
              // The sprite is created lazily on the first main-menu update, and drawMainMenu
              // dereferences it, so an update in state 2 must come before the first main-menu
              // paint.
              if (player == null) {
                  player = new AnimatedSprite(GameUtil.loadImage("/com/res/sprite/player.png"), 36, 41, false);
              }
              // At tick 0, including every wrap, the sprite is put back at (380, 100) so the
              // scripted path restarts from the same spot.
              if (animationTick == 0) {
                  player.setPosition(380,100);
              }
              applyPlayerInput(animationTick);
              player.animate(animationTick, System.currentTimeMillis());
              animationTick++;
              // At tick 250 the increment gives 251, which resets to 0, so the script loops every
              // 251 frames.
              if(animationTick>250)
              {
                  animationTick = 0;
              }
              break;
          default:
              break;
      }
      return -1;
  }
    /**
     * Plays back a fixed movement script: at the listed tick values it sets or clears the sprite's
     * four direction flags, and other ticks leave them alone, so a flag holds until a later tick
     * changes it. Ticks 0 and 200 both clear movingLeft.
     */
    private void applyPlayerInput(int index)
    {
        switch(index)
        {
            case 1:
                player.movingLeft = true;
                break;
            case 35:
                player.movingLeft = false;
                player.movingUp = true;
                break;
            case 38:
                player.movingUp = false;
                player.movingRight = true;
                break;
            case 52:
                player.movingRight = false;
                player.movingDown = true;
                break;
            case 55:
                player.movingLeft = true;
                player.movingDown = false;
                break;
            case 69:
                player.movingUp = true;
                break;
            case 98:
                player.movingUp = false;
                break;
            case 100:
                player.movingDown = true;
                break;
            case 106:
                player.movingLeft = false;
                player.movingDown = false;
                player.movingRight = true;
                break;
            case 120:
                player.movingUp = true;
                player.movingRight = false;
                break;
            case 123:
                player.movingUp = false;
                player.movingLeft = true;
                break;
            case 0:
                player.movingLeft = false;
                break;
            case 200:
                player.movingLeft = false;
                break;
        }
    }
    /**
     * Draws the black prompt screen with the question centred and the two answers at the bottom
     * left and bottom right; keyPressed maps -6 to the first answer, which also starts sound 0,
     * and -7 to the second. drawOptions reuses it.
     */
    private static void drawSoundPrompt(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, 360, 360);
    g.setColor(0xffffff);
        g.setFont(GameUtil.menuFont);
    g.drawString("是否开启音效？", 180, 180, Graphics.HCENTER | Graphics.BASELINE);
    g.drawString("是", 0, 360 - GameUtil.menuFont.getHeight(), 0);
    g.drawString("否", 360, 360, Graphics.RIGHT | Graphics.BOTTOM);
  }

  /**
   * Draws background, title and the sprite with its ground and decor layers, then the menu items
   * clipped to a 99 x 132 box at (132, 215), four 33 px rows, so items scrolled outside the window
   * are hidden. The pointer is drawn after the clip is reset, 3 px below cursorY.
   */
  private void drawMainMenu(Graphics g) {
    g.drawImage(menuBackground, 0, 0, 0);
      g.drawImage(nameImage, 0, 0, 0);
      player.drawBack(g);
      AnimatedSprite.groundLayer.draw(g, 0, 0);
      AnimatedSprite.decorLayer.draw(g, 0, 0);
      player.draw(g);
      player.drawFront(g);

    //Set Clip to paint menu items
    g.setClip(132,215,99,132);
      g.drawImage(startImage, 132, startY, 0);
      g.drawImage(scoreImage, 132, scoreY, 0);
      g.drawImage(helpImage, 132, helpY, 0);
      g.drawImage(aboutImage, 132, aboutY, 0);
      g.drawImage(optionImage, 132, optionY, 0);
      g.drawImage(moreImage, 132, moreY, 0);
      g.drawImage(exitImage, 132, exitY, 0);
    g.setClip(0,0,360,360);
      g.drawImage(pointerImage, 112, cursorY + 3,
              0);
  }

  /**
   * Headers sit 25 px above the first row; row i is drawn at tableRowY + 25 * i, with the name at
   * nameColumnX, the score 65 px to its right and the rank number at rankColumnX.
   */
  private void drawScoreTable(Graphics g) {
    drawFrame(g, 0x00c7ebfb);
    g.setColor(0);
    g.setFont(GameUtil.textFont);
    g.drawString("积分榜", 157, 104, 0);
    g.drawImage(GameUtil.backKeyImage, 202, 263, 0);
    g.setColor(0xff0000);
    g.drawString("姓名", nameColumnX, tableRowY-25, 0);
    g.drawString("名次", rankColumnX-5, tableRowY-25, 0);
    g.drawString("分数", 167, tableRowY-25, 0);

    g.drawString("1", rankColumnX, tableRowY, 0);
    g.drawString("2", rankColumnX, tableRowY + 25, 0);
    g.drawString("3", rankColumnX, tableRowY + 50, 0);
    g.drawString("4", rankColumnX, tableRowY + 75, 0);
    g.drawString("5", rankColumnX, tableRowY + 100, 0);
    g.setColor(0,0,0);
    g.setFont(GameUtil.textFont);
    for (int i = 0; i < 5; i++) {
        g.drawString(scoreNames[i], nameColumnX, tableRowY + 25*i, 0);
        g.drawString(scoreValues[i], nameColumnX+65, tableRowY + 25*i, 0);
    }
  }

  /**
   * Draws page currentPage of the wrapped help text inside the framed box using introPageHeight,
   * the same height loadResources used to count the pages.
   */
  private void drawIntro(Graphics g) {
    drawFrame(g, 0x00c7ebfb);
    g.setColor(0xff44942c);
    GameUtil.drawPagedText(gameIntro, g, introX, introY, introPageHeight,
        currentPage, 0);
    g.drawImage(GameUtil.backKeyImage, 202, 273, 0);
  }

  private void drawDeveloperInfo(Graphics g) {
    drawFrame(g, 0x00c7ebfb);
    g.setColor(0xff44942c);
    g.setFont(GameUtil.textFont);
    GameUtil.drawText(developerInfo, g, introX, introY);
    g.drawImage(GameUtil.backKeyImage, 202, 273, 0);
  }

  private void drawOptions(Graphics g) {
    drawSoundPrompt(g);
  }

    /**
     * Draws each level's box, then either the hidden mark or its 1-based number from the small
     * digit images, the back and OK key images, the title, and the cursor on frames whose count
     * mod 20 is 11 to 19.
     */
    private void drawLevelSelect(Graphics g) {
    drawFrame(g,0x00c7ebfb);
        for (int i = 0; i < levelPositions.length; i++) {
          g.drawImage(unknownMarkImage, levelPositions[i][0], levelPositions[i][1], 0);
            // A levelStates value of 0 shows the hidden mark. Any other value shows the level
            // number in digit images.
            if (levelStates[i] == 0)
                g.drawImage(hiddenLevelImage, levelPositions[i][0] + 15,
                        levelPositions[i][1] + 1, 0);
            else
            {
                // Example: index 10 is level 11, so the tens digit 1 is drawn at x + 5, 10 px left
                // of the ones digit 1 at x + 15; for indexes 0 to 8 the tens digit is 0 and is
                // skipped.
                int num;
                // tens digit, only for two-digit level numbers
                num = ((i+1) % 100) / 10;
                if(num>0)
                {
                        g.drawImage(smallDigitImages[num], levelPositions[i][0] +
                        
                        15 - 10,
                        levelPositions[i][1] + 1, 0);
                }
                num = (i + 1) % 10;
                g.drawImage(smallDigitImages[num], levelPositions[i][0] + 15,
                        levelPositions[i][1] + 1, 0);
            }
        }
        g.drawImage(GameUtil.backKeyImage, 202, 248, 0);
        g.drawImage(GameUtil.okKeyImage, 112, 248, 0);
        g.setColor(0);
        g.setFont(GameUtil.menuFont);
        g.drawString("请选择关卡：", 191, 118, Graphics.HCENTER | Graphics.BASELINE);
        // blinking selection cursor
        if (MainCanvas.frameCount % 20 > 10) {
            g.drawImage(GameUtil.levelCursorImage, cursorPosition[0], cursorPosition[1],0);
        }
  }

    /**
     * Common background for the boxed screens: the menu background, the frame image at (96, 90)
     * and a 163 x 199 fill of the given colour at (100, 99).
     */
    private void drawFrame(Graphics g, int color) {
    g.drawImage(menuBackground,0,0,0);
    g.drawImage(rectImage, 96, 90, 0);
    g.setColor(color);
    g.fillRect(100, 99, 163, 199);
  }

  /**
   * Handles a key only while GameUtil.inputEnabled is set; screen changes clear it and set
   * nextScreen so update can switch after the transition. It always returns -1.
   */
  public final int keyPressed(int keyCode) {
    if (!GameUtil.inputEnabled) {
      return -1;
    }

    switch (state) {
        case 0: // sound prompt
            switch (keyCode) {
                // SOFT2 goes to the main menu at once, without a transition; SOFT1 first starts
                // sound 0.
                case -7:
                    setState((byte) 2);
                    break;
                case -6:
                    SoundManager.play(0);
                    setState((byte) 2);
                    break;
                default:
                    break;
            }
            break;
        case 1: // level select
            switch (keyCode) {
                // Confirm on the grid: a level whose flag is 1 queues the -100 exit and stores its
                // 1-based number; any other flag opens the unlock panel with a fresh message and
                // SmsSender.sentCount reset to 0. On the panel, confirm starts sending only once.
                case -6:
                case -5:
                case Canvas.KEY_NUM5:
                    switch (subState) {
                        case 0:
                            if (levelStates[selectedLevel] == 1) {
                                nextScreen = -100;
                                GameUtil.inputEnabled = false;
                                GameState.startLevel = (byte) (selectedLevel + 1);
                                break;
                            }
                            subState = 1;
                            SmsSender.sentCount = 0;
                            SmsSender.buildMessage("发送即可开启本关(使用游戏大礼包可以开启全关)\n");
                            break;
                        case 1:
                            if (!smsSending) {
                                smsSending = true;
                                SmsSender.startSending();
                            }
                            break;
                    }
                    break;
                // The arrow keys move the selection only while the grid is shown: right and left
                // by one index, down and up by three, which is one row of the three-column grid,
                // each kept within 0 to levelPositions.length - 1. Example: from index 9, down
                // would give 12, past 11, so the selection stays.
                case -4:
                case Canvas.KEY_NUM6:
                    if (subState != 1) {
                        if (selectedLevel < levelPositions.length - 1) {
                            selectedLevel++;
                        }
                    }
                    break;
                case -3:
                case Canvas.KEY_NUM4:
                    if (subState != 1) {
                        if (selectedLevel > 0) {
                            selectedLevel--;
                        }
                    }
                    break;
                case -2:
                case Canvas.KEY_NUM8:
                    if (subState != 1) {
                        if ((selectedLevel + 3) <= (levelPositions.length - 1)) {
                            selectedLevel += 3;
                        }
                    }
                    break;
                case -1:
                case Canvas.KEY_NUM2:
                    if (subState != 1) {
                        if (selectedLevel - 3 >= 0) {
                            selectedLevel -= 3;
                        }
                    }
                    break;
                // SOFT2 on the grid returns to the main menu after a transition; on the panel it
                // closes the panel, reloads saved data and clears the send flags so the next
                // successful send is rewarded again.
                case -7:
                    switch (subState) {
                        case 0:
                            GameUtil.inputEnabled = false;
                            nextScreen = 2;

                            break;
                        case 1:
                            subState = 0;
                            GameData.getInstance().load();
                            Inventory.getInstance().load();
                            smsSending = false;
                            SmsSender.sentOk = false;
                            SmsSender.sendFailed = false;
                            smsRewarded = false;
                            break;
                    }
                    break;

            }
            break;
        case 2: // main menu
            switch (keyCode) {
                // Up moves the cursor one row while it is below the top of the window; at the top
                // row, if the start item is scrolled off, the list moves down by 33 instead.
                // Example: with menuBaseY 116, start is at 116, so up with the cursor at 215 makes
                // menuBaseY 149.
                case Canvas.KEY_NUM2:
                case -1://UP
                    if (cursorY == firstItemY && cursorY != startY) {
                        menuBaseY += 33;
                    }
                    if (cursorY != firstItemY) {
                        cursorY -= 33;


                    }
                    break;
                case Canvas.KEY_NUM8:
                // Down mirrors up: at the bottom window row (314) the list scrolls up by 33 until
                // exit reaches that row. Example: from menuBaseY 215 with the cursor on help at
                // 314, down gives 182, so after the next update the about item is at 314, under
                // the cursor.
                case -2: //DOWN
                    if (cursorY == cursorLimitY && cursorY != exitY) {

                        menuBaseY -= 33;

                    }
                    if (cursorY != cursorLimitY) {
                        cursorY += 33;
                    }

                    break;
                // Confirm picks the item whose current y equals cursorY; exit and more stop
                // MainCanvas.running directly, more also setting Midlet.instance.showMoreGames,
                // while the other items queue a screen for after the transition.
                case Canvas.KEY_NUM5:
                case -6: //SOFT1
                case -5: //Fire
                    if (cursorY == startY) {
                        GameUtil.inputEnabled = false;
                        nextScreen = 1;
                    } else {
                        if (cursorY == helpY) {
                            GameUtil.inputEnabled = false;
                            nextScreen = 4;
                        } else if (cursorY == aboutY) {
                            nextScreen = 5;
                            GameUtil.inputEnabled = false;
                        } else {
                            if (cursorY == scoreY) {
                                GameUtil.inputEnabled = false;
                                nextScreen = 3;
                            } else {
                                if (cursorY == optionY) {
                                    GameUtil.inputEnabled = false;
                                    nextScreen = 6;
                                } 
                                else if(cursorY==exitY)
                                MainCanvas.running = false;
                                else if (cursorY == moreY)
                                {
                                    MainCanvas.running = false;
                                    Midlet.instance.showMoreGames = true;
                                }
                            }
                        }
                    }
                    break;
            }
            break;
        case 3: // score table
            switch (keyCode) {
                // Any of SOFT1, 5, Fire or SOFT2 returns to the main menu.
                case -6: //SOFT1
                case Canvas.KEY_NUM5:
                case -5: //Fire
                case -7:
                    GameUtil.inputEnabled = false;
                    nextScreen = 2;
                    break;
            }
            break;
        case 4: // help
            switch (keyCode) {
                case -7: //SOFT2
                    GameUtil.inputEnabled = false;
                    nextScreen = 2;
                    break;
                // Right pages forward while currentPage is below introPageCount + 1 and left pages
                // back down to page 1; setState(4) resets the page to 1 on entry.
                case Canvas.KEY_NUM6:
                case -4: //RIGHT
                    if (currentPage < (introPageCount+1)) {

                        currentPage++;
                    }
                    break;
                case Canvas.KEY_NUM4:
                case -3: //LEFT
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    break;
            }
            break;
        case 5: // about
            switch (keyCode) {

                case -7: // SOFT2

                    GameUtil.inputEnabled = false;
                    nextScreen = 2;
                    break;
            }
            break;
        case 6: // sound options
            switch (keyCode) {
                // SOFT1 starts sound 0 when SoundManager.enabled is false and SOFT2 stops it when
                // enabled; both then return to the main menu.
                case -6:
                    if (!SoundManager.enabled) {
                        SoundManager.play(0);
                    }
                    GameUtil.inputEnabled = false;
                    nextScreen = 2;
                    break;
                case -7:
                    if (SoundManager.enabled) {
                        SoundManager.stop(0);
                    }
                    
                    GameUtil.inputEnabled = false;
                    nextScreen = 2;
                    break;
            }
            break;
    }
    return -1;
  }

  /**
   * Loads the menu images and texts, builds the level grid positions, copies the score table and
   * cuts the three digit strips into ten images each.
   */
  private void loadResources() {
      nameImage=GameUtil.loadImage("/com/res/menu/name.png");
      developerInfo = GameUtil.wrapText("开发商： 示例工作坊\n客服电话：00000000000 \n客服邮箱：service@example.com", 150, ",?!");
    menuBackground=GameUtil.loadImage("/com/res/menu/menuback.png");
    startImage = GameUtil.loadImage("/com/res/menu/start.png");
    scoreImage = GameUtil.loadImage("/com/res/menu/score.png");
    optionImage = GameUtil.loadImage("/com/res/menu/option.png");
    helpImage = GameUtil.loadImage("/com/res/menu/help.png");
    aboutImage = GameUtil.loadImage("/com/res/menu/about.png");
    exitImage = GameUtil.loadImage("/com/res/menu/exit.png");
    moreImage = GameUtil.loadImage("/com/res/menu/more.png");
    pointerImage = GameUtil.loadImage("/com/res/menu/pointer.png");
    rectImage = GameUtil.loadImage("/com/res/menu/rect.png");
    unknownMarkImage = GameUtil.loadImage("/com/res/menu/wenhao.png");
    hiddenLevelImage = GameUtil.loadImage("/com/res/menu/wenhao2.png");

    // level grid: 3 columns 47 px apart, rows 27 px apart
    for (int i = 0; i < levelPositions.length; i++) {
        // Three columns 47 px apart from x 115 and rows 27 px apart from y 132; example: index 4
        // is column 1, row 1, placed at (162, 159).
        levelPositions[i][0] = (i % 3) * 47 + 127-12;
        levelPositions[i][1] = (i / 3) * 27+132;
    }


    // PlayerData must hold at least five names and scores, since five rows are read here by index.
    for (int i = 0; i < scoreNames.length; i++) {
        scoreNames[i] = PlayerData.getInstance().names[i];
        scoreValues[i] = "" + PlayerData.getInstance().scores[i];
    }

    Image temp = GameUtil.loadImage("/com/res/menu/f2.png");
    // Each strip holds the digits 0 to 9 side by side, so digit d is cut at x = d times the cell
    // width; small cells are 14 x 14, medium 17 x 20 and large 16 x 18.
    for (int i = 0; i <= 9; i++) {
        smallDigitImages[i] = Image.createImage(temp, i * 14, 0, 14, 14, 0);
    }
    temp = GameUtil.loadImage("/com/res/menu/f3.png");
    for (int i = 0; i <= 9; i++) {
        mediumDigitImages[i] = Image.createImage(temp, i * 17, 0, 17, 20, 0);
    }
    temp = GameUtil.loadImage("/com/res/menu/f4.png");
    for (int i = 0; i <= 9; i++) {
        largeDigitImages[i] = Image.createImage(temp, i * 16, 0, 16, 18, 0);
    }

    gameIntro = GameUtil.wrapText("\u6e38\u620f\u4ecb\u7ecd:\n\u5f88\u4e45\u5f88\u4e45\u4ee5\u524d\u5317\u6781\u51b0\u539f\u4e0a\u4f4f\u7740\u4e00\u4e2a\u540d\u53eb\u5e03\u4e01\u7684\u5c0f\u4f19\u5b50\uff0c \u4f46\u662f\u7531\u4e8e\u5176\u4ed6\u5730\u533a\u5929\u6c14\u975e\u5e38\u708e\u70ed.\u8bb8\u591a\u602a\u7269\u90fd\u6765\u62a2\u5360\u5e03\u4e01\u7684\u5bb6\u56ed...\u53ef\u662f\u5e03\u4e01\u6ca1\u6709\u6b66\u5668..\u53ea\u6709\u4ed6\u90a3\u559c\u7231\u7684\u51b0\u5200.\u8bf7\u4f60\u901a\u8fc7\u6e9c\u51b0\u628a\u51b0\u9762\u5212\u51fa\u4e2a\u5751\u51bb\u6b7b\u90a3\u7fa4\u602a\u7269\u5427\uff01\n\u6e38\u620f\u6280\u5de7:\n\u5343\u4e07\u4e0d\u8981\u4ece\u540e\u9762\u8ffd\u602a\u7269\u54e6\uff0c\u53ef\u4ee5\u5de7\u5999\u7684\u5728\u4ed6\u524d\u8fdb\u65b9\u5411\u753b\u5751\u57cb\u4f0f\u3002\n\u64cd\u4f5c\u8bf4\u660e:\n\u5de6\u8f6f\u952e:\u9053\u5177\u83dc\u5355\n\u53f3\u8f6f\u952e:\u7cfb\u7edf\u83dc\u5355\n\u65b9\u5411\u952e\u4e0a\u4e0b\u5de6\u53f3\u53ca\u6570\u5b57\u952e2,8,4,6\u63a7\u5236\u4eba\u7269\u7684\u4e0a\u4e0b\u5de6\u53f3\u79fb\u52a8,\u901a\u8fc7\u63a7\u5236\u4eba\u7269\u7684\u79fb\u52a8\u4f7f\u51b0\u5200\u5728\u51b0\u9762\u4e0a\u5212\u51fa\u4e00\u4e2a\u51b0\u5751\u6765\u6d88\u706d\u602a\u7269\n\u6570\u5b57\u952e7\uff1a\u4f7f\u7528\u8d85\u7ea7\u7ea2\u5fc3\n\u6570\u5b57\u952e9: \u4f7f\u7528\u5e7b\u5f71\u62a4\u4f53\n\u6570\u5b57\u952e0: \u4f7f\u7528\u8f70\u5929\u96f7\n\u661f\u82b1*\u952e: \u4f7f\u7528\u901f\u5ea6\u4e4b\u9774\n\uff03\u952e\u76d8 : \u4f7f\u7528\u65f6\u95f4\u9006\u8f6c\n\u5f53\u9053\u5177\u6570\u91cf\u4e3a0\u7684\u65f6\u5019\u70b9\u51fb\u786e\u5b9a\u952e\u53ef\u4ee5\u83b7\u5f97\u5927\u91cf\u9053\u5177\n\u5173\u5361\u9009\u62e9:\n\u5f53\u4f60\u60f3\u73a9\u672a\u66fe\u8fbe\u5230\u7684\u5173\u5361\u65f6,\u53ef\u4ee5\u70b9\u64ad\u4e00\u6b21\u670d\u52a1\u5f00\u542f\u672c\u5173\u5361\n.\u5f53\u672c\u5173\u5361\u80dc\u5229\u540e\u81ea\u52a8\u4f1a\u5f00\u542f\u4e0b\u4e00\u5173\u5173\u5361\u3002\n\u6e38\u620f\u5927\u793c\u5305(\u7279\u522b\u63a8\u8350):\n\u53ea\u8981\u7d2f\u8ba1\u70b9\u64ad\u6bcf3\u6b21\u5c06\u83b7\u8d60\u6e38\u620f\u5927\u793c\u5305.\u6e38\u620f\u6bcf\u6837\u9053\u5177\u90fd\u4f1a\u589e\u52a030\u4e2a\uff0c\u66f4\u91cd\u8981\u7684\u662f\u80fd\u5f00\u542f\u6240\u6709\u5173\u5361,\u6b64\u793c\u5305\u5728\u6e38\u620f\u4e2d\u9053\u5177\u83dc\u5355\u4e2d\u4f7f\u7528\n\u5176\u4ed6\u8bf4\u660e:\n\u5f53\u6d88\u706d\u6240\u6709\u7684\u602a\u7269\u540e\u624d\u80fd\u8fc7\u5173,\u6240\u5269\u4f59\u7684\u65f6\u95f4\u6309\u6bcf\u79d2\u589e\u52a03\u79ef\u5206\u3002\u5982\u679c\u6e38\u620f\u65f6\u95f4\u4e3a0\u6216\u8005\u8840\u91cf\u4e3a0\u7684\u65f6\u5019\u6e38\u620f\u5931\u8d25\u3002", introTextWidth, 
        "?!");
    // The page count uses introPageHeight, which must match the height that drawIntro pages with.
    introPageCount = GameUtil.pageCount(gameIntro, introPageHeight);

    
  }

    /**
     * Switches the screen and loads what it needs: level select reloads the inventory and takes
     * its levelStates array, and the help screen starts at page 1; the other states need no setup.
     */
    private void setState(byte screenState) {
        switch (screenState) {
            case 1:
                Inventory.getInstance().load();
                // This stores a reference to the array Inventory holds, not a copy.
                this.levelStates = Inventory.getInstance().levelStates;
                break;
            case 4:
                currentPage = 1;
                break;
            default:
                break;
        }
        state = screenState;
    }

  /**
   * Frees the sprite, empties and drops the text vectors and score strings, drops the images and
   * level positions, then asks for garbage collection.
   */
  public final void release() {

      if(player!=null)
          player.release();
      player=null;
    if (scoreNames != null) {
      for (int i = 0; i < scoreNames.length; i++) {
          scoreNames[i] = null;
      }
      scoreNames = null;
    }
    if (scoreValues != null) {
      for (int j = 0; j < scoreValues.length; j++) {
          scoreValues[j] = null;
      }
      scoreValues = null;
    }
    if (gameIntro != null) {
      gameIntro.removeAllElements();
      gameIntro = null;
    }
    if (developerInfo != null) {
      developerInfo.removeAllElements();
      developerInfo = null;
    }
    rectImage = null;
    menuBackground = null;
    startImage = null;
    scoreImage = null;
    optionImage = null;
    helpImage = null;
    aboutImage = null;
    exitImage = null;
    pointerImage = null;
    unknownMarkImage = null;
    levelPositions = null;
    developerInfo = null;
    moreImage = null;
    nameImage = null;
    System.gc();
  }
}
