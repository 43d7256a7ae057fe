/*
 * Click listener that closes and forgets the activity's open dialog, then passes the back-charge
 * flag fixed at construction to the activity's clickBackCharge.
 */
package app.home.task;

import android.view.View;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class BackChargeClick implements View.OnClickListener {
    public final boolean backCharge;
    public final ActivityHomeNew2 activity;

    public BackChargeClick(ActivityHomeNew2 activity, boolean backCharge) {
        this.activity = activity;
        this.backCharge = backCharge;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            // Setting the field to null records that no dialog is open, so later null checks skip
            // it.
            this.activity.myDialog = null;
        }
        this.activity.clickBackCharge(this.backCharge);
    }
}
