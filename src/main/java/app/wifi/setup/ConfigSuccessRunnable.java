/*
 * Wraps the activity's showConfigSuccessDialog call in a Runnable, so the call can be queued on a
 * handler and run there.
 */
package app.wifi.setup;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class ConfigSuccessRunnable implements Runnable {
  public final ActivityConfigingAP3 activity;
  
  public ConfigSuccessRunnable(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void run() {
    this.activity.showConfigSuccessDialog();
  }
}
