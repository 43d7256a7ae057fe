package app.home.task;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

/**
 * Confirms the app update prompt: closes the dialog and opens this app's store page.
 */
public class UpdateAppClickListener implements View.OnClickListener {

    public final ActivityHomeNew activity;

    public UpdateAppClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
