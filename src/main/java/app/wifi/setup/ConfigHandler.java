/*
 * Handler that turns the configuring activity's message codes into UI outcomes. Each code is
 * tested in its own if, so a message runs only the branch whose code matches. The timeout and
 * missing-hotspot codes clear FLAG, which the loops in WifiConnectHandler poll, and quit
 * searchAndConnectWifiAPThread before showing a failure dialog. Missing Wi-Fi, an already-joined
 * hotspot and an unreachable hotspot each end the activity with a toast. The list code opens the
 * SSID picker.
 */
package app.wifi.setup;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class ConfigHandler extends Handler {
  public final ActivityConfigingAP3 activity;
  
  public ConfigHandler(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // The timeout branch also calls ApModeExit. Nulling the thread reference lets a later branch
    // skip a second quit.
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT) {
      this.activity.FLAG = false;
      if (this.activity.searchAndConnectWifiAPThread != null) {
        this.activity.searchAndConnectWifiAPThread.quit();
        this.activity.searchAndConnectWifiAPThread = null;
      } 
      NativeCaller.ApModeExit();
      this.activity.showDialogConfigFail();
    } 
    // Unlike the timeout branch, no ApModeExit call is made here.
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI) {
      this.activity.FLAG = false;
      if (this.activity.searchAndConnectWifiAPThread != null) {
        this.activity.searchAndConnectWifiAPThread.quit();
        this.activity.searchAndConnectWifiAPThread = null;
      } 
      this.activity.showDialogSearchFail();
    } 
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI) {
      ToastUtil.getInstance().show(this.activity.getString(R.string.open_wifi));
      this.activity.finish();
    } 
    // This branch and the no-Wi-Fi branch show the same open_wifi text.
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI) {
      ToastUtil.getInstance().show(this.activity.getString(R.string.open_wifi));
      this.activity.finish();
    } 
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP) {
      ToastUtil.getInstance().show(this.activity.getString(R.string.disconnect_device_wifi));
      this.activity.finish();
    } 
    if (msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST) {
      Log.i(ActivityConfigingAP3.TAG, "config_  ... get msg MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST");
      this.activity.showDialogWifiList();
    } 
  }
}
