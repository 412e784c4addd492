package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The background tune. A phone with no audio line plays nothing and the game goes on. */
public final class SoundManager {
  public static boolean enabled;
  private static Player player;

  /** Starts tune (resource /com/res/sound/<tune>.mid) looping. */
  public static void play(int tune) {
    enabled = true;
    try {
      if (player == null) {
        player = Manager.createPlayer(SoundManager.class.getResourceAsStream("/com/res/sound/" + tune + ".mid"), "audio/midi");
        player.setLoopCount(-1);
      }
      player.start();
    } catch (Exception e) {
      System.out.println("no sound: " + e);
      player = null;
    }
  }

  public static void stop(int tune) {
    enabled = false;
    try {
      if (player != null) player.stop();
    } catch (Exception e) {
      System.out.println("no sound: " + e);
    }
  }
}
