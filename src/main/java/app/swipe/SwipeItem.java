/*
 * Builds a list row whose content view slides left to reveal a menu view laid out just past its
 * right edge. offsetContent moves both children by one offset clamped to the menu width.
 * handleTouch sets that offset directly while the finger drags. On release it calls openMenu or
 * closeMenu, which start a scroller that computeScroll steps each frame, choosing the scroller by
 * menuState.
 */
package app.swipe;

import android.support.v4.widget.ScrollerCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class SwipeItem extends FrameLayout {

    public View contentView = null;
    public View menuView = null;
    public Interpolator closeInterpolator = null;
    public Interpolator openInterpolator = null;
    public int downX;
    /**
     * 0 is closed and 1 is open; computeScroll reads the scroller that matches.
     */
    public int menuState = 0;
    public ScrollerCompat closeScroller = null;
    public ScrollerCompat openScroller = null;
    /**
     * Offset captured when closing begins, so closing animates from there back to zero.
     */
    public int startOffset;

    public SwipeItem(View contentView, View menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        this.init();
    }

    /**
     * Expects ACTION_DOWN first, since MOVE and UP measure from the downX it stores; other actions
     * change nothing and return true.
     */
    public boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left; on an open row the menu width is added, so
                // with a 200 px menu a 50 px drag to the right gives 150.
                int left = (int) (downX - ev.getX());
                if (this.menuState == 1)
                    left += menuView.getWidth();
                this.offsetContent(left);
                break;
            case MotionEvent.ACTION_UP:
                // Opens only if the release point lies more than half the menu width left of
                // touch-down; only the close path returns false.
                if (downX - ev.getX() > menuView.getWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                    return false;
                }
        }
        return true;
    }

    public void closeMenu() {
        this.menuState = 0;
        // Content left is the negative of the current offset, so -120 gives 120; computeScroll
        // subtracts the scroller's progress from it, and a halfway value of 60 leaves offset 60.
        this.startOffset = -this.contentView.getLeft();

        System.out.println(this.startOffset);

        this.closeScroller.startScroll(0, 0, this.startOffset, 0, 350);
        this.postInvalidate();
    }

    public void openMenu() {
        this.menuState = 1;
        // Scrolls from the current offset by a full menu width and lets offsetContent clamp the
        // overshoot: from 40 with a 200 px menu the offset stops at 200.
        this.openScroller.startScroll(-this.contentView.getLeft(), 0, this.menuView.getWidth(), 0, 350);
        this.postInvalidate();
    }

    public void computeScroll() {
        int left;

        if (this.menuState == 1) {
            if (this.openScroller.computeScrollOffset()) {
                int x = this.openScroller.getCurrX();
                this.offsetContent(x);
                this.postInvalidate();
            }
        } else {
            if (this.closeScroller.computeScrollOffset()) {
                left = this.startOffset - this.closeScroller.getCurrX();
                this.offsetContent(left);
                this.postInvalidate();
            }
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    public View getMenuView() {
        return this.menuView;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // At rest the menu sits just right of the row's measured width, out of view, and takes the
        // content's height.
        this.contentView.layout(0, 0, this.getMeasuredWidth(), this.contentView.getMeasuredHeight());
        this.menuView.layout(this.getMeasuredWidth(), 0, this.getMeasuredWidth() + this.menuView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the row's measured height already exists to size the
        // menu's height.
        this.menuView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), 1073741824));
    }

    public boolean isMenuOpen() {
        return this.menuState == 1;
    }

    private void init() {
        // AbsListView params are used because the item is a list row.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        if (this.closeInterpolator != null) {
            this.closeScroller = ScrollerCompat.create(this.getContext(), this.closeInterpolator);
        } else {
            this.closeScroller = ScrollerCompat.create(this.getContext());
        }

        if (this.openInterpolator != null) {
            this.openScroller = ScrollerCompat.create(this.getContext(), this.openInterpolator);
        } else {
            this.openScroller = ScrollerCompat.create(this.getContext());
        }

        LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.contentView.setLayoutParams(contentParam);
        this.menuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(this.contentView);
        this.addView(this.menuView);
    }

    /**
     * Clamps x to 0..menu width, then places the content at -x and the menu flush after it; with
     * content 1080 wide, a 200 px menu and x 150, the content spans -150..930 and the menu
     * 930..1130.
     */
    public final void offsetContent(int x) {
        if (x > this.menuView.getWidth()) {
            x = this.menuView.getWidth();
        }

        if (x < 0) {
            x = 0;
        }

        this.contentView.layout(-x, this.contentView.getTop(), this.contentView.getWidth() - x, this.getMeasuredHeight());
        this.menuView.layout(this.contentView.getWidth() - x, this.menuView.getTop(), this.contentView.getWidth() + this.menuView.getWidth() - x, this.menuView.getBottom());
    }
}
