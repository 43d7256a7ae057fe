/*
 * List-item handler for the hotspot picker. It hides the searching text, closes dialogWifiList,
 * records the tapped SSID and passes the connect step to threadHandler. The position indexes
 * ssidList directly, so the list adapter has to show ssidList in the same order.
 */
package app.wifi.setup;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiItemClickListener implements AdapterView.OnItemClickListener {
  public final ActivityConfigingAP3 activity;
  
  public WifiItemClickListener(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    this.activity.tv_searching.setVisibility(View.GONE);
    this.activity.dialogWifiList.dismiss();
    // The chosen SSID is stored before message 10 is sent, because the worker reads hotspotSsid
    // when it starts connecting.
    this.activity.hotspotSsid = (String) this.activity.ssidList.get(position);
    // CHOOSE_WIFI_AP is the code WifiConnectHandler answers with a 90 s timeout, changeWifi and
    // initSocket.
    this.activity.threadHandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP);
    Log.i(ActivityConfigingAP3.TAG, "config_  ... 222 send msg MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP---------------------------------------------------");
  }
}
