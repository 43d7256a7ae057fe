/*
 * Callback contract for network messages: message code, return value, text, and a byte payload
 * with its length.
 */
package app.ui.base;

public interface NetMessageListener {
   void NetMessage(int message, int ret, String value, byte[] data, int length);
}
