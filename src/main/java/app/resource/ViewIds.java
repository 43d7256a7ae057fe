/*
 * One view id, lv, assigned at class initialization rather than inline.
 */
package app.resource;

public final class ViewIds {

	public static final int lv;

	static {
		lv = 2131231219;
	}
}
