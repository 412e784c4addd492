package com.src;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/** The MIDlet that the phone starts: it shows the MainCanvas and runs its loop. */
public class Midlet extends MIDlet {
  // 更多游戏
  private static final String MORE_GAMES_URL = "http://wap.example.com/more";

  public static Midlet instance;
  public boolean showMoreGames;
  private MainCanvas canvas;

  public Midlet() {
    instance = this;
  }

  protected void startApp() {
    if (canvas == null) {
      canvas = new MainCanvas();
      Display.getDisplay(this).setCurrent(canvas);
      new Thread(canvas).start();
    }
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }

  /** Called when the game loop ends: opens the more-games page if asked, then ends. */
  public void exit() {
    if (showMoreGames) {
      try {
        platformRequest(MORE_GAMES_URL);
      } catch (ConnectionNotFoundException e) {
        System.out.println("more games: " + e);
      }
    }
    notifyDestroyed();
  }
}
