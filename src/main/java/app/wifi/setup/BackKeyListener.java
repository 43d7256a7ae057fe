/*
 * Dialog key listener tied to the configuring activity that shows the net_setting_no_quit string
 * as a toast whenever the back key reaches it. Other keys pass through with no action taken.
 */
package app.wifi.setup;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.robot.util.ToastUtil;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class BackKeyListener implements DialogInterface.OnKeyListener {
  public final ActivityConfigingAP3 activity;
  
  public BackKeyListener(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // The toast warns, but returning false leaves the event unconsumed.
    if (keyCode == KeyEvent.KEYCODE_BACK)
      ToastUtil.getInstance().show(this.activity.getString(R.string.net_setting_no_quit)); 
    return false;
  }
}
