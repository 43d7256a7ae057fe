/*
 * Splash screen that decides where the app starts. initViews shows the layout and finishes early
 * when launched from the launcher while not the task root. Otherwise it caches the app version and
 * stored device id in AppCache, registers with the application and plays a logo GIF once with an
 * AnimationEndListener. startCheckLogin picks the next screen: a saved user goes to the device
 * list, a stored version code that differs goes to the guide, and anything else goes to login.
 * initNetWork polls the native network status, initData runs a SplashTask off the main thread, and
 * denied permissions lead to a settings dialog.
 */
package com.welnorex.cleanrobot.ui.welcome;

import app.util.StringHelper;
import com.google.gson.Gson;
import app.log.RobotLog;
import ui.welcome.AnimationEndListener;
import ui.welcome.ExitDialogClickListener;
import ui.welcome.PermissionLocationCallback;
import ui.welcome.PermissionPhoneCallback;
import ui.welcome.SettingsClickListener;
import ui.welcome.SplashTask;
import app.robot.util.AppCache;
import app.robot.util.NetworkConfig;
import app.robot.util.PermissionHelper;
import app.robot.util.VersionUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 闪屏页面
 */
public class ActivitySplash extends BaseActivity {

    public static final String TAG = StringHelper.appendSimpleName(ActivitySplash.class, StringHelper.newBuilder("Robot/"));
    /**
     * Created in startGifAnimation and recycled and nulled in onDestroy.
     */
    public GifDrawable gifFromAssets = null;
    public RelativeLayout splash_rl;

    public GifImageView gifImageView_logo;

