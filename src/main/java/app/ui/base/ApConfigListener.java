/*
 * Callback contract receiving a numeric code and a text message.
 */
package app.ui.base;

public interface ApConfigListener {
    void ApConfigMessage(int code,String message);
}
