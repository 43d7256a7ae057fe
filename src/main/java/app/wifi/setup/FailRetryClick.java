/*
 * Does the same as FailDismissClick for the failure dialog: dismisses dialogFail, then finishes
 * the configuring activity.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class FailRetryClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public FailRetryClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.dialogFail.dismiss();
    this.activity.finish();
  }
}
