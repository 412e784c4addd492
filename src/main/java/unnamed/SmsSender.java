package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** The SMS order page and its send through the Wireless Messaging API. */
public final class SmsSender {
  // 短信服务号码
  private static final String SERVICE_ADDRESS = "sms://10660000";

  public static boolean sentOk, sendFailed;
  public static int sentCount;
  private static String message;
  private static Vector lines;

  /** Makes the page text for message; drawMessage shows it page by page (GameUtil.pageNumber). */
  public static void buildMessage(String text) {
    message = text;
    lines = GameUtil.wrapText(text + "\n确定键: 发送短信  右软键: 返回", 300, "?!,.，。！？");
  }

  public static void drawMessage(Graphics g) {
    GameUtil.drawPagedText(lines, g, 30, 70, 100, GameUtil.pageNumber, 0);
  }

  /** Sends the order SMS on its own thread, then sets sentOk, or sendFailed on any failure. */
  public static void startSending() {
    new Thread() {
      public void run() {
        try {
          MessageConnection connection = (MessageConnection) Connector.open(SERVICE_ADDRESS);
          TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
          sms.setPayloadText(message);
          connection.send(sms);
          connection.close();
          sentCount++;
          sentOk = true;
        } catch (Throwable e) {
          System.out.println("sms: " + e);
          sendFailed = true;
        }
      }
    }.start();
  }
}
