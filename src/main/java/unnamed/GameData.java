/*
 * Keeps the seven counters in one instance made on the first getInstance, which reads the
 * "gamedata" record once; callers then change the fields in place and call save to write them
 * back. load and save use the same order of seven ints, so a new field has to go at the same place
 * in both. update and the static save take the same values in two argument orders and map them
 * onto the same fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The item counts and the number of SMS sent, kept in a RecordStore. */
public final class GameData {
  private static GameData instance;

  public int heartCount;    // 超级红心
  public int shieldCount;   // 幻影护体
  public int thunderCount;  // 轰天雷
  public int bootsCount;    // 速度之靴
  public int reverseCount;  // 时间道具
  public int giftPackCount; // 游戏大礼包
  public int smsCount;      // 累计发送短信次数

  public static GameData getInstance() {
    if (instance == null) {
      instance = new GameData();
      instance.load();
    }
    return instance;
  }

  public void load() {
    byte[] data = GameUtil.readRecord("gamedata");
    // With no record yet, every count stays 0.
    if (data == null) return;
    try {
      // A record shorter than seven ints throws part way, and the fields read by then keep their
      // new values while the rest keep their old ones.
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      heartCount = in.readInt();
      shieldCount = in.readInt();
      thunderCount = in.readInt();
      bootsCount = in.readInt();
      reverseCount = in.readInt();
      giftPackCount = in.readInt();
      smsCount = in.readInt();
    } catch (IOException e) {
      System.out.println("load gamedata: " + e);
    }
  }

  public void save() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(heartCount);
      out.writeInt(shieldCount);
      out.writeInt(thunderCount);
      out.writeInt(bootsCount);
      out.writeInt(reverseCount);
      out.writeInt(giftPackCount);
      out.writeInt(smsCount);
      // The block replaces the store's first record, or is added as it when the store is empty.
      GameUtil.writeRecord("gamedata", bytes.toByteArray());
    } catch (IOException e) {
      System.out.println("save gamedata: " + e);
    }
  }

  /** MenuScreen's order: heart, shadow (shield), speed (boots), thunder, time (reverse), gift, sms. */
  public void update(int heart, int shadow, int speed, int thunder, int time, int gift, int sms) {
    heartCount = heart;
    shieldCount = shadow;
    bootsCount = speed;
    thunderCount = thunder;
    reverseCount = time;
    giftPackCount = gift;
    smsCount = sms;
  }

  /** MenuScreen2's order: heart, shield, thunder, boots, reverse, gift, sms; stores and writes. */
  public static void save(int heart, int shield, int thunder, int boots, int reverse, int gift, int sms) {
    // update takes speed before thunder, so boots and thunder swap places here to reach the right
    // fields; for example save(0, 1, 0, 0, 0, 1, 0) sets only shieldCount and giftPackCount to 1.
    getInstance().update(heart, shield, boots, thunder, reverse, gift, sms);
    getInstance().save();
  }
}
