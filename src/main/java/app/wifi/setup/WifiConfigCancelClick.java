/*
 * Cancel button for ActifityConfigWifi's dialog. It closes and clears myDialog if one is set, then
 * finishes the activity; with a null myDialog it still finishes.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;

public class WifiConfigCancelClick implements View.OnClickListener {
  public final ActifityConfigWifi wifiActivity;
  
  public WifiConfigCancelClick(ActifityConfigWifi actifityConfigWifi) {
    this.wifiActivity = actifityConfigWifi;
  }
  
  public void onClick(View view) {
    if (this.wifiActivity.myDialog != null) {
      this.wifiActivity.myDialog.dismiss();
      this.wifiActivity.myDialog = null;
    } 
    this.wifiActivity.finish();
  }
}
