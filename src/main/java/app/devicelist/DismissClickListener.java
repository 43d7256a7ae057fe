/*
 * Click handler that dismisses the presenter's dialog and nothing else, the same behaviour as
 * CancelClickListener.
 */
package app.devicelist;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final DeviceListPresenter deviceListView;

    public DismissClickListener(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void onClick(View v) {
        DeviceListPresenter.getDialog(deviceListView).dismiss();
    }
}
