/*
 * Keeps the five best names and scores, highest first; the constructor reads the "players" record
 * on the first getInstance and add writes the whole table back. The record holds five pairs of a
 * UTF name and an int score, in table order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The score table: five names and scores, best first, kept in a RecordStore. */
public final class PlayerData {
  private static PlayerData instance;

  public String[] names = {"", "", "", "", ""};
  public int[] scores = new int[5];

  PlayerData() {
    byte[] data = GameUtil.readRecord("players");
    // With no record the table is five empty names with score 0.
    if (data == null) return;
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      for (int i = 0; i < 5; i++) {
        names[i] = in.readUTF();
        scores[i] = in.readInt();
      }
    } catch (IOException e) {
      System.out.println("load players: " + e);
    }
  }

  public static PlayerData getInstance() {
    if (instance == null) instance = new PlayerData();
    return instance;
  }

  /** Puts the name and score in their place in the table and saves it. */
  public void add(String name, int score) {
    int place = 0;
    while (place < 5 && score < scores[place]) place++;
    if (place == 5) return;
    // Rows from place down move one row lower, and the last row drops off.
    for (int i = 4; i > place; i--) {
      names[i] = names[i - 1];
      scores[i] = scores[i - 1];
    }
    names[place] = name;
    scores[place] = score;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (int i = 0; i < 5; i++) {
        out.writeUTF(names[i]);
        out.writeInt(scores[i]);
      }
      GameUtil.writeRecord("players", bytes.toByteArray());
    } catch (IOException e) {
      System.out.println("save players: " + e);
    }
  }
}
