// Stands in for com.flyco.tablayout.CommonTabLayout (the FlycoTabLayout library, not served by any
// registry here): a small replacement. It shows the tabs it is given side by side, marks the
// current one with an underline that TabPointEvaluator moves, and hands clicks to TabClickListener.
package com.flyco.tablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

import app.tab.TabClickListener;
import app.tab.TabPoint;
import app.tab.TabPointEvaluator;
import app.widget.base.listener.ResultCallback;

public class CommonTabLayout extends FrameLayout {
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#ffffff");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#AAffffff");

    private final LinearLayout tabsContainer;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;
    private int currentTab;
    private ResultCallback listener;
    /** Left (pointX) and right (pointY) edge of the underline; null until the tabs are laid out. */
    private TabPoint indicator;
    private ValueAnimator indicatorAnimator;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In this stub, attrs is only passed on to FrameLayout: colours, indicator height and text
     * size stay fixed. FlycoTabLayout's CommonTabLayout reads its tl_ styled attributes for these.
     */
    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(TEXT_SELECT_COLOR);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * An empty list just leaves no tabs in this stub, while FlycoTabLayout throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(tabEntities.get(i).getTabTitle());
            // TabClickListener reads the position back from the tag.
            tab.setTag(i);
            tab.setOnClickListener(new TabClickListener(this));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
        indicator = null;
        requestLayout();
    }

    public void setOnTabSelectListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        int lastTab = this.currentTab;
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
        TabPoint end = pointOf(currentTab);
        if (end == null) {
            invalidate();
            return;
        }
        TabPoint start = indicator != null ? indicator : pointOf(lastTab);
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        indicatorAnimator = ValueAnimator.ofObject(new TabPointEvaluator(this), start, end);
        indicatorAnimator.setDuration(250);
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicator = (TabPoint) animation.getAnimatedValue();
                invalidate();
            }
        });
        indicatorAnimator.start();
    }

    /** The current tab's position. */
    public static int a(CommonTabLayout layout) {
        return layout.currentTab;
    }

    /** The listener set with setOnTabSelectListener, or null. */
    public static ResultCallback b(CommonTabLayout layout) {
        return layout.listener;
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            CustomTabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    /** The underline's edges under the tab at position, or null while it has no width. */
    private TabPoint pointOf(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null || tab.getWidth() == 0) {
            return null;
        }
        TabPoint point = new TabPoint(this);
        point.pointX = tab.getLeft();
        point.pointY = tab.getRight();
        return point;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
            indicator = pointOf(currentTab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicator != null) {
            canvas.drawRect(indicator.pointX, getHeight() - indicatorHeight, indicator.pointY, getHeight(), indicatorPaint);
        }
    }
}
