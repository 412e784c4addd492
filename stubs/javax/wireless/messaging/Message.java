/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members
 * that SmsSender calls. The phone's own WMA replaces it.
 */
package javax.wireless.messaging;

public interface Message {
}
