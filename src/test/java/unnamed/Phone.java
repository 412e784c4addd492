/*
 * Runs the game on MicroEmulator's headless device and drives it from tests, one key and one frame
 * at a time. The static block starts the emulator once, when the class is first used, so every
 * test in the JVM shares one device. boot wipes or keeps the record stores, clears the cached
 * singletons and static flags left by an earlier boot, then makes the Midlet and a fresh
 * MainCanvas. press and frames then feed that canvas. The reflection helpers let tests read
 * private fields and replace static ones.
 */
package unnamed;

import com.src.Midlet;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/** MicroEmulator's headless device for the tests, and the game driven frame by frame on it. */
final class Phone {
  static {
    // The "--rms memory" argument keeps the record stores in memory for this JVM, so boot can
    // delete them or keep them between tests.
    Headless.main(new String[] {"--rms", "memory"});
  }

  /**
   * Every frame draws into this one offscreen image, the size the canvas paints.
   */
  private static final Image SCREEN = Image.createImage(360, 360);

  /** A new start of the game, with the saved data wiped unless keepData. */
  static MainCanvas boot(boolean keepData) throws Exception {
    String[] stores = RecordStore.listRecordStores();
    // With keepData true the loop never runs. A null list, meaning no stores, is also skipped.
    for (int i = 0; !keepData && stores != null && i < stores.length; i++) RecordStore.deleteRecordStore(stores[i]);
    set(GameData.class, "instance", null);
    set(Inventory.class, "instance", null);
    set(PlayerData.class, "instance", null);
    set(GameUtil.class, "transitionStep", new Integer(0));
    // Static fields outlive a MainCanvas, so each flag is reset here or the next test would start
    // mid-game.
    GameUtil.inputEnabled = true;
    GameUtil.transitionDone = GameUtil.closePanel = false;
    GameUtil.panelState = GameUtil.panelHalfWidth = GameUtil.panelHalfHeight = 0;
    MainCanvas.running = true;
    GameState.menuActive = false;
    GameSession.score = 0;
    SoundManager.enabled = SmsSender.sentOk = SmsSender.sendFailed = false;
    new Midlet();
    return new MainCanvas();
  }

  /** Presses each key, then lets the screens settle. */
  static void press(MainCanvas canvas, int... keys) {
    for (int i = 0; i < keys.length; i++) {
      canvas.keyPressed(keys[i]);
      frames(canvas, 20);
    }
  }

  static void frames(MainCanvas canvas, int count) {
    for (int i = 0; i < count; i++) canvas.frame(SCREEN.getGraphics());
  }

  /** Waits for the SMS thread to answer. */
  static void awaitSms() throws InterruptedException {
    // Polls at most 100 times, 20 ms apart, about two seconds. On timeout it returns quietly and
    // leaves both flags for the caller to assert.
    for (int i = 0; i < 100 && !SmsSender.sentOk && !SmsSender.sendFailed; i++) Thread.sleep(20);
  }

  static Object get(Object owner, String name) throws Exception {
    // A Class owner means a static field of that class. Any other object means a field declared by
    // its own class, since getDeclaredField skips superclasses.
    Class type = owner instanceof Class ? (Class) owner : owner.getClass();
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner instanceof Class ? null : owner);
  }

  static int num(Object owner, String name) throws Exception {
    // Casting to Number lets any boxed numeric field come back as an int.
    return ((Number) get(owner, name)).intValue();
  }

  static void set(Object owner, String name, Object value) throws Exception {
    // The owner must be a Class, and the field is set as a static one.
    Field field = ((Class) owner).getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  static MenuScreen2 title(MainCanvas canvas) throws Exception {
    return (MenuScreen2) get(canvas, "title");
  }

  static MenuScreen menu(MainCanvas canvas) throws Exception {
    return (MenuScreen) get(canvas, "menu");
  }
}
