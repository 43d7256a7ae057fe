package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class FailDismissClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public FailDismissClick(ActivityConfigingAP3 paramActivityConfigingAP3) {
    this.activity = paramActivityConfigingAP3;
  }
  
  public void onClick(View paramView) {
    // Dismisses the fail dialog and leaves the setup screen.
    this.activity.dialogFail.dismiss();
    this.activity.finish();
  }
}
