/*
 * Runnable that acts on the logout response held in the activity's rsp field. On result 0 it
 * empties the saved user, clears native user info, opens the welcome screen and finishes the other
 * tracked activities; any other result only shows the logout-failed toast and leaves the session
 * untouched.
 */
package app.ui.base;

import app.preference.PreferenceUtil;
import app.util.StringHelper;
import app.robot.util.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.Iterator;

public class LogoutResultRunnable implements Runnable{
    public final BaseActivity activity;

    public LogoutResultRunnable(BaseActivity activity){
        this.activity = activity;
    }

    public void run() {
        if(activity.rsp.getResult() == 0){
            // Only the "user" entry is emptied here; other values in user_info stay.
            PreferenceUtil.putString(activity, "user_info", "user", "");
            NativeCaller.SetUserInfo(0, "");
            Intent intent = new Intent(activity, ActivityWelcome.class);
            activity.startActivity(intent);
            // Walks the application's list of tracked activities: instances of ActivityWelcome are
            // kept, and every other one is logged by class name and finished.
            Iterator iterator = RobotApplication.getInstance().activities.iterator();

            while(iterator.hasNext()) {
                Activity tracked = (Activity)iterator.next();
                if(!(tracked instanceof ActivityWelcome)) {
                    Log.i(activity.TAG, StringHelper.newBuilder("_device_list;;;    ;;清楚掉的activity ").append(tracked.getClass().getSimpleName()).toString());
                    tracked.finish();
                }
            }
        }else{
            ToastUtil.getInstance().show(activity.getResources().getString(R.string.user_logout_failed));
        }
    }
 }
