/*
 * A GIF animation listener that moves the splash screen on to initData when the animation
 * completes.
 */
package ui.welcome;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

import pl.droidsonroids.gif.AnimationListener;

public class AnimationEndListener implements AnimationListener {
    public final ActivitySplash activity;

    public AnimationEndListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        // loopNumber is ignored; each completion calls initData.
        activity.initData();
    }
}
