/*
 * Shows a full-screen loading dialog with a looping animation on the share screen. Any earlier
 * dialog is closed first, so only one is tracked. The new dialog is stored in the shared
 * progressDialog field, which ShareDataRefreshTask or NetErrorTask later closes.
 */
package app.history.listener;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

/**
 * 显示等待动画
 */
public class ShowProgressTask implements Runnable {

    public final ActivityShare activity;

    public ShowProgressTask(ActivityShare activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        Log.d(ActivityShare.TAG, "processThread ---- 222");
        // Closing the old dialog before replacing the reference keeps a shown dialog from being
        // left with nothing able to dismiss it.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Log.d(ActivityShare.TAG, "processThread ---- 111");
        activity.progressDialog = new Dialog(activity,
                R.style.CustomProgressDialog);
        View views = LayoutInflater.from(activity).inflate(
                R.layout.loading, null);
        ImageView img = (ImageView) views.findViewById(R.id.img);
        Animation loadingAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.loading_anim);
        img.startAnimation(loadingAnimation);
        activity.progressDialog.setContentView(views, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Making it non-cancelable means the back key cannot close it, so only the code paths that
        // dismiss progressDialog end the wait.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}
