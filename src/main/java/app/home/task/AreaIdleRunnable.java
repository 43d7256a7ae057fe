/*
 * Puts the home screen into area-setting editing. The area label changes, the area-choose
 * controls, menu, mode row and plan row are hidden, and the virtual-wall plan row is shown. When
 * the map view exists, it enters edit mode for the current model and gets a delete callback built
 * from this runnable. It then arms a timeout message, closes the progress dialog and clears
 * mIsClickArea.
 */
package app.home.task;

import android.util.Log;
import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

public class AreaIdleRunnable implements Runnable {
    public final ActivityHomeNew activity;

    public AreaIdleRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.home_iv_mode_area_choose.setVisibility(View.GONE);
        this.activity.home_tv_mode_area_choose.setVisibility(View.GONE);
        this.activity.home_tv_mode_area_choose.setText(this.activity.getString(R.string.area_clean_edit));
        this.activity.home_tv_clean_mode.setText(R.string.area_set);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_ll_plan.setVisibility(View.GONE);
        this.activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
            this.activity.mGlobalView.setDeleteVWallRectListener(new DeleteRectCallback(this));
        }
        Log.e(ActivityHomeNew.TAG, "doClickArea : load \u5168\u56fe");
        if (this.activity.mhandler != null) {
            // The delay is in milliseconds, so MESSAGE_TYPE_TIME_OUT is delivered 10 seconds after
            // this call.
            this.activity.mhandler.sendEmptyMessageDelayed(ActivityHomeNew.MESSAGE_TYPE_TIME_OUT, 10000);
        }
        this.activity.dismissProgressDialog();
        this.activity.mIsClickArea = false;
    }
}
