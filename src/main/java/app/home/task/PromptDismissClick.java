/*
 * Prompt listener that dismisses whatever dialog the activity keeps in myDialog and resets that
 * field, so no stale dialog reference stays behind.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class PromptDismissClick implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public PromptDismissClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
    }
}
