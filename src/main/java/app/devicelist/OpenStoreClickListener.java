/*
 * Click handler that closes the activity's dialog and opens this app's store page in whichever app
 * handles the VIEW intent.
 */
package app.devicelist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

public class OpenStoreClickListener implements View.OnClickListener {

    public final ActivityDeviceList activity;

    public OpenStoreClickListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        activity.myDialog.dismiss();
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The page is chosen by the running app's own package name, so it follows the installed
        // package.
        Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=" +
                activity.getPackageName());
        intent.setData(content_url);
        activity.startActivity(intent);
    }
}
