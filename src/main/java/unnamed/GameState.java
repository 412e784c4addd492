package unnamed;

/** The running game: the level being played and whether a MenuScreen is open over it. */
public final class GameState {
  public static boolean menuActive;
  // 当前关卡, 从1开始
  public static int level = 1;
  // 标题画面选中的关卡
  public static byte startLevel = 1;
  // 当前关卡的 GameSession
  public static GameSession session;
}
