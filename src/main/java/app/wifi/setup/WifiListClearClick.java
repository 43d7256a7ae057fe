/*
 * Cancel path of the hotspot picker: empties ssidList, closes dialogWifiList and finishes the
 * configuring activity, so no stale SSIDs stay in the shared list.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiListClearClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public WifiListClearClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.ssidList.clear();
    this.activity.dialogWifiList.dismiss();
    this.activity.finish();
  }
}
