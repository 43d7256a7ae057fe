/*
 * Click handler that opens the go-to-connect dialog, cancels any pending missing-hotspot message
 * and closes dialogFail.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class GoToConnectClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public GoToConnectClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.showGoToConnectDialog();
    // Removing the queued NO_THIS_WIFI message keeps the search-failure dialog from appearing
    // later over the connect dialog.
    if (this.activity.mhandler.hasMessages(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI))
      this.activity.mhandler.removeMessages(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI); 
    this.activity.dialogFail.dismiss();
  }
}
