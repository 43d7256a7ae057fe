package app.robot.core.ui.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The update dialog's only button (the update is forced): opens this app's store page. The dialog
 * stays up, so the app cannot be used until it is updated.
 */
public class UpdateAppClickListener implements View.OnClickListener {

    public final Activity activity;

    public UpdateAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The link is built from this app's package name, so it points at the store page of
        // whatever application id was built.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // The dialog is not dismissed, so it is still shown on return from the store.
        activity.startActivity(intent);
    }
}
