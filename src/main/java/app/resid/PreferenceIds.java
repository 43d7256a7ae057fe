/*
 * Fixed integer resource ids for preference-related layouts, under short names.
 */
package app.resid;

public final class PreferenceIds {

  public static final int main = 0x7f0a0075;

  public static final int preference = 0x7f0a0083;

  public static final int preference_widget_checkbox = 0x7f0a0084;
}
