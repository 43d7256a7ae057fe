package ui.welcome;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;

/**
 * The permission dialog's "go to settings" button: closes the dialog and opens this app's page in
 * the system settings, where the permission can be turned on.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final ActivitySplash activity;
    public final AlertDialog dialog;

    public SettingsClickListener(ActivitySplash activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
