// Stands in for me.imid.view.SwitchButton (an on/off switch library, not served by any registry
// here): a small replacement. A check box drawn as a track with a round thumb; a click or a drag
// animates the thumb frame by frame through app.async's ToggleRunnable/UiPoster, and the new
// state is set at the end through CheckedRunnable.
package me.imid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

import app.async.CheckedRunnable;
import app.async.ClickRunnable;
import app.async.ToggleRunnable;

public class SwitchButton extends CheckBox {
    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#D9D9D9");
    /** Thumb travel per second, in whole track lengths. */
    private static final float VELOCITY = 5f;
    private static final int FRAME_DURATION = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int touchSlop;
    /** Thumb position: 0 = off (left end), 1 = on (right end). */
    private float thumbPos;
    private boolean animating;
    private float animatedVelocity;
    private float downX;
    private float downPos;
    private boolean dragged;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setButtonDrawable(null);
        setBackground(null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbPos = isChecked() ? 1f : 0f;
    }

    /** Whether the thumb is still moving. */
    public static boolean a(SwitchButton button) {
        return button.animating;
    }

    /** Moves the thumb one frame. */
    public static void b(SwitchButton button) {
        button.doAnimation();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!animating) {
            thumbPos = checked ? 1f : 0f;
        }
        invalidate();
    }

    @Override
    public boolean performClick() {
        startAnimation(!isChecked());
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float travel = Math.max(1f, getWidth() - getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animating = false;
                downX = event.getX();
                downPos = thumbPos;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    thumbPos = Math.max(0f, Math.min(1f, downPos + (event.getX() - downX) / travel));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    if (!post(new ClickRunnable(this, null))) {
                        performClick();
                    }
                } else {
                    startAnimation(thumbPos > 0.5f);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                startAnimation(isChecked());
                return true;
            default:
                return true;
        }
    }

    private void startAnimation(boolean turnOn) {
        animating = true;
        animatedVelocity = turnOn ? VELOCITY : -VELOCITY;
        new ToggleRunnable(this, null).run();
    }

    private void doAnimation() {
        thumbPos += animatedVelocity * FRAME_DURATION / 1000f;
        if (thumbPos >= 1f) {
            thumbPos = 1f;
            animating = false;
            postDelayed(new CheckedRunnable(this, true), 10);
        } else if (thumbPos <= 0f) {
            thumbPos = 0f;
            animating = false;
            postDelayed(new CheckedRunnable(this, false), 10);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, getWidth(), h);
        paint.setColor(blend(OFF_COLOR, ON_COLOR, thumbPos));
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(isEnabled() ? 255 : 128);
        float cx = radius + thumbPos * (getWidth() - h);
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    private static int blend(int from, int to, float f) {
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
