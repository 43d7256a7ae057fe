/*
 * Receives map parse callbacks for the home screen. A failed parse is only logged. A ready map
 * stops the activity's map timer and then requests robot position data. A parsed lidar map enables
 * drawing by posting to the command sender's handler.
 */
package app.home.task;

import android.util.Log;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import app.map.MapDataParseListener;
import app.robot.core.command.CommandSender;

/**
 * 地图数据监听
 *
 */
public class LidarMapListener implements MapDataParseListener {
    public final ActivityHomeNew activity;


    public LidarMapListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void onMapParseFailed() {
        Log.e(ActivityHomeNew.TAG, "mapHead.mapData callRefreshMap");

    }

    @Override
    public void onMapReady() {
        Log.e(ActivityHomeNew.TAG, "callGetLidarMap: ");
        activity.cancelGetMapTimer();
        activity.getGlobalMapData(ActivityHomeNew.TYPE_ROBOT_POSITION_INFO);


    }

    @Override
    public void onMapParsed(boolean isLidarMap) {
        if (isLidarMap) {
            // Drawing is enabled through a posted task rather than inline, and non-lidar maps
            // leave drawing unchanged.
            CommandSender.getInstance().handler.post(new GlobalViewDrawEnable(this));
        }

    }


}
