/*
 * Click handler that calls changeData and setWindowSize, then notifyDataSetChanged, so the
 * adapter's view redraws with whatever changeData produced.
 */
package app.wifi.setup;

import android.view.View;

import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;

public class DataRefreshClick implements View.OnClickListener {
  public final ActivityConfigingAP3 activity;
  
  public DataRefreshClick(ActivityConfigingAP3 activity) {
    this.activity = activity;
  }
  
  public void onClick(View view) {
    this.activity.changeData();
    this.activity.setWindowSize();
    this.activity.adapter.notifyDataSetChanged();
  }
}
