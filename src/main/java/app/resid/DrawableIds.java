/*
 * Constants giving drawable resource ids under short names for use in code. Some are fixed literal
 * ints, and the rest are read from the generated R.drawable class.
 */
package app.resid;

import com.irobotix.betterlife.R;

public final class DrawableIds {

  /**
   * A literal id stays as written here, so it has to match the id the resource build assigns to
   * this drawable.
   */
  public static final int bottom = 0x7f070051;

  public static final int btn_pressed = 0x7f070054;

  public static final int btn_unpressed = 0x7f070055;

  public static final int frame = 0x7f07006e;

  public static final int ic_launcher = 0x7f07007f;

  public static final int mask = 0x7f0700ce;

  /**
   * These ids follow whatever values the resource build gives R.drawable, so they never drift from
   * it.
   */
  public static final int map_charge = R.drawable.map_charge;

  public static final int map_position = R.drawable.map_position;

  public static final int map_navigation = R.drawable.map_navigation;

  public static final int map_delete = R.drawable.map_delete;

  public static final int top_l = R.drawable.top_l;

  public static final int top_r = R.drawable.top_r;

  public static final int bottom_l = R.drawable.bottom_l;

  public static final int bottom_r = R.drawable.bottom_r;

  public static final int area_texture = R.drawable.area_texture;

  public static final int wall_line = R.drawable.wall_line;
}
