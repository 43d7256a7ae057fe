/*
 * Applies the reply held in activity.rsp to an area request. When isDeleteRect is set, the map
 * view drops the wall being edited. Otherwise the screen returns to area clean with editing off,
 * and DeviceGetAreaCleanInfo is called. A missing or failed reply shows set_failed.
 */
package app.home.task;

import android.view.View;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import app.robot.util.ToastUtil;

import static com.welnorex.cleanrobot.ui.home.ActivityHomeNew.mCurrentModel;

/**
 * 设置区域结果任务处理
 */
public class SetResultTask implements Runnable {
    public final ActivityHomeNew activity;

    public SetResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Response rsp = activity.rsp;
        if (rsp != null && rsp.getResult() == 0) {
            if (activity.isDeleteRect) {
                // 删除区域
                activity.mGlobalView.deleteEditingVWall();
            } else {
                activity.home_tv_clean_mode.setText(R.string.area_clean);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.doAreaShowOnly(false);
                activity.home_ll_plan.setVisibility(View.VISIBLE);
                activity.home_ll_vwall_plan.setVisibility(View.GONE);
                activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
                // This is the static field of ActivityHomeNew imported statically, so every task
                // reading ActivityHomeNew.mCurrentModel sees this write.
                mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setAreaEdit(false);
                    activity.mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                }
                NativeCaller.DeviceGetAreaCleanInfo();
            }
        } else {
            ToastUtil.getInstance().show(activity.getString(R.string.set_failed));
        }
        // The reset runs on every path, so a delete request never carries over to the next reply.
        activity.isDeleteRect = false;
    }
}
