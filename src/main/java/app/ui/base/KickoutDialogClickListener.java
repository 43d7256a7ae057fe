/*
 * Click handler for the kickout dialog that clears native user info and the "user_info"
 * preferences, opens the welcome screen, then dismisses the dialog and drops the activity's
 * reference to it.
 */
package app.ui.base;

import app.preference.PreferenceUtil;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

public class KickoutDialogClickListener implements View.OnClickListener{
   public final BaseActivity activity;

   public KickoutDialogClickListener(BaseActivity activity){
       this.activity = activity;
   }

    public void onClick(View v) {
        NativeCaller.SetUserInfo(0, "");
        PreferenceUtil.clear(this.activity, "user_info");
        Intent intent = new Intent(this.activity, ActivityWelcome.class);
        this.activity.startActivity(intent);
        // Because the field is nulled after dismissal, a second click skips this step rather than
        // dismissing a dialog twice.
        if(activity.userKickoutDialog != null) {
            this.activity.userKickoutDialog.dismiss();
            this.activity.userKickoutDialog = null;
        }

    }
}
