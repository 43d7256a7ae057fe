package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;

public class WifiConfigCloseClick implements View.OnClickListener {
  public final ActifityConfigWifi wifiActivity;
  
  public WifiConfigCloseClick(ActifityConfigWifi paramActifityConfigWifi) {
    this.wifiActivity = paramActifityConfigWifi;
  }
  
  public void onClick(View paramView) {
    // Dismiss before finish so the dialog is not left attached to a finishing activity.
    if (this.wifiActivity.myDialog != null) {
      this.wifiActivity.myDialog.dismiss();
      this.wifiActivity.myDialog = null;
    } 
    this.wifiActivity.finish();
  }
}
