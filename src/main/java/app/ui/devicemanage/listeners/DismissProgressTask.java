package app.ui.devicemanage.listeners;

import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

/**
 * 进度条取消
 */

public class DismissProgressTask implements Runnable {
    public final ActivityLanguage activity;

    public DismissProgressTask(ActivityLanguage activity) {
        this.activity = activity;
    }

    /**
     * The dialog is dismissed but kept, so a later show reuses the same instance.
     */
    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
