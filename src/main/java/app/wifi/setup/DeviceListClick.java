/*
 * Failure-dialog button that dismisses dialogFail, opens the device list screen and finishes the
 * configuring activity, so going back from the device list does not return to the failed setup.
 */
package app.wifi.setup;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class DeviceListClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public DeviceListClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.dialogFail.dismiss();
    Intent intent = new Intent(this.activity, ActivityDeviceList.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