    /**
     * Runs on the calling thread and blocks it in 500 ms steps. After 11 failed checks, about 5.5
     * s, it pushes the network type, SSID and address once, waits 500 ms more and returns the
     * final status. It returns true at once if already connected.
     */
    public final boolean initNetWork() {
        NetworkConfig networkConfig = new NetworkConfig(ActivitySplash.this);
        int attempts = 0;

        while (!NativeCaller.NetConnctStatus()) {
            try {
                // An interrupt during the sleep is only printed, so the polling carries on rather
                // than ending early.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            attempts++;
            if (attempts > 10) {
                // This push happens at most once per call, because the branch returns right after
                // it.
                NativeCaller.SetNetStatus(networkConfig.getNetworkType(),
                        networkConfig.getWifiSsid(), NetworkConfig.intToIp(networkConfig.getIpAddress()));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return NativeCaller.NetConnctStatus();
            }
        }
        RobotLog.logInfo(TAG, "NetConnect status is true");
        return true;
    }

    public final void initData() {
        // subscribeOn(io) runs SplashTask's emission on an IO thread, and observeOn moves anything
        // downstream to the main thread. subscribe() has no consumers, so emitted items are
        // ignored and an error goes to RxJavaPlugins.onError.
        Observable.create(new SplashTask(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; other codes do nothing beyond the superclass call.
        switch (requestCode) {
            case 1: {
                // Android delivers empty arrays when a permission request is interrupted, so
                // nothing is checked in that case.
                if (permissions.length == 0 || grantResults.length == 0) {
                    break;
                }

                // Only the first permission of the result is examined. A grant checks again
                // through PermissionHelper with a location callback. A denial shows a dialog
                // telling the user to enable location in Settings > Apps > app name > Permissions.
                if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.checkAndRequest(ActivitySplash.this, new PermissionLocationCallback(this));

                    } else {
                        createLoadedAlertDialog("在设置-应用-" + getString(R.string.app_name) + "-权限中开启位置权限，以正常使用App功能");
                    }
                }

                // Independent of the location check, but permissions[0] can match only one of the
                // two.
                if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.checkAndRequest(ActivitySplash.this, new PermissionPhoneCallback(this));
                    } else {
                        createLoadedAlertDialog("在设置-应用-" + getString(R.string.app_name) + "-权限中开启电话权限，以正常使用App功能");
                    }
                }

                break;
            }
        }
    }

    public void createLoadedAlertDialog(String notice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        // A freshly created dialog is never showing, so it is always shown here. show() comes
        // before setContentView because AlertDialog installs its own layout when first shown,
        // which would replace a layout set earlier.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_alert);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView title_tv = window.findViewById(R.id.title_tv);
        TextView title_notice_tv = window.findViewById(R.id.title_notice_tv);
        title_notice_tv.setText("权限申请");
        // The notice goes into title_tv and the fixed heading "权限申请" (permission request) into
        // title_notice_tv.
        title_tv.setText(notice);
        TextView cancel_tv = window.findViewById(R.id.cancel_tv);
        TextView ok_tv = window.findViewById(R.id.ok_tv);
        cancel_tv.setText("取消");
        ok_tv.setText("去设置");

        // Both button listeners get the dialog so their handlers can act on it.
        cancel_tv.setOnClickListener(new ExitDialogClickListener(this, dialog));

        ok_tv.setOnClickListener(new SettingsClickListener(this, dialog));
    }


    @Override
    public void initViews() {

        setContentView(R.layout.activity_splash);
        gifImageView_logo = findViewById(R.id.gifImageView_logo);


        //不是任务栈根且从桌面图标启动时，直接关闭
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            // This is a launcher start on top of an existing task. Returning here skips the
            // caching, the registration and the GIF with its end listener.
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        AppCache.appVersion = VersionUtil.getVersionName(ActivitySplash.this);
        // Falls back to 0 when no cacheDevId has been stored.
        AppCache.cacheDevId = getSharedPreferences("appConfigue", MODE_PRIVATE).getInt("cacheDevId", 0);
        // ActivityGuide and ActivityWelcome finish every activity in RobotApplication's activities
        // list other than themselves.
        RobotApplication.getInstance().addActivity(this);

        startGifAnimation();
        RobotApplication.currentIndex = 0;
    }


    @Override
    public void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 跳转到 登陆界面
     */
    public final void startActivityLogin() {
        Intent intent = new Intent(ActivitySplash.this, ActivityWelcome.class);
        // CLEAR_TOP removes any activities above an existing ActivityWelcome in the task instead
        // of stacking a new copy above them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到 机器人设备列表
     */
    private void startActivityDeviceList() {
        Log.e(TAG, "startActivityDeviceList: ---->  自动登录");
        Intent intent = new Intent(ActivitySplash.this, ActivityDeviceList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * 检查是否需要 自动登录
     */
    public final void startCheckLogin() {
        RobotLog.logInfo(TAG, "startCheckLogin");
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        // An empty default means a missing entry is handled like a logged-out user.
        String cacheUser = spf.getString("user", "");

        // "{}" is treated like no user, so an empty JSON object does not trigger auto login. After
        // changeUser, SetUserInfo is given AppCache.userId and sessionId, the same order
        // ActivityWelcome uses after a login.
        if (!TextUtils.isEmpty(cacheUser) && !cacheUser.equals("{}")) {
            RobotLog.logInfo(TAG, "Auto Login cacheUser");
            Gson parser = new Gson();
            UserStore.User user = parser.fromJson(cacheUser, UserStore.User.class);
            UserStore.getInstance().changeUser(user);
            RobotLog.logInfo(TAG, "SetUserInfo  : " + AppCache.userId);
            NativeCaller.SetUserInfo(AppCache.userId, AppCache.sessionId);
            startActivityDeviceList();
        } else if (getSharedPreferences("appConfigue", MODE_PRIVATE).getInt("versionCode", 0) != VersionUtil.getVersionCode(this)) {
            // The guide marks itself seen for this version under appConfigue, then opens the login screen.
            startActivity(new Intent(ActivitySplash.this, ActivityGuide.class));
            // Finishing here keeps back navigation from returning to the splash screen. With
            // nothing stored, getInt yields 0, so a fresh install with version code 25 compares 0
            // against 25 and goes to the guide.
            finish();
        } else {
            // Reached only when there is no usable cached user and the stored version code equals
            // the running one.
            startActivityLogin();
        }
    }


    private void startGifAnimation() {
        try {
            // openFd reads the GIF straight from the APK's assets; on IOException the stack trace
            // is printed and gifFromAssets stays null.
            gifFromAssets = new GifDrawable(getAssets().openFd("anim_logo_2.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        gifImageView_logo.setImageDrawable(gifFromAssets);
        // A loop count of 1 plays the logo once, so the AnimationEndListener added next fires
        // after a single pass.
        gifFromAssets.setLoopCount(1);

        gifFromAssets.addAnimationListener(new AnimationEndListener(this));
        gifFromAssets.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "welcome;;;  onResume: ");
    }


    @Override
    public void onDestroy() {
        // Unlike ActivityGuide, the superclass runs first here and the cleanup after it.
        super.onDestroy();

        Log.d(TAG, "_welcome;;;   ActivitySplash;;;onDestroy");

        // The drawable is detached from the view before it is recycled below, so the view no
        // longer draws it.
        gifImageView_logo.setImageDrawable(null);
        // The view is removed and nulled only when splash_rl has been set.
        if (splash_rl != null && gifImageView_logo != null) {
            splash_rl.removeView(gifImageView_logo);
            gifImageView_logo = null;
        }
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        System.gc();
    }
}
