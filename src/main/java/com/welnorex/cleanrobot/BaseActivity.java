/*
 * Abstract base for the app's screens that receive network callbacks. onCreate restores the cached
 * user and device fields from saved state, registers the activity with the application, calls the
 * subclass's initViews and then setListeners, applies the stored language, and sends the user to
 * the splash screen when the application index is -1. NetMessage routes each network callback by
 * type. JSON is parsed into rsp and acted on by command and result code: kickout, expired login,
 * logout, a device-taken dialog, or a settings sync. Binary payloads are queued in msg_map. Most
 * messages also send CMD_NOT_TIMEOUT to the CommandSender handler. Subclasses can override
 * warnGone and the other empty hooks.
 */
package com.welnorex.cleanrobot;

import app.preference.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import app.ui.base.DeviceCtrlClickListener;
import app.ui.base.DeviceCtrlRunnable;
import app.ui.base.ExpiredLoginRunnable;
import app.ui.base.GlobalInfoSyncCallback;
import app.ui.base.KickoutDialogClickListener;
import app.ui.base.KickoutRunnable;
import app.ui.base.LogoutResultRunnable;
import app.ui.base.NetMessageListener;
import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;
import app.robot.core.util.LanguageUtil;
import app.robot.util.MapDataQueue;
import app.robot.util.VersionUtil;
import app.log.RobotLog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseActivity extends AutoLayoutActivity implements NetMessageListener, View.OnClickListener {

    /**
     * Built from the runtime subclass name, so log lines show which screen wrote them.
     */
    public final String TAG = "Robot/" + this.getClass().getSimpleName();
    public Dialog deviceCtrlDialog;
    public Dialog userKickoutDialog;
    public boolean mWorking;
    public Thread mThread;
    /**
     * Holds the last JSON message parsed by NetJsonMessage. It is an instance field, not a local.
     */
    public Response rsp;
    /**
     * Created in onCreate, so ctrlDevice must not run before onCreate.
     */
    public Lock lockIsConnected;
    /**
     * Created on the first binary message and then reused. It is volatile because other threads
     * may read or replace it.
     */
    public volatile MapDataQueue msg_map = null;
    public final int CMD_TIMEOUT = 12;
    /**
     * Sent as an empty message to the CommandSender handler whenever a reply or a pause shows that
     * no command is waiting to time out.
     */
    public final int CMD_NOT_TIMEOUT = 13;
    /**
     * Static, so a single list is shared by every screen for the life of the process.
     */
    public static ArrayList plan_times = new ArrayList();
    public int count = 0;

    public abstract void initViews();

    public abstract void setListeners();

    /**
     * Empty by default. ctrlDevice calls it when the device is already connected.
     */
    public void warnGone() {
    }

    public void tongBuHomeStatus() {
    }

    public void homeStatusDisable() {
    }

    /**
     * 取出devinfo参数，交给GlobalInfoSyncCallback异步处理
     */
    private void getGloableInfo(Response rsp) {
        if (rsp.getInfo().get("devinfo") == null) {
            Log.d(TAG, "getGloableInfo -----------null-----  : " );
            return;
        }
        Log.d(TAG, "getGloableInfo ----------------  : " + rsp.getInfo());
        if (rsp.getInfo().get("devinfo") == null) {
            return;
        }
        JsonArray info = rsp.getInfo().get("devinfo").getAsJsonArray();
        // When the devinfo array is empty, no sync is started.
        if (info.size() <= 0) {
            return;
        }
        // The callback gets this activity and the devinfo array. It then runs on an io-scheduler
        // thread, away from the UI thread.
        GlobalInfoSyncCallback callback = new GlobalInfoSyncCallback(this, info);
        // Runs the sync callback on an io thread.
        Observable.create(callback).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * Builds the dialog on first use and reuses it afterwards; onDestroy releases it.
     */
    public final void showDeviceCtrlDialog() {
        if (deviceCtrlDialog == null) {
            deviceCtrlDialog = new Dialog(this);
            // The window feature must be requested before setContentView, or Android rejects the
            // request.
            deviceCtrlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deviceCtrlDialog.setContentView(R.layout.dialog_warn_device_ctrl);
            // Not cancelable, so back and outside touches do not close it. Only the confirm button
            // can act on it.
            deviceCtrlDialog.setCancelable(false);
            ((Button) deviceCtrlDialog.findViewById(R.id.dialog_cp_btn_sure))
                    .setOnClickListener(new DeviceCtrlClickListener(this));

            final Button cancelButton = (Button) deviceCtrlDialog.findViewById(R.id.dialog_cp_btn_cancel);
            final View view = deviceCtrlDialog.findViewById(R.id.dialog_line);
            // Hiding the cancel button and its divider leaves a single confirm button.
            cancelButton.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        deviceCtrlDialog.show();
    }

    /**
     * Built once and reused. Like the device dialog, it cannot be cancelled and has a single
     * button.
     */
    public void showKickoutDialog() {
        if (userKickoutDialog == null) {
            userKickoutDialog = new Dialog(this);
            userKickoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            userKickoutDialog.setContentView(R.layout.dialog_user_kickoutl);
            userKickoutDialog.setCancelable(false);
            ((Button) userKickoutDialog.findViewById(R.id.dialog_cp_btn_kik))
                    .setOnClickListener(new KickoutDialogClickListener(this));
        }
        userKickoutDialog.show();
    }

    public void NetBinaryMessage(final int rs_cmd, byte[] data, int length) {
        Log.d(TAG, "BinaryMessage  ParseCMDMsg  二进制地图数据   rs_cmd = " + rs_cmd + " length = " + length);

        // Any binary reply counts as an answer, so the pending-command timeout is cleared before
        // the payload is queued.
        CommandSender.getInstance().handler.sendEmptyMessage(CMD_NOT_TIMEOUT);
        if (msg_map == null) {
            msg_map = new MapDataQueue();
        }
        // Each payload is queued as its own single-entry map keyed by command, for example {rs_cmd
        // → data}. length is only logged.
        Map map = new HashMap();
        map.put(rs_cmd, data);
        msg_map.enqueue(map);

    }

    /**
     * Empty default for replies of type 2 that carry both JSON and binary.
     */
    public void NetJsonBinayMessage(final int rs_cmd, String data, byte[] contour, int length) {

    }

    // type: 0 JSON, 1 二进制, 2 JSON加二进制
    @Override
    public void NetMessage(final int rs_cmd, int type, String json, byte[] contour, int length) {
        // Type values other than 0, 1 and 2 are ignored.
        switch (type) {
            case 0:
                NetJsonMessage(rs_cmd, json);
                break;
            case 1:
                NetBinaryMessage(rs_cmd, contour, length);
                break;
            case 2:
                NetJsonBinayMessage(rs_cmd, json, contour, length);
                break;
        }
    }

    public void NetJsonMessage(final int rs_cmd, String jsonMsg) {
        Gson parser = new Gson();

        try {
            rsp = parser.fromJson(jsonMsg, Response.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson returns null for null or empty input, and nothing below runs in that case.
        if (rsp != null) {
            Log.i(TAG, "NetJsonMessage:  rs_cmd = " + rs_cmd + ", rsp: " + rsp.toString());

            // Result 11001 on command 1 sends the cached user, session and device back to the
            // native layer.
            if (rs_cmd == 1 && rsp.getResult() == 11001) {
                NativeCaller.SetUserInfo(AppCache.userId, AppCache.sessionId);
                NativeCaller.SelectedDeviceId(AppCache.deviceId);
            }
            // A 12006 reply to request 4217 ends handling before the timeout is cleared.
            if (rs_cmd == 1 && rsp.getResult() == 12006 && rsp.getInfo().get("request_cmd").getAsInt() == 4217) {
                return;
            }

            // 其它地方登陆用户被踢
            if (rs_cmd == 1 && rsp.getResult() == 10015) {
                PreferenceUtil.putString(this, "user_info", "user", "");
                NativeCaller.SetUserInfo(0, "");
                Log.e(TAG, "USER_KICKOUT DisConnect 111");
                if (this instanceof ActivityWelcome) {
                    return;
                }
                userKickout();
            }

            // Result 1 stands for a request timeout, so handling stops without clearing the
            // pending-command timer.
            if (rsp.getResult() == 1) {
                Log.d(TAG, "request timeout");
                return;
            }
            // rs_cmd 3002 为请求超时的回调
            if (rs_cmd != 3002) {
                CommandSender.getInstance().handler.sendEmptyMessage(CMD_NOT_TIMEOUT);

            } else {
                RobotLog.logError(TAG, "jsonToResponse TIMEOUT rs_cmd = " + rs_cmd);

            }
            // A 12006 reply to request 4401 stops here, after the timer has already been cleared.
            if (rs_cmd == 1 && rsp.getResult() == 12006 && rsp.getInfo().get("request_cmd").getAsInt() == 4401) {
                return;
            }

            if (rs_cmd == 1 && rsp.getResult() == 12006 && rsp.getInfo().get("request_cmd").getAsInt() == 4217) {
                return;
            }

            // 其它地方登陆用户被踢
            if (rs_cmd == 1 && rsp.getResult() == 10015) {
                PreferenceUtil.putString(this, "user_info", "user", "");
                NativeCaller.SetUserInfo(0, "");
                RobotLog.logWarn(TAG, "UserKickout DisConnect 111");
                if (this instanceof ActivityWelcome) {
                    return;
                }
                userKickout();
            }
            if (rsp.getResult() != 0) {// 用户过期需要重新登陆
                // Codes 10007, 10019 and 10006 mean the login has expired and send the user back
                // to sign in.
                if (rsp.getResult() == 10007 || rsp.getResult() == 10019 || rsp.getResult() == 10006) {
                    accountExpired();
                }
            }

            if (rs_cmd == 2004) {
                // 用户退出登录
                Log.e(TAG, "_device_list;;;    ;;USER_LOGOUT 退出登陆");
                // The logout result is posted to the CommandSender handler's thread instead of
                // running inline.
                CommandSender.getInstance().handler.post(new LogoutResultRunnable(this));
            }
            // Command 2018 always ends in a kickout, and nothing after it is checked.
            if (rs_cmd == 2018) {
                Log.e(TAG, "USER_KICKOUT DisConnect 111");
                userKickout();
                return;
            }
            if (rs_cmd == 3990) {
                Log.e(TAG, "DEVICE_TICKUSER_OUT");
                // The device-taken dialog is skipped on the welcome, device-list and Wi-Fi setup
                // screens. On any other screen it is posted to the UI thread.
                if (this instanceof ActivityWelcome || this instanceof ActivityDeviceList || this instanceof ActivityConfigingAP3 || this instanceof ActifityConfigWifi || this instanceof ActivityConfigGifGuide) {
                } else {
                    runOnUiThread(new DeviceCtrlRunnable(this));
                }
            }

            if (rs_cmd == 3022) {
                Log.d(TAG, "handle_Msg_Cb: baseactivity  PULL_DEVICE_AGENT_SETTING  ");

                // The settings sync runs only when the pull succeeded with result 0.
                if (rsp.getResult() == 0) {
                    getGloableInfo(rsp);
                }
            }
        }
    }

    /**
     * Does nothing on the welcome screen, which is where it leads.
     */
    public void accountExpired() {
        if (this instanceof ActivityWelcome) {
            return;
        }
        // Clears the native login, the stored user and AppCache before the welcome screen starts,
        // so that screen starts with no session.
        NativeCaller.SetUserInfo(0, "");

        PreferenceUtil.clear(this, "user_info");
        AppCache.clear();

        CommandSender.getInstance().handler.post(new ExpiredLoginRunnable(this));
        startActivity(new Intent(this, ActivityWelcome.class));
        Log.d(TAG, "accountExpired:   versionCode" + VersionUtil.getVersionCode(this));
    }

    /**
     * Unlike accountExpired, this keeps AppCache and does not open a screen itself. The follow-up
     * is handed to KickoutRunnable on the CommandSender handler.
     */
    public void userKickout() {
        if (this instanceof ActivityWelcome) {
            return;
        }
        PreferenceUtil.clear(this, "user_info");
        CommandSender.getInstance().handler.post(new KickoutRunnable(this));
    }

    /**
     * Looks up a view in this activity's own content.
     */
    public View findView(int view_id) {
        return findViewById(this, view_id);
    }

    public View findViewById(Activity act, int view_id) {
        return act.findViewById(view_id);
    }

    public View findViewById(View view, int view_id) {
        return view.findViewById(view_id);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The cached fields are restored before super.onCreate, so they are in place before the
        // subclass builds its views. "devId" and "did" both hold deviceId, so the second read only
        // repeats the first.
        if (savedInstanceState != null) {
            AppCache.userId = savedInstanceState.getInt("uid");
            AppCache.deviceId = savedInstanceState.getInt("devId");
            AppCache.deviceId = savedInstanceState.getInt("did");
            AppCache.deviceNickname = savedInstanceState.getString("alia");
            AppCache.deviceSn = savedInstanceState.getString("devsn");
            AppCache.sessionId = savedInstanceState.getString("sessionId");
        }
        super.onCreate(savedInstanceState);
        Log.d(TAG, "taskid = " + getTaskId());

        // Registers each screen with the application as it is created.
        RobotApplication.getInstance().addActivity(this);

        if (lockIsConnected == null)
            lockIsConnected = new ReentrantLock();
        // initViews runs before setListeners, so listeners can attach to views that already exist.
        initViews();

        setListeners();

        String mLanguageType = LanguageUtil.getLanguage(this);
        Log.i(TAG, "onCreate: 当前语言  " + mLanguageType);
        // An empty string means no language was chosen, and the system locale stays.
        if (!mLanguageType.equals(""))
            switchLanguage(mLanguageType);

        // An application index of -1 sends the user to the splash screen and finishes this one.
        if (RobotApplication.currentIndex == -1) {
            protectApp();
        }
    }


    public void protectApp() {
        Intent intent = new Intent(this, ActivitySplash.class);
        // CLEAR_TOP finishes any activities above an existing splash screen in the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Open dialogs are dismissed and dropped so they do not outlive their window.
        if (deviceCtrlDialog != null) {
            deviceCtrlDialog.dismiss();
            deviceCtrlDialog = null;
        }
        if (userKickoutDialog != null) {
            userKickoutDialog.dismiss();
            userKickoutDialog = null;
        }
        // A worker thread that is still alive is interrupted and released.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Leaving the screen clears any pending-command timeout.
        CommandSender.getInstance().handler.sendEmptyMessage(CMD_NOT_TIMEOUT);
        // The dialog is only dismissed here, not released, so a later showDeviceCtrlDialog reuses
        // it.
        if (deviceCtrlDialog != null) {
            deviceCtrlDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        RobotApplication.getInstance();
        // After a locale change, the whole task restarts from the splash screen so that every
        // screen picks up the new language.
        if (RobotApplication.localeChanged) {
            LanguageUtil.restartTask(getApplicationContext(), ActivitySplash.class);
        }
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    /**
     * 保存AppCache中的用户和设备信息，供onCreate恢复
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys here match the ones onCreate reads back. deviceId is written under both "devId"
        // and "did".
        outState.putInt("uid", AppCache.userId);
        outState.putInt("devId", AppCache.deviceId);
        outState.putInt("did", AppCache.deviceId);
        outState.putString("alia", AppCache.deviceNickname);
        outState.putString("sessionId", AppCache.sessionId);
        outState.putString("devsn", AppCache.deviceSn);
    }

    /**
     * 切换语言
     */
    public void switchLanguage(String language) {
        //设置应用语言类型
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only "zh" and "en" are handled, for example "en" gives Locale.ENGLISH. Any other value
        // leaves the configuration unchanged.
        switch (language) {
            case "zh":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                resources.updateConfiguration(config, dm);
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                break;
        }

    }

    public void ctrlDevice() {
        // The lock stops two screens from checking and acting on AppCache.isConnected at the same
        // time.
        lockIsConnected.lock();
        Log.i(TAG, "ctrlDevice   " + getLocalClassName() + "  isConnected = " + AppCache.isConnected);
        // When the device is not connected, the native layer is asked to select the cached device.
        // When it is connected, the warnGone hook runs.
        if (!AppCache.isConnected) {
            Log.i(TAG, "ctrlDevice AppCache.isConnected == false ");
            NativeCaller.SelectedDeviceId(AppCache.deviceId);
        } else {
            Log.i(TAG, "ctrlDevice AppCache.isConnected == true ");
            warnGone();
        }
        lockIsConnected.unlock();
    }


}
