/*
 * Success-dialog handler that closes dialogSetOK, asks the native layer to refresh the user's
 * device list, and opens the home screen that matches the device's version before finishing the
 * configuring activity.
 */
package app.wifi.setup;

import android.content.Intent;
import android.view.View;

import app.robot.util.AppCache;
import app.robot.util.AppConfig;
import app.robot.util.VersionUtil;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class HomeNavigateClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public HomeNavigateClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    if (this.activity.dialogSetOK != null)
      this.activity.dialogSetOK.dismiss(); 
    NativeCaller.UserGetDeviceLists(AppCache.userId);
    // Devices whose version passes isMemoryMapVersion get setHistoryMapEnable and then
    // ActivityHomeNew2. All others get ActivityHomeNew.
    if (VersionUtil.isMemoryMapVersion(AppCache.deviceVersion)) {
      this.activity.setHistoryMapEnable();
      Intent intent = new Intent(this.activity, ActivityHomeNew2.class);
      this.activity.startActivity(intent);
    } else {
      Intent intent = new Intent(this.activity, ActivityHomeNew.class);
      this.activity.startActivity(intent);
    } 
    // Clearing FLAG ends the WifiConnectHandler loops that poll it.
    this.activity.FLAG = false;
    this.activity.finish();
  }
}
