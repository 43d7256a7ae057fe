/*
 * ListView that lets one row at a time slide sideways to show a menu when the row is a SwipeItem.
 * On touch down it remembers the touched row and its SwipeItem. On move it decides once per
 * gesture whether the gesture scrolls the list or slides the row. Events for a sliding row go to
 * the SwipeItem, while the list itself gets a cancel, so it neither scrolls nor clicks. Touching a
 * different row while a menu is open closes that menu first.
 */
package com.example.view;

import app.swipe.SwipeItem;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private static final int SWIPE_NONE = 0;
	private static final int SWIPE_SLIDING = 1;
	private static final int SWIPE_SCROLLING = 2;
	private static final int POSITION_NONE = -1;

	/**
	 * The row currently taking swipe events. It is null when no row is involved, and it stays set
	 * while its menu remains open.
	 */
	public SwipeItem swipeItem;

	/**
	 * Thresholds start in dp and become pixels in initThresholds. For example, at density 2 the
	 * value 5 becomes 10 px.
	 */
	public int verticalSlop = 5;
	public int horizontalSlop = 3;
	public float downX;
	public float downY;

	public int touchedPosition;
	/**
	 * One of SWIPE_NONE, SWIPE_SLIDING or SWIPE_SCROLLING. It is reset on every touch down.
	 */
	public int swipeState;

	// 用于有关动画的处理: 打开和关闭时
	public Interpolator closeInterpolator;
	public Interpolator openInterpolator;

	public SwipeListView(Context context) {
		super(context);
		initThresholds();
	}

	public SwipeListView(Context context, AttributeSet ats) {
		super(context, ats);
		initThresholds();
	}

	public SwipeListView(Context context, AttributeSet ats, int defStyle) {
		super(context, ats, defStyle);
		initThresholds();
	}

	/**
	 * Converts the thresholds in place, so it must run only once per instance; each constructor
	 * calls it exactly once.
	 */
	public final void initThresholds() {
		horizontalSlop = dipToPixels(horizontalSlop);
		verticalSlop = dipToPixels(verticalSlop);
		swipeState = SWIPE_NONE;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evnt) {
		// When no row is adopted, only a touch down is handled here. Every other event goes
		// straight to normal list handling.
		if (evnt.getAction() != MotionEvent.ACTION_DOWN && swipeItem == null)
			return super.onTouchEvent(evnt);

		int action = MotionEventCompat.getActionMasked(evnt);
		action = evnt.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN: {
			int oldPosition = touchedPosition;

			downX = evnt.getX();
			downY = evnt.getY();
			swipeState = SWIPE_NONE;
			// pointToPosition gives -1 when the touch misses every row. The child lookup then
			// returns null, so no row is adopted.
			touchedPosition = pointToPosition((int) evnt.getX(), (int) evnt.getY());

			// 第二次点滑动的item时和第一次是同一个item时
			if (touchedPosition == oldPosition && swipeItem != null && swipeItem.isMenuOpen()) {
				swipeState = SWIPE_SLIDING;
				swipeItem.handleTouch(evnt);
				return true;
			}

			// Children are indexed from the first visible row. For example, position 7 with first
			// visible 5 is child 2.
			View currentView = getChildAt(touchedPosition - getFirstVisiblePosition());

			// 有其它正在滑动的情况
			if (swipeItem != null && swipeItem.isMenuOpen()) {
				swipeItem.closeMenu();
				swipeItem = null;
				return super.onTouchEvent(evnt);
			}

			swipeItem = currentView instanceof SwipeItem ? (SwipeItem) currentView : null;

			if (swipeItem != null)
				swipeItem.handleTouch(evnt);
			return super.onTouchEvent(evnt);
		}

		case MotionEvent.ACTION_MOVE: {

			float dy = Math.abs((evnt.getY() - downY));
			float dx = Math.abs((evnt.getX() - downX));

			// 已在swipe过程中, 不发送 MOVE 事件
			if (swipeState == SWIPE_SLIDING) {
				if (swipeItem != null)
					swipeItem.handleTouch(evnt);
				// The empty state clears the selector's pressed highlight. The cancel that follows
				// stops the list's own press and scroll tracking for this move.
				getSelector().setState(new int[] { 0 });
				evnt.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(evnt);
				return true;
			}

			// 进入swipe状态
			if (swipeState == SWIPE_NONE) {
				if (Math.abs(dy) > verticalSlop)
					swipeState = SWIPE_SCROLLING;
				else if (dx > horizontalSlop)
					swipeState = SWIPE_SLIDING;
			}
			return super.onTouchEvent(evnt);
		}

		case MotionEvent.ACTION_UP:
			// 已滑动时
			if (swipeState == SWIPE_SLIDING) {
				if (swipeItem != null) {
					swipeItem.handleTouch(evnt);
					// Once the row ends with its menu closed, both the row and the position are
					// forgotten, so the next touch down is not treated as a repeat touch on an
					// open row.
					if (!swipeItem.isMenuOpen()) {
						touchedPosition = POSITION_NONE;
						swipeItem = null;
					}
				}
				// The list gets a cancel instead of the up event, so finishing a slide does not
				// also count as a click on the row.
				evnt.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(evnt);
				return true;
			}
			break;
		}

		return super.onTouchEvent(evnt);

	}

	public void setCloseInterpolator(Interpolator interpolator) {
		closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		openInterpolator = interpolator;
	}

	/**
	 * dip转换成像素点
	 * 
	 * @param px
	 *            以dip为单位的值
	 * @return 返回转换后的像素值
	 */
	public final int dipToPixels(int px) {
		// applyDimension returns a float, and the cast drops the fraction. For example, 3 dp at
		// density 1.5 gives 4.5, which becomes 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getContext().getResources().getDisplayMetrics());
	}

}
