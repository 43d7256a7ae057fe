package app.plan.listener;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.plan.ActivityPlanAdd;

public class HourChangeListener implements a.l.a.a.a.e{

    public final ActivityPlanAdd addActivity;

    public HourChangeListener(ActivityPlanAdd addActivity) {
        this.addActivity = addActivity;
    }

    @Override
    public void a(int index) {
        Log.d("debug", "Item " + index);
        // The wheel index is taken directly as the hour.
        addActivity.currentHour = index;
    }
}
