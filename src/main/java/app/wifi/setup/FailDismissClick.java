/*
 * Click handler for the failure dialog. It dismisses dialogFail before finishing the activity, so
 * the dialog closes while its window is still attached.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class FailDismissClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public FailDismissClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.dialogFail.dismiss();
    this.activity.finish();
  }
}
