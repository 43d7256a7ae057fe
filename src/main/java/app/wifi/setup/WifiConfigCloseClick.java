/*
 * Close handler with the same steps as WifiConfigCancelClick: dismiss and null myDialog when
 * present, then finish ActifityConfigWifi, so the dialog is not left attached to a finished
 * activity.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;

public class WifiConfigCloseClick implements View.OnClickListener {
  public final ActifityConfigWifi wifiActivity;
  
  public WifiConfigCloseClick(ActifityConfigWifi actifityConfigWifi) {
    this.wifiActivity = actifityConfigWifi;
  }
  
  public void onClick(View view) {
    if (this.wifiActivity.myDialog != null) {
      this.wifiActivity.myDialog.dismiss();
      this.wifiActivity.myDialog = null;
    } 
    this.wifiActivity.finish();
  }
}
