/*
 * Dialog button that opens the system location settings with startActivityForResult, so the result
 * returns to ActifityConfigWifi tagged with GPS_REQUEST_CODE, then closes the dialog.
 */
package app.wifi.setup;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;

public class LocationSettingsClick
implements View.OnClickListener {
   public final ActifityConfigWifi wifiActivity;

   public LocationSettingsClick(ActifityConfigWifi actifityConfigWifi) {
      this.wifiActivity = actifityConfigWifi;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      this.wifiActivity.startActivityForResult(intent, ActifityConfigWifi.GPS_REQUEST_CODE);
      // Nulling myDialog after dismissing it lets other handlers' null checks treat the dialog as
      // closed.
      if (this.wifiActivity.myDialog != null) {
         this.wifiActivity.myDialog.dismiss();
         this.wifiActivity.myDialog = null;
      }
   }
}
