/*
 * Timer task that polls every 2 s while the activity's timerbool stays true. Until addDeviceStatus
 * is set, it makes sure a user id is known, taking the uid saved in preferences if needed, then
 * asks the native layer for the device id that matches qrCode. After that it keeps selecting
 * AppCache.deviceId. The loop ends when timerbool turns false, either from outside or because no
 * saved uid exists.
 */
package app.wifi.setup;

import android.util.Log;

import app.preference.PreferenceUtil;
import app.robot.util.AppCache;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

import java.util.TimerTask;

public class AddDeviceTask extends TimerTask {
  public final ActivityConfigingAP3 activity;
  
  public final String qrCode;
  
  public AddDeviceTask(ActivityConfigingAP3 activity, String qrCode) {
    this.activity = activity;
    this.qrCode = qrCode;
  }
  
  public void run() {
    while (this.activity.timerbool) {
      Log.d(ActivityConfigingAP3.TAG, "config；；；111 startAddDevice while 循环添加 ");
      if (!this.activity.addDeviceStatus) {
        Log.d(ActivityConfigingAP3.TAG, "config；；111 startAddDevice QR_code = " + this.qrCode + " AppCache.userId = " + AppCache.userId);
        // A negative AppCache.userId means no id is loaded. A stored uid of 0 or more is adopted,
        // and the next pass, 2 s later, sends the request. The default -1 ends the loop and calls
        // accountExpired.
        if (AppCache.userId < 0) {
          int uid = PreferenceUtil.getInt(this.activity, "user_info", "uid", -1);
          Log.d(ActivityConfigingAP3.TAG, "config；；cache uid = " + uid);
          if (uid > -1) {
            AppCache.userId = uid;
          } else {
            this.activity.timerbool = false;
            this.activity.accountExpired();
          } 
        } else {
          Log.d(ActivityConfigingAP3.TAG, "config；；run: ActivityConfigingAP3  开始添加设备");
          NativeCaller.UserGetDeviceIDBySN(this.qrCode);
        } 
      } else {
        // Once the device is added, each pass selects the cached device id again until timerbool
        // is cleared.
        NativeCaller.SelectedDeviceId(AppCache.deviceId);
      } 
      try {
        Thread.currentThread();
        Thread.sleep(2000L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      } 
    } 
  }
}
