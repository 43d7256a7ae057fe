package app.home.task;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Confirm button of the "new app version" prompt: closes the prompt and opens this app's store
 * page, as the device list's update prompt does.
 */
public class UpdateAppEnsureClick implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public UpdateAppEnsureClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The prompt may already be gone. The store page opens either way.
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Built from getPackageName, so the link follows the application id the app is built with.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
