/*
 * Builds and shows a full-screen, non-cancelable loading dialog with a spinning image, keeping it
 * in mLoadingDialog, where DismissLoadingRunnable later closes it. Any existing dialog is
 * dismissed first, so only one is tracked at a time.
 */
package app.home.task;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Replaces any current loading dialog with a new one showing an animated loading spinner.
 */
public class ShowLoadingDialogRunnable implements Runnable {
    public final ActivityHomeNew2 activity;

    public ShowLoadingDialogRunnable(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no new dialog, so none is attached to a window that is going
        // away.
        if (activity.isFinishing()) return;
        // Dismissing the old dialog before overwriting the field stops it from staying on screen
        // with no reference left to close it.
        if (activity.mLoadingDialog != null) {
            activity.mLoadingDialog.dismiss();
            activity.mLoadingDialog = null;
        }

        activity.mLoadingDialog = new Dialog(activity, R.style.CustomProgressDialog);
        // Inflated with a null parent, so the root's XML layout params are ignored; the params
        // given to setContentView below apply instead.
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.loading, null);
        ImageView img = (ImageView) loadingView.findViewById(R.id.img);
        Animation loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_anim);
        img.startAnimation(loadingAnim);

        activity.mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // The back key and outside taps cannot close it; code must call dismiss, as
        // DismissLoadingRunnable and the replacement step above do.
        activity.mLoadingDialog.setCancelable(false);
        activity.mLoadingDialog.show();
    }
}
