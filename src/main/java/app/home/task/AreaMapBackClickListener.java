package app.home.task;

import android.view.View;

import app.map.view.MapView;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

/**
 * Click listener for the back button on area map view in ActivityHomeNew2.
 * Handles dialog cleanup and navigation path clearing.
 * When mCurrentMode == 9, requests global map data and shows area widget.
 * Otherwise, requests global map data, navigates back, and sets mode to 8.
 */
public class AreaMapBackClickListener implements View.OnClickListener {
    public final ActivityHomeNew2 activity;

    public AreaMapBackClickListener(ActivityHomeNew2 activity) {
        this.activity = activity;
    }

    /**
     * The dialog is closed first so a second tap cannot close it twice.
     */
    public void onClick(View v) {
        if(activity.myDialog != null){
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }

        MapView mapview = activity.mDrawMapApi.mapView;
        if(mapview != null){
            mapview.clearNavigationPath();
        }
        // Mode 9 keeps the user on the map and reloads it with a wider mask (0x1FF) and the area
        // widget.
        if(activity.mCurrentMode == ActivityHomeNew2.CLEAN_MODE_AREA){
            activity.getGlobalMapData(0x1FF);
            activity.showAreaWidget();
        }else{
            // Any other mode reloads with 0xFF, leaves the wall screen and falls back to mode 8.
            activity.getGlobalMapData(0xFF);
            activity.onBackPressedWall();
            activity.setBackImage(false);
            activity.mCurrentMode = ActivityHomeNew2.CLEAN_MODE_AUTO;
        }
    }
}
