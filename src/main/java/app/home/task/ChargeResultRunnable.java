/*
 * Reacts to a charge command response, reading activity.rsp when it runs rather than when it is
 * built, so rsp must already hold the response. Result 0 sets the charge icon; any other result
 * shows a send-failed toast.
 */
package app.home.task;

import android.text.TextUtils;
import android.util.Log;

import app.robot.util.ToastUtil;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Handles charge result callback - shows charge icon change or error toast.
 */
public class ChargeResultRunnable implements Runnable {

    public final ActivityHomeNew activity;

    public ChargeResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e(ActivityHomeNew.TAG, "run: DEVICE_CHARGEv-------  0  ---------  " + activity.rsp.getResult());
        // Only 0 counts as success; for example, a result of 1 or -1 goes to the toast.
        if (activity.rsp.getResult() == 0) {
            if (TextUtils.equals(activity.home_tv_charge.getText().toString(), activity.getString(R.string.charge))) {
                activity.home_iv_charge.setImageResource(R.mipmap.charge_enable);
            } else {
                activity.home_iv_charge.setImageResource(R.mipmap.charge_enable);
            }
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.send_cmd_failed));
        }
    }
}
