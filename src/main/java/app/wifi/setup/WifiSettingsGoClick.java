/*
 * Opens the system Wi-Fi settings, sets GoSetting to true for the activity to read later, and
 * closes and clears dialog_user_permission if it is set.
 */
package app.wifi.setup;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiSettingsGoClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public WifiSettingsGoClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    this.activity.GoSetting = true;
    // Nulling the field after dismissing it lets other code check dialog_user_permission for null
    // to see whether the dialog is still showing.
    if (this.activity.dialog_user_permission != null) {
      this.activity.dialog_user_permission.dismiss();
      this.activity.dialog_user_permission = null;
    } 
  }
}
