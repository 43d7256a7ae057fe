/*
 * Fixed integer view ids for the parts of a preference row: checkbox, title, summary and widget
 * frame.
 */
package app.resid;

public final class WidgetIds {

  public static final int checkbox = 0x7f08005c;

  public static final int primary = 0x7f080234;

  public static final int summary = 0x7f0802b7;

  public static final int title = 0x7f0802ce;

  public static final int widget_frame = 0x7f0802ee;
}
