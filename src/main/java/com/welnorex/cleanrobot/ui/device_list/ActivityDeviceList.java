/*
 * Drives the device list screen: it brings the native network layer up and online, requests the
 * user's device list and the newest app version, and turns the replies into UI work. Replies
 * arrive in NetMessage, keyed by command number. Device list results are parsed into Device
 * objects and posted as RefreshDevicesTask, NoDeviceTask or ShowDevicesTask to the CommandSender
 * handler. A newer version sends message 1 to mHandler and keeps is_force in the cleanRobot
 * preferences. onResume finishes every other tracked activity, and onDestroy dismisses the dialogs
 * and drops the presenter's references.
 */
package com.welnorex.cleanrobot.ui.device_list;

import app.preference.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.robot.core.command.CommandSender;
import app.devicelist.UpdateHandler;
import app.devicelist.DeleteDeviceTask;
import app.devicelist.GetDeviceListTask;
import app.devicelist.RefreshDevicesTask;
import app.devicelist.NoDeviceTask;
import app.devicelist.ShowDevicesTask;
import app.robot.core.ui.devicelist.UpdateAppClickListener;
import app.devicelist.DeviceListPresenter;
import app.robot.util.CommonDialog;
import app.robot.util.NetworkConfig;
import app.robot.util.AppConfig;
import app.robot.util.VersionUtil;
import app.robot.util.WifiUtils;
import app.robot.util.AppCache;
import app.devicelist.CloseDialogClickListener;
import app.devicelist.OpenStoreClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeviceList extends BaseActivity {
    public static final String TAG = "Robot/" + ActivityDeviceList.class.getSimpleName();

    //检测更新
    public int is_force;
    public String app_version;
    public CommonDialog myDialog;
    public Dialog dialogUpdateAppForce;
    public boolean mIsGetList = false;
    /**
     * Receives message 1 when the version reply reports a version newer than the installed one.
     */
    public Handler mHandler = new UpdateHandler(this);
    public NetworkConfig mNetworkUtil;
    public DeviceListPresenter deviceListView;

    /**
     * One CommonDialog is reused across calls; only its text and buttons are reset before it is
     * shown.
     */
    public final void showDialogUpdateApp() {
        if (myDialog == null) myDialog = new CommonDialog(this);
        myDialog.setContent(getResources().getString(R.string.notice), getResources().getString(R.string.has_new_version), true);
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new CloseDialogClickListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new OpenStoreClickListener(this));
        myDialog.show();
    }

    /**
     * The dialog is built once and then shown again on later calls. It is not cancelable, so the
     * back key and outside touches cannot dismiss it, which leaves the confirm button with its
     * UpdateAppClickListener.
     */
    public final void showDialogUpdateAppForce() {
        if (dialogUpdateAppForce == null) {
            dialogUpdateAppForce = new Dialog(this);
            dialogUpdateAppForce.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogUpdateAppForce.setContentView(R.layout.dialog_user_kickoutl);
            dialogUpdateAppForce.setCancelable(false);

            final Button confirm_btn = (Button) dialogUpdateAppForce.findViewById(R.id.dialog_cp_btn_kik);
            TextView msg_tv = (TextView) dialogUpdateAppForce.findViewById(R.id.dialog_kickout_tv_msg);
            confirm_btn.setText(R.string.ensure);
            msg_tv.setText(R.string.has_new_version);

            confirm_btn.setOnClickListener(new UpdateAppClickListener(this));
        }
        dialogUpdateAppForce.show();

    }

    @Override
    public void NetMessage(int rs_cmd, int Serial, String rs_ip, byte[] data, int len) {
        super.NetMessage(rs_cmd, Serial, rs_ip, data, len);
        // rsp is the reply field inherited from BaseActivity. Replies without one, or with a
        // non-zero serial, are ignored here.
        if (rsp == null) return;
        if (Serial != 0) return;
        Log.e(TAG, "_device_list;;;   NetMessage result = " + rsp.getResult() + " rsp.getErrstr = " + rsp.getErrstr() + " rs_cmd = " + rs_cmd);
        // Result 13002 is dropped for every command, and result 10014 empties the shared device
        // list before the command switch runs.
        if (rsp.getResult() == 13002) return;
        if (rsp.getResult() == 10013) {
            Log.i(TAG, "_device_list;;;    ----------------");
        }
        if(rsp.getResult() == 10014){
            BridgeService.devices.clear();
        }
        switch (rs_cmd) {
            // For the list command (2012), a non-zero result posts GetDeviceListTask with no delay
            // to request the list again. A zero result parses each devlist entry into a Device
            // with Gson.
            case 2012:
                if (rsp.getResult() == 13002) {
                    return;
                } else if (rsp.getResult() != 0) {
                    //获取设备列表失败
                    CommandSender.getInstance().handler.postDelayed(new GetDeviceListTask(this), 0);
                } else {
                    Log.i(TAG, "_device_list;;;    ;;USER_GET_DEVICE_LIST 111");
                    ArrayList<Device> list = new ArrayList<>();
                    try {
                        // A missing info object or devlist array raises NullPointerException,
                        // which posts NoDeviceTask instead of RefreshDevicesTask. The finally
                        // block posts ShowDevicesTask in both cases, after the other task.
                        JsonArray devicelist = rsp.getInfo().getAsJsonArray("devlist");
                        for (JsonElement d : devicelist) {
                            JsonObject map = d.getAsJsonObject();
                            Device dev = new Gson().fromJson(map, Device.class);
                            list.add(dev);
                        }
                        //show devicelist
                        CommandSender.getInstance().handler.post(new RefreshDevicesTask(this, list));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        CommandSender.getInstance().handler.post(new NoDeviceTask(this));
                    } finally {
                        CommandSender.getInstance().handler.post(new ShowDevicesTask(this));
                    }
                }
                break;
            case 2014:  //删除设备
                // For the delete command (2014), only a zero result posts DeleteDeviceTask.
                if (rsp.getResult() == 0) {
                    CommandSender.getInstance().handler.post(new DeleteDeviceTask(this));
                }
                break;
            case 2027:
                // For the version reply (2027), app_version and is_force are read from info, and
                // an empty version string is replaced by "0" before comparing.
                if (rsp.getResult() == 0) {

                    JsonElement je = rsp.getInfo().get("app_version");
                    app_version = je.getAsString();

                    je = rsp.getInfo().get("is_force");
                    is_force = je.getAsInt();

                    if (app_version.isEmpty()) {
                        app_version = "0";
                    }

                    String currentVersion = VersionUtil.getVersionName(this);
                    Log.e(TAG, "_device_list;;;   NetMessage: currentVersion" + currentVersion + "   app_version;  " + app_version);
                    // 如果VersionName不为空
                    if (app_version != null) {
                        Log.e(TAG, "_device_list;;;   NetMessage: " + VersionUtil.compareVersions(app_version, currentVersion));
                        // A positive compareVersions result means the server version is newer.
                        // Otherwise any stored is_force is removed, so a forced-update flag from
                        // an earlier reply does not persist.
                        if (VersionUtil.compareVersions(app_version, currentVersion) > 0) {
                            //如果有新版本 发送命令去弹框
                            mHandler.sendEmptyMessage(1);
                            PreferenceUtil.putInt(this, "cleanRobot", "is_force", is_force);

                        } else {
                            SharedPreferences preferences = getSharedPreferences("cleanRobot",
                                    MODE_PRIVATE);
                            if (preferences != null) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.remove("is_force");
                                editor.commit();
                            }
                        }
                    }
                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
    }

    //判断是否要禁用返回键
    private boolean notSupportKeyCodeBack() {
        // On these three device models the back key is left to the base class instead of being
        // redirected.
        return "3GW100".equals(android.os.Build.MODEL) || "3GW101".equals(android.os.Build.MODEL) || "3GC101".equals(android.os.Build.MODEL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the home screen and consumes the key, which leaves this activity in
        // place instead of finishing it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !notSupportKeyCodeBack()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initViews() {
        // Registers this activity as BridgeService.messagePtr. onResume repeats the assignment
        // each time the screen returns to the foreground.
        BridgeService.messagePtr = this;
        setContentView(R.layout.activity_device_list);
        RobotApplication.getInstance().addActivity(this);
        if (deviceListView == null) {
            deviceListView = new DeviceListPresenter(this);
        }

        if(myDialog==null) {
            myDialog = new CommonDialog(this);
        }

        mNetworkUtil = new NetworkConfig(this);

        deviceListView.initDevices();

        // 此处检测网络
        if (!NativeCaller.NetConnctStatus()) {
            Log.e(TAG, "initViews: 网络连接失败  重连  ");
            // When the native layer reports no connection, it is given the current network type,
            // SSID and IP address.
            WifiUtils wifiUtils = new WifiUtils(this);
            int netstate = mNetworkUtil.getNetworkType();
            String ssid = wifiUtils.getSsid();
            WifiInfo wifiinfo = wifiUtils.wifiInfo;
            int ipAddress = wifiinfo == null ? 0 : wifiinfo.getIpAddress();
            // The int address is read low byte first, so 0x0101A8C0 gives 192.168.1.1. With no
            // WifiInfo the address is 0, giving 0.0.0.0.
            String ip = (ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "." + (ipAddress >> 24 & 0xff);
            NativeCaller.SetNetStatus(netstate, ssid, ip);
            try {
                // Blocks the calling thread for one second, giving the native layer time to act on
                // the new status before it is checked again.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.e(TAG, "initViews: 网络已经连接好  USER_GET_DEVICE_LIST   NetConnctStatus：" + NativeCaller.NetConnctStatus());

        // If the native layer is not online, the user id and session id from AppCache are passed
        // to it, again followed by a one-second wait.
        if (!NativeCaller.NetOnlinetStatus()) {
            Log.d(TAG, "initViews:   SetUserInfo  " + AppCache.userId);
            NativeCaller.SetUserInfo(AppCache.userId, AppCache.sessionId);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "initViews: 是否上线" + NativeCaller.NetOnlinetStatus());

        // Callers that pass isGetList true skip the list request. Otherwise command 2012 is sent
        // with the user id, and its reply is handled in NetMessage. The newest app version is
        // queried afterwards in every case, and Integer.parseInt throws NumberFormatException if
        // AppConfig.productId is not numeric.
        boolean isGetList = getIntent().getBooleanExtra("isGetList", false);
        Log.e(TAG, "initViews: -----    isGetList " + isGetList);
        if (!isGetList) {//获取设备列表
            ArrayList<String> cms;
            cms = CommandSender.getInstance().newParams();
            cms.add(
                    AppCache.userId + ""
            );
            CommandSender.getInstance().sendCommand(this, 2012, cms);
        }
        // 版本更新
        NativeCaller.QueryAppNewestVersion(
                Integer.parseInt(AppConfig.productId), AppCache.appVersion
        );
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "_device_list;;;    ;; onDestroy");
        super.onDestroy();
        // Dismisses and drops both update dialogs and the presenter's dialog. It then clears the
        // presenter's listener, adapter and activity references before releasing the presenter
        // itself.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        if (dialogUpdateAppForce != null) {
            dialogUpdateAppForce.dismiss();
            dialogUpdateAppForce = null;
        }
        if (deviceListView != null) {
            CommonDialog dialog = deviceListView.dialog;
            if (dialog != null) {
                dialog.dismiss();
                deviceListView.dialog = null;
            }
            if (deviceListView.pageChangeListener != null) {
                deviceListView.pageChangeListener = null;
            }
            if (deviceListView.pagerAdapter != null) {
                deviceListView.pagerAdapter = null;
            }
            if (deviceListView.activity != null) {
                deviceListView.activity = null;
            }
            deviceListView = null;
        }

        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = this;
        Log.d(TAG, "_device_list;;;    ;; onResume: --------------------------------");

        // Finishes every tracked activity that is not an ActivityDeviceList. The list is
        // RobotApplication's shared activities list, to which initViews adds this activity.
        List<Activity> acts = RobotApplication.getInstance().activities;
        for (Activity act : acts) {
            if (!(act instanceof ActivityDeviceList)) {
                act.finish();
                Log.e(TAG, "onResume: 清除掉 " + act.getClass().getSimpleName());
            }
        }
        Log.i(TAG, "onResume: ");
        // Clears the shared refresh flag each time this screen resumes.
        AppCache.needRefresh = false;
    }


    public void setCurrentPage() {
        // Selects the last device's page. With an empty device list the index passed is -1.
        deviceListView.pageChangeListener.onPageSelected(BridgeService.devices.size() - 1);
    }
}
