/*
 * Shows a loading dialog over the home screen, with an animated spinner image, that the user
 * cannot cancel. Any existing progress dialog is dismissed first, so only one is held in the
 * shared field. ClearMessageRunnable is what dismisses and nulls it later.
 */
package app.home.task;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class ProcessDialogRunnable implements Runnable {
	public final ActivityHomeNew activity;

	public ProcessDialogRunnable(ActivityHomeNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d(ActivityHomeNew.TAG, "processThread ---- 222");
		// Without this, replacing the field would leave the old dialog on screen with no reference
		// left to close it.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		Log.d(ActivityHomeNew.TAG, "processThread ---- 111");
		activity.progressDialog = new Dialog(activity, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.loading, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_anim));
		// The content fills the dialog on both axes.
		activity.progressDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Back presses and outside taps cannot close it, so it stays up until code dismisses it.
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}
}
