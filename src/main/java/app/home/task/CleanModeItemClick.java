/*
 * List item listener that passes the tapped row's position, zero-based as AdapterView reports it,
 * unchanged to the activity's clickCleanMode; the row view and id are ignored.
 */
package app.home.task;

import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class CleanModeItemClick implements AdapterView.OnItemClickListener {
    public final ActivityHomeNew2 activity;

    public CleanModeItemClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.clickCleanMode(position);
    }
}
