/*
 * Runnable that logs the kickout at error level under the activity's tag, then shows the kickout
 * dialog unless the activity is finishing.
 */
package app.ui.base;

import android.util.Log;

import com.welnorex.cleanrobot.BaseActivity;

public class KickoutRunnable implements Runnable {
    public final BaseActivity activity;

    public KickoutRunnable(BaseActivity activity){
        this.activity = activity;
    }

    public void run() {
        Log.e(activity.TAG, "you were kickout!!!");
        if(!activity.isFinishing()) {
            activity.showKickoutDialog();
        }

    }
}
