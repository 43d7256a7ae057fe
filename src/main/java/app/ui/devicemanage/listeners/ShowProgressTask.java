/*
 * Shows a full-screen loading dialog on the language screen, building it on first use and reusing
 * it afterwards. DismissProgressTask hides it through the same progressDialog field and leaves
 * that field set, so the dialog can be reused.
 */
package app.ui.devicemanage.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

/**
 * 显示加载ing
 */

public class ShowProgressTask implements Runnable {
    public final ActivityLanguage activity;

    public ShowProgressTask(ActivityLanguage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The spin animation starts only when the dialog is built, since later runs skip this
        // block.
        if (activity.progressDialog == null) {
            activity.progressDialog = new Dialog(activity, R.style.CustomProgressDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.loading, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_anim));
            activity.progressDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The dialog is not cancelable, so the back key cannot close it; only a dismiss call
            // does.
            activity.progressDialog.setCancelable(false);
        }
        activity.progressDialog.show();
    }
}
