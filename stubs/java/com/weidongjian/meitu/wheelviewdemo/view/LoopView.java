// Stands in for com.weidongjian.meitu.wheelviewdemo.view.LoopView (a wheel-picker library, not
// served by any registry here): a small replacement. A vertical wheel of text items that wraps
// around; it scrolls and flings under the finger, comes to rest on the nearest item and then tells
// its listener that item's index.
package com.weidongjian.meitu.wheelviewdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import app.wheel.loopview.OnItemSelectedListener;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;
    private static final int CENTER_TEXT_COLOR = 0xff313131;
    private static final int OUTER_TEXT_COLOR = 0xffafafaf;
    private static final int DIVIDER_COLOR = 0xffc5c5c5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private float textSize;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /** Scroll position in items: the item at the middle is round(position), wrapped. */
    private float position;
    private int selectedIndex;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = 16 * getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position += distanceY / itemHeight();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int start = Math.round(position * itemHeight());
                scroller.fling(0, start, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                // End the fling on an item.
                int end = Math.round(scroller.getFinalY() / itemHeight()) * (int) itemHeight();
                scroller.setFinalY(end);
                startScrolling();
                return true;
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        position = initPosition;
        selectedIndex = initPosition;
        invalidate();
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size * getResources().getDisplayMetrics().density;
            requestLayout();
            invalidate();
        }
    }

    /** Space around the items, in pixels: left, top, right, bottom. */
    public void a(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return textSize * LINE_SPACING;
    }

    private int wrap(int index) {
        int n = items.size();
        return ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        float maxWidth = 0;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(item));
        }
        int width = (int) maxWidth + paddingLeft + paddingRight;
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + paddingTop + paddingBottom;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            // Not flung: glide to the nearest item.
            int start = Math.round(position * itemHeight());
            int end = Math.round(position) * (int) itemHeight();
            scroller.startScroll(0, start, 0, end - start, 200);
            startScrolling();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Moves the wheel one frame along the scroller, then rests once it has finished. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                position = scroller.getCurrY() / itemHeight();
                if (scroller.isFinished()) {
                    settle();
                } else {
                    postOnAnimation(this);
                }
                invalidate();
            }
        }
    };

    private void startScrolling() {
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** Rests on the nearest item and tells the listener about it. */
    private void settle() {
        position = Math.round(position);
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = wrap((int) position);
        if (listener != null) {
            final int index = selectedIndex;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemSelected(index);
                }
            });
        }
    }

    /**
     * This stub draws the rows flat and evenly spaced, fading with distance from the middle, while
     * the library's LoopView draws them curved round a wheel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        textPaint.setTextSize(textSize);
        float itemHeight = itemHeight();
        float centerY = paddingTop + (getHeight() - paddingTop - paddingBottom) / 2f;
        float centerX = paddingLeft + (getWidth() - paddingLeft - paddingRight) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int middle = Math.round(position);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int k = middle - VISIBLE_ITEMS / 2 - 1; k <= middle + VISIBLE_ITEMS / 2 + 1; k++) {
            float y = centerY + (k - position) * itemHeight;
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? CENTER_TEXT_COLOR : OUTER_TEXT_COLOR);
            textPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (VISIBLE_ITEMS / 2 + 1))));
            canvas.drawText(items.get(wrap(k)), centerX, y + baseline, textPaint);
        }
    }
}
