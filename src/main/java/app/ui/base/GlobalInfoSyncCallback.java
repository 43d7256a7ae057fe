package app.ui.base;

import app.data.model.ParamGroup;
import app.data.model.ParamMap;
import app.data.model.ParamValue;
import app.preference.PreferenceUtil;

import android.util.Log;

import async.callback.CacheMapCallback;
import async.callback.CallbackResult;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.Iterator;

public class GlobalInfoSyncCallback implements CacheMapCallback{

    public final BaseActivity activity;

    public final ParamGroup params;

    public GlobalInfoSyncCallback(BaseActivity activity, ParamGroup params){
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onResult(CallbackResult callbackResult) {
        // Logs the thread name, which tells whether preferences are written off the main thread.
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " + Thread.currentThread().getName());

        try {
            Iterator iterator = this.params.iterator();

            while(iterator.hasNext()) {
                ParamValue element = (ParamValue)iterator.next();
                ParamMap rsp = element.getParamMap();
                // voiceMode, volume, ecoMode, repeatClean, newVersion and the string fields are
                // required; a missing one throws NullPointerException, which stops the remaining
                // groups.
                int voiceMode = ((ParamValue)rsp.map.get("voiceMode")).getAsInt();
                // Defaults used when the key is absent: is_open 1, brokenEnable 1,
                // historymap_enable 0, forceupgrade 0.
                int isOpen = 1;
                int brokenEnable = 1;
                if((ParamValue)rsp.map.get("brokenEnable") != null) {
                    brokenEnable = ((ParamValue)rsp.map.get("brokenEnable")).getAsInt();
                }

                int historypmEnable = 0;
                if((ParamValue)rsp.map.get("historymap_enable") != null) {
                    historypmEnable = ((ParamValue)rsp.map.get("historymap_enable")).getAsInt();
                }

                if((ParamValue)rsp.map.get("is_open") != null) {
                    isOpen = ((ParamValue)rsp.map.get("is_open")).getAsInt();
                }

                int volume = ((ParamValue)rsp.map.get("volume")).getAsInt();
                int ecoMode = ((ParamValue)rsp.map.get("ecoMode")).getAsInt();
                int repeatClean = ((ParamValue)rsp.map.get("repeatClean")).getAsInt();
                int newVersion = ((ParamValue)rsp.map.get("newVersion")).getAsInt();
                String packageSiz = ((ParamValue)rsp.map.get("packageSize")).getAsString();
                String otaPackageVersion = ((ParamValue)rsp.map.get("otaPackageVersion")).getAsString();
                String systemVersion = ((ParamValue)rsp.map.get("systemVersion")).getAsString();
                String remoteUrl = ((ParamValue)rsp.map.get("remoteUrl")).getAsString();
                int iFor = 0;
                if((ParamValue)rsp.map.get("forceupgrade") != null) {
                    iFor = ((ParamValue)rsp.map.get("forceupgrade")).getAsInt();
                }

                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "newVersion", newVersion);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "voiceMode", voiceMode);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "brokenEnable", brokenEnable);
                // The value read from "is_open" is stored under the key "wuraoEnable".
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "wuraoEnable", isOpen);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "historyMapEnable", historypmEnable);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", volume);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "ecoMode", ecoMode);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "repeatClean", repeatClean);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "packageSize", packageSiz);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "otaPackageVersion", otaPackageVersion);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "systemVersion", systemVersion);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "remoteUrl", remoteUrl);
                // systemVersion is written two lines above and removed here, so it never stays
                // stored after this callback.
                PreferenceUtil.remove(this.activity, "cleanRobot", "systemVersion");
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "forceupgrade", iFor);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
