/*
 * Dialog button that starts the activity's permissions flow, then dismisses myDialog and clears
 * the reference so later null checks on myDialog see it as closed.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;

public class PermissionsClick
implements View.OnClickListener {
   public final ActifityConfigWifi wifiActivity;

   public PermissionsClick(ActifityConfigWifi actifityConfigWifi) {
      this.wifiActivity = actifityConfigWifi;
   }

   @Override
   public void onClick(View view) {
      this.wifiActivity.startPermissionsActivity();
      if (this.wifiActivity.myDialog != null) {
         this.wifiActivity.myDialog.dismiss();
         this.wifiActivity.myDialog = null;
      }
   }
}
