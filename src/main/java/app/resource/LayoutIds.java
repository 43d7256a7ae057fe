/*
 * Row layout ids for SwipeListAdapter, assigned in a static initializer.
 */
package app.resource;

public final class LayoutIds {
	public static final int frame_test;
	public static final int test01;
	public static final int test2;

	static {
		frame_test = 2131361883;
		test01 = 2131361931;
		test2 = 2131361932;
	}
}
