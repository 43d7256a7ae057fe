/*
 * Settings list listener that passes the tapped row's zero-based position straight to the
 * activity's clickSettingMode; the clicked view and the row id are not used.
 */
package app.home.task;

import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class SettingItemClick implements AdapterView.OnItemClickListener {
    public final ActivityHomeNew2 activity;

    public SettingItemClick(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.clickSettingMode(position);
    }
}
