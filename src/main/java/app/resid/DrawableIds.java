package app.resid;

/**
 * Android resource ids for drawables; the values must match the generated resource table, so they
 * are kept as they are.
 */
public final class DrawableIds {

  public static final int bottom = 0x7f070051;

  public static final int btn_pressed = 0x7f070054;

  public static final int btn_unpressed = 0x7f070055;

  public static final int frame = 0x7f07006e;

  public static final int ic_launcher = 0x7f07007f;

  public static final int mask = 0x7f0700ce;
}
