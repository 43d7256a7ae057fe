/*
 * RxJava subscribe step that copies robot settings from a JSON array of objects into the
 * "cleanRobot" preferences. For each element it reads voice, volume, eco, repeat-clean, version
 * and OTA fields, uses defaults when optional keys are absent, then writes everything under fixed
 * preference keys. The emitter is never signalled, so subscribers receive no item, completion or
 * error from this step. With several elements, each one overwrites the same keys and the last
 * element's values remain.
 */
package app.ui.base;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.preference.PreferenceUtil;

import android.util.Log;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.Iterator;

public class GlobalInfoSyncCallback implements ObservableOnSubscribe<Object> {

    public final BaseActivity activity;

    public final JsonArray params;

    public GlobalInfoSyncCallback(BaseActivity activity, JsonArray params){
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " + Thread.currentThread().getName());

        try {
            Iterator iterator = this.params.iterator();

            while(iterator.hasNext()) {
                JsonElement element = (JsonElement) iterator.next();
                // getAsJsonObject throws IllegalStateException for an element that is not an
                // object, which the catch below absorbs, ending the loop at that element.
                JsonObject rsp = element.getAsJsonObject();
                // Required key: JsonObject.get returns null when it is missing, and the call then
                // throws NullPointerException. All reads happen before any write, so a failing
                // element stores nothing of its own while earlier elements stay saved.
                int voiceMode = rsp.get("voiceMode").getAsInt();
                // Defaults for optional keys: is_open and brokenEnable become 1, historymap_enable
                // and forceupgrade become 0.
                int isOpen = 1;
                int brokenEnable = 1;
                if(rsp.get("brokenEnable") != null) {
                    brokenEnable = rsp.get("brokenEnable").getAsInt();
                }

                int historypmEnable = 0;
                if(rsp.get("historymap_enable") != null) {
                    historypmEnable = rsp.get("historymap_enable").getAsInt();
                }

                if(rsp.get("is_open") != null) {
                    isOpen = rsp.get("is_open").getAsInt();
                }

                int volume = rsp.get("volume").getAsInt();
                int ecoMode = rsp.get("ecoMode").getAsInt();
                int repeatClean = rsp.get("repeatClean").getAsInt();
                int newVersion = rsp.get("newVersion").getAsInt();
                String packageSiz = rsp.get("packageSize").getAsString();
                String otaPackageVersion = rsp.get("otaPackageVersion").getAsString();
                String systemVersion = rsp.get("systemVersion").getAsString();
                String remoteUrl = rsp.get("remoteUrl").getAsString();
                int iFor = 0;
                if(rsp.get("forceupgrade") != null) {
                    iFor = rsp.get("forceupgrade").getAsInt();
                }

                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "newVersion", newVersion);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "voiceMode", voiceMode);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "brokenEnable", brokenEnable);
                // The is_open value is stored under the key wuraoEnable.
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "wuraoEnable", isOpen);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "historyMapEnable", historypmEnable);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", volume);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "ecoMode", ecoMode);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "repeatClean", repeatClean);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "packageSize", packageSiz);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "otaPackageVersion", otaPackageVersion);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "systemVersion", systemVersion);
                PreferenceUtil.putString(RobotApplication.getInstance().getAppContext(), "cleanRobot", "remoteUrl", remoteUrl);
                PreferenceUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "forceupgrade", iFor);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
