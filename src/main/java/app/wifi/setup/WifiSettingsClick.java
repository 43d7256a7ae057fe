/*
 * Dialog button that dismisses myDialog and opens the system Wi-Fi settings. Unlike
 * WifiSettingsGoClick, it leaves GoSetting unchanged and keeps the activity open.
 */
package app.wifi.setup;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiSettingsClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public WifiSettingsClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.myDialog.dismiss();
    this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
  }
}
