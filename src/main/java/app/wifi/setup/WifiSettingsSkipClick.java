/*
 * Closes dialogSetOK when present, then opens the system Wi-Fi settings and sets GoSetting to
 * true. The activity is not finished, so it resumes when the user comes back.
 */
package app.wifi.setup;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiSettingsSkipClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public WifiSettingsSkipClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    if (this.activity.dialogSetOK != null)
      this.activity.dialogSetOK.dismiss(); 
    this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    this.activity.GoSetting = true;
  }
}
