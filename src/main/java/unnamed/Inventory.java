package unnamed;

/** Which of the 12 levels are open (1) or not (0), kept in a RecordStore. */
public final class Inventory {
  private static Inventory instance;

  public int[] levelStates = new int[12];

  public static Inventory getInstance() {
    if (instance == null) {
      instance = new Inventory();
      instance.load();
    }
    return instance;
  }

  /** Fills levelStates in place; level 1 is open from the start. */
  public void load() {
    byte[] data = GameUtil.readRecord("inventory");
    for (int i = 0; i < levelStates.length; i++) {
      levelStates[i] = data != null ? data[i] : (i == 0 ? 1 : 0);
    }
  }

  private void save() {
    byte[] data = new byte[levelStates.length];
    for (int i = 0; i < data.length; i++) data[i] = (byte) levelStates[i];
    GameUtil.writeRecord("inventory", data);
  }

  // 开启第 level 关 (从1开始)
  public void addLevel(int level) {
    levelStates[level - 1] = 1;
    save();
  }

  // 游戏大礼包: 开启所有关卡
  public void refill() {
    for (int i = 0; i < levelStates.length; i++) levelStates[i] = 1;
    save();
  }
}
