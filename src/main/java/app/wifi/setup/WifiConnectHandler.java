/*
 * Handler on a caller-supplied Looper that runs the blocking, sleeping steps of hotspot setup.
 * START_CONNECT checks Wi-Fi, saves the network in use into current_network, scans until the
 * hotspot shows up and reports the outcome to mhandler. CHOOSE_WIFI_AP sets a 90 s timeout and
 * switches to the chosen hotspot. CONFIG_OK re-enables the saved network. The loops stop once FLAG
 * is cleared elsewhere, and CONFIG_OK depends on START_CONNECT having filled in current_network.
 */
package app.wifi.setup;

import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.robot.util.WifiUtils;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class WifiConnectHandler extends Handler {
  public final ActivityConfigingAP3 activity;
  
  public WifiConnectHandler(ActivityConfigingAP3 activity, Looper looper) {
    super(looper);
    this.activity = activity;
  }
  
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Blocks this looper's thread, retrying every 2 s, until the saved id is found and enabled or
    // FLAG is false. For example, with current_network 5 and no configured entry 5, it keeps
    // scanning.
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_OK) {
      Log.i(ActivityConfigingAP3.TAG, "111 WIFIWORKID = " + this.activity.wifiUtils.getNetworkId() + " FLAG = " + this.activity.FLAG);
      while (true) {
        // re-enable the previously connected network once it shows up in the configured list
        WifiUtils wifiUtils = this.activity.wifiUtils;
        int networkId = this.activity.current_network;
        wifiUtils.startScan();
        boolean enabled = false;
        // configuredNetworks is read again after each startScan. A networkId match stops the
        // search whether or not enabling worked.
        for (int index = 0; index < wifiUtils.configuredNetworks.size(); index++) {
          if (((WifiConfiguration) wifiUtils.configuredNetworks.get(index)).networkId != networkId)
            continue; 
          // If enableNetwork returns false, the outer loop tries again after its 2 s wait.
          if (!wifiUtils.wifiManager.enableNetwork(networkId, true)) {
            Log.i("ConnectWifi", String.valueOf(((WifiConfiguration) wifiUtils.configuredNetworks.get(index)).status));
            break;
          } 
          enabled = true;
          break;
        } 
        // FLAG is checked after each attempt, so clearing it elsewhere ends the loop within one 2
        // s sleep.
        if (enabled || !this.activity.FLAG) {
          Log.i(ActivityConfigingAP3.TAG, "222 WIFIWORKID = " + this.activity.wifiUtils.getNetworkId());
          return;
        } 
        Log.i(ActivityConfigingAP3.TAG, "reconnect last wifi current_network = " + this.activity.current_network);
        try {
          Thread.sleep(2000L);
        } catch (InterruptedException interruptedException) {
          interruptedException.printStackTrace();
        } 
      } 
    } 
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT) {
      Log.i(ActivityConfigingAP3.TAG, "config;;  MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = " + Thread.currentThread().getName());
      if (this.activity.wifiUtils.isWifiEnabled()) {
        Log.i(ActivityConfigingAP3.TAG, "config;;  ... start scan 111 thread = " + Thread.currentThread().getName());
        // A current SSID that contains hotspotSsid as a substring counts as already joined, and
        // setup is dropped through HAS_CONNECT_AP_WIFI.
        if (this.activity.wifiUtils.getSsid().contains(this.activity.hotspotSsid)) {
          Log.i(ActivityConfigingAP3.TAG, "config_  ...  已经链接了热点");
          this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI);
        } else {
          // Sets up a 20 s fallback: unless it is removed after a successful scan, mhandler
          // receives NO_THIS_WIFI.
          this.activity.mhandler.sendEmptyMessageDelayed(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI, 20000L);
          try {
            // The 8 s wait counts against the 20 s fallback, which leaves about 12 s of scanning
            // before NO_THIS_WIFI fires.
            Thread.sleep(8000L);
          } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
          } 
          // current_network holds the network in use before the hotspot switch, for CONFIG_OK to
          // restore. If wifiUtils is null, a new one is built instead and current_network keeps
          // its old value.
          if (this.activity.wifiUtils != null) {
            this.activity.current_network = this.activity.wifiUtils.getNetworkId();
          } else {
            this.activity.wifiUtils = new WifiUtils(this.activity);
          } 
          Log.i(ActivityConfigingAP3.TAG, "config_  ... start scan 222   开始扫描热点  " + this.activity.current_network + "   FLAG  " + this.activity.FLAG);
          this.activity.wifiUtils.startScan();
          // Rescans every 2 s while hasSSID returns false and FLAG is set. The match test belongs
          // to the activity's hasSSID.
          while (!this.activity.hasSSID() && this.activity.FLAG) {
            try {
              Thread.sleep(2000L);
            } catch (InterruptedException interruptedException) {
              interruptedException.printStackTrace();
            } 
            this.activity.wifiUtils.startScan();
            Log.i(ActivityConfigingAP3.TAG, "config_  ... is hasSSID  = " + this.activity.hotspotSsid + "   FLAG  " + this.activity.FLAG);
          } 
          // With FLAG cleared, this thread returns without sending any message.
          if (!this.activity.FLAG)
            return; 
          // Cancelling the pending NO_THIS_WIFI here stops the fallback from firing after the
          // hotspot was found.
          if (this.activity.mhandler.hasMessages(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI))
            this.activity.mhandler.removeMessages(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI); 
          Log.i(ActivityConfigingAP3.TAG, "config_  ... start scan 444");
          if (this.activity.mhandler == null)
            return; 
          // A non-empty ssidList lets the user pick a network. An empty one reports the same
          // failure as the timer.
          if (!this.activity.ssidList.isEmpty()) {
            this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST);
          } else {
            this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
          } 
        } 
      } else if (this.activity.mhandler != null) {
        this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI);
      } 
    } 
    // The 90 s TIMEOUT is queued before changeWifi and initSocket, so it fires unless setup
    // removes it within that time.
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP) {
      Log.i(ActivityConfigingAP3.TAG, "config;; MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP thread = " + Thread.currentThread().getName());
      this.activity.mhandler.sendEmptyMessageDelayed(this.activity.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, 90000L);
      this.activity.changeWifi();
      this.activity.initSocket();
    } 
  }
}
