/*
 * Dialog button that restarts Wi-Fi setup from ActifityConfigWifi. It closes myDialog, finishes
 * each open ActifityConfigWifi found in the application's activity list, starts a new one and
 * finishes this activity.
 */
package app.wifi.setup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiReconnectClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public WifiReconnectClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.myDialog.dismiss();
    // Finishing the earlier instances first keeps them from staying beneath the newly started
    // ActifityConfigWifi.
    for (Activity activity : RobotApplication.getInstance().activities) {
      if (activity instanceof ActifityConfigWifi)
        activity.finish(); 
    } 
    Intent intent = new Intent(this.activity, ActifityConfigWifi.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
