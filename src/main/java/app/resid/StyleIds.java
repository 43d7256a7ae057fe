/*
 * Fixed integer resource id for a style used by preferences.
 */
package app.resid;

public final class StyleIds {

  public static final int test4preference = 0x7f110000;
}
