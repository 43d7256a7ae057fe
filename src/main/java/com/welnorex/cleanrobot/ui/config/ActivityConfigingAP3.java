/*
 * Runs the robot's access-point setup: the phone joins the robot's hotspot (an SSID containing the
 * WifiUtils prefix), sends the home network name, password and user id through
 * NativeCaller.ApModeConnect, and then registers the robot. On Android 8 and above the user joins
 * the hotspot by hand, and onResume sends the credentials once the current SSID matches. On older
 * versions START_CONNECT goes to a handler on a background HandlerThread. ApConfigMessage stores
 * the serial and starts an add-device timer, and NetMessage reacts to replies 3007, 3015 and 2013;
 * the last fills AppCache and BridgeService.devices and shows success. FLAG is shared with the
 * background thread, and clearing it in onDestroy ends the blocking loops in changeWifi and
 * initSocket.
 */
package com.welnorex.cleanrobot.ui.config;

import com.google.gson.JsonObject;
import app.preference.PreferenceUtil;
import app.ui.base.ApConfigListener;
import app.ui.widget.WifiListAdapter;
import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;
import app.robot.util.CommonDialog;
import app.robot.util.CustomDialog;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;
import app.robot.util.WifiUtils;
import app.wifi.setup.AddDeviceTask;
import app.wifi.setup.BackKeyListener;
import app.wifi.setup.ConfigHandler;
import app.wifi.setup.ConfigSuccessRunnable;
import app.wifi.setup.DataRefreshClick;
import app.wifi.setup.DeviceListClick;
import app.wifi.setup.FailDismissClick;
import app.wifi.setup.FailRetryClick;
import app.wifi.setup.GoToConnectClick;
import app.wifi.setup.HomeNavigateClick;
import app.wifi.setup.WifiConnectHandler;
import app.wifi.setup.WifiItemClickListener;
import app.wifi.setup.WifiListClearClick;
import app.wifi.setup.WifiReconnectClick;
import app.wifi.setup.WifiSettingsClick;
import app.wifi.setup.WifiSettingsGoClick;
import app.wifi.setup.WifiSettingsSkipClick;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivityConfigingAP3 extends BaseActivity implements ApConfigListener {

    public static final String TAG = "Robot/" + ActivityConfigingAP3.class.getSimpleName();
    /**
     * The message codes are shared by mhandler and threadHandler.
     */
    public final int MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT = 0x00000003;
    public final int MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI = 0x00000004;
    public final int MESSAGE_TYPE_WIFI_CONFIG_OK = 0x00000005;
    public final int MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI = 0x00000006;
    public final int MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI = 0x00000007;
    public final int MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP = 0x00000008;
    public final int MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST = 0x00000009;
    public final int MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP = 0x0000000A;
    public final int MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = 0x0000000B;

    public CustomDialog dialogSetOK;
    public CommonDialog myDialog;
    public GifImageView gif_configing;
    public Dialog dialog_user_permission, dialogFail, dialogWifiList;
    /**
     * Loop guard read by changeWifi and initSocket on the background thread; startConnect sets it
     * true only when it creates the thread, and onDestroy sets it false.
     */
    public boolean FLAG = true;
    /**
     * Timeout in seconds; onResume posts MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT after over_time * 1000 =
     * 90000 ms.
     */
    public final int over_time = 90;
    public GifDrawable gifFromAssets = null;

    public WifiUtils wifiUtils;
    public String ssid;
    public String password;
    /**
     * Matched with contains, not equals, so any SSID holding the prefix anywhere counts as the
     * robot's hotspot.
     */
    public String hotspotSsid = WifiUtils.ssidPrefix;

    public HandlerThread searchAndConnectWifiAPThread;
    public Handler threadHandler, mhandler = new ConfigHandler(this);
    public WifiListAdapter adapter;
    public ListView listView;
    public int current_network = -1;
    /**
     * Distinct hotspot SSID strings rebuilt by hasSSID; changeData hands this same list object to
     * the adapter as its data.
     */
    public List ssidList = new ArrayList();
    /**
     * List size at the last window resize; setWindowSize enlarges the Wi-Fi list dialog only when
     * ssidList has grown past it.
     */
    public int current_size = 0;
    public Button dialog_cp_btn_cancel, dialog_fail_btn_ok, dialog_fail_btn_cancel, btn_refresh;

    public TextView tv_searching, dialog_cp_tv_title, dialog_cp_et_msg;

    public String apAddress = "";
    /**
     * Single-shot timer for AddDeviceTask; startAddDevice creates it only while it is null, so at
     * most one task is scheduled at a time.
     */
    public Timer timerAddDevice;
    /**
     * Cleared when reply 3015 succeeds and in onDestroy; startAddDevice sets it true again.
     */
    public boolean timerbool = true;
    public final int timeAddGet = 2000;
    /**
     * Becomes true only when reply 3007 succeeds with a deviceID above zero; startAddDevice resets
     * it to false.
     */
    public boolean addDeviceStatus = false;

    /**
     * When true, onResume checks whether the phone is now on the hotspot, and the back key is
     * allowed to finish the screen.
     */
    public boolean GoSetting = false;
    /**
     * Set by showGoToConnectDialog so the back key may finish the screen even before GoSetting is
     * set.
     */
    public boolean mIsBack = false;


    @Override
    public void initViews() {
        // Registers this screen for both BridgeService callback paths, so NetMessage and
        // ApConfigMessage are delivered here.
        BridgeService.messagePtr = this;
        BridgeService.apConfigPtr = this;
        setContentView(R.layout.activity_configing_ap);
        RobotApplication.getInstance().addActivity(this);
        Log.e(TAG, "config_  ... initViews: ActivityConfigingAP3 创建" );

        init();
        startGifAnimation();

        NativeCaller.SelectedDeviceId(0);

        //android8.0以上使用的方式
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O)
        {
            // Creates the background thread without posting START_CONNECT; the user is asked to
            // join the hotspot by hand, and onResume sends the credentials.
            startConnect(false);
            showGoToConnectDialog();
        }
        else {
            //连接热点
            startConnect(true);
        }
    }

    private void init() {

        tv_searching = (TextView) findViewById(R.id.tv_searching);

        gif_configing = (GifImageView) findViewById(R.id.gif_configing);

        // Keeps an existing WifiUtils when init runs again.
        if (wifiUtils == null) {
            wifiUtils = new WifiUtils(this);
        }

        // Home network credentials from the launching intent, passed unchanged to ApModeConnect; a
        // missing extra stays null.
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("password");
    }

    private void startGifAnimation() {
        try {
            gifFromAssets = new GifDrawable(getAssets().openFd("anim_configing.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        gif_configing.setImageDrawable(gifFromAssets);
        // Loops the animation 65535 times so it keeps playing through a long setup.
        gifFromAssets.setLoopCount(65535);
        gifFromAssets.start();
    }

    private void startConnect(boolean conn) {
        Log.i(TAG, "config_  ... startConnect:   开始 wifi AP 连接");
        // The thread is created once; later calls reuse its looper and only replace threadHandler.
        if (searchAndConnectWifiAPThread == null) {
            FLAG = true;
            searchAndConnectWifiAPThread = new HandlerThread("connect");
            searchAndConnectWifiAPThread.start();
        }
        // Messages to threadHandler run on the "connect" thread, off the UI thread.
        threadHandler = new WifiConnectHandler(this, searchAndConnectWifiAPThread.getLooper());
        // Only the conn=true path starts connecting; with false the handler exists just to receive
        // later messages such as CONFIG_OK.
        if (conn)
            threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT);
    }

    /**
     * Blocks the calling thread, retrying every 200 ms until enableNetwork succeeds or the screen
     * ends (FLAG cleared), with no limit on attempts. It adds an open network (empty password) and
     * saves the configuration on each pass, so it must never run on the UI thread.
     */
    public final void changeWifi() {
        Log.i(TAG, "config_  ... startConnect createWifiInfo ssid = " + hotspotSsid
        +"  切换到热点 ， thread id = " + Thread.currentThread().getName());
        // One configuration object is built once and re-added on every retry.
        WifiConfiguration wifiConfigurationtmp = wifiUtils.createConfiguration(hotspotSsid, "", 1);
        while (FLAG) {
            // enableNetwork with true also asks the platform to disable other networks.
            int networkId = wifiUtils.wifiManager.addNetwork(wifiConfigurationtmp);
            boolean enabled = wifiUtils.wifiManager.enableNetwork(networkId, true);
            wifiUtils.wifiManager.saveConfiguration();
            if (enabled) {
                break;
            }

            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "config_  ... startConnect 切换 ok!!!");
    }

    /**
     * Polls every 2 s until wifi is on and the current SSID contains the hotspot prefix, or until
     * the screen ends (FLAG cleared). Only in the first case does it send the home network
     * credentials to the robot.
     */
    public final void initSocket() {
        // Example: wifi is on but the SSID holds no prefix, so it sleeps 2 s and checks again;
        // once the SSID contains the prefix the loop ends with FLAG still true.
        while (FLAG && (!wifiUtils.isWifiEnabled() || !wifiUtils.getSsid().contains(hotspotSsid))) {
            Log.i(TAG, "config_  ... initSocket  wifiUtils.getSsid() = " + wifiUtils.getSsid() + " wifiUtils.isWifiEnabled() = " + wifiUtils.isWifiEnabled());
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The loop also ends when onDestroy clears FLAG; in that case no credentials are sent.
        if (!FLAG) {
            return;
        }
        NativeCaller.ApModeConnect(ssid, password, AppCache.userId);

        Log.d(TAG, "config_   NativeCaller.ApModeConnect ok!!!   ssid ： " + ssid + " ，password ： " + "******" + "，AppCache.userId ： " + AppCache.userId);

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "config_  ... onDestroy 111");
        super.onDestroy();
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
        }

        // Drops a pending timeout so it cannot fire after the screen is gone.
        if(mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)){
            mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
        }

        if (dialogWifiList != null) {
            dialogWifiList.dismiss();
            dialogWifiList = null;
        }

        if (dialogFail != null) {
            dialogFail.dismiss();
            dialogFail = null;
        }

        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        if (dialogSetOK != null) {
            dialogSetOK.dismiss();
            dialogSetOK = null;
        }

        if (timerAddDevice != null) {
            timerAddDevice.cancel();
            timerAddDevice = null;
        }

        ssidList.clear();
        adapter = null;
        listView = null;

        // FLAG is cleared before quit so the polling loops on the thread end; quit also drops
        // messages still queued on its looper.
        FLAG = false;
        if (searchAndConnectWifiAPThread != null) {
            searchAndConnectWifiAPThread.quit();
            searchAndConnectWifiAPThread = null;
        }

        //结束activity时，将handler置空
        mhandler = null;

        timerbool = false;
        if (timerAddDevice != null) {
            timerAddDevice.cancel();
        }
        timerAddDevice = null;
    }

    public final void setHistoryMapEnable(){
        NativeCaller.DeviceParamsSetting(7,1);
    }

    /**
     * 说明: wifi config  listener
     */
    @Override
    public void ApConfigMessage(int rs_cmd, String data) {
        Log.e(TAG, "config；；；ApConfigMessage:" +
                "   rs_cmd= " + rs_cmd + "  data= " + data);
        // The callback data is kept as the robot serial; reply 3015 later passes it to
        // UserAddDevice, and reply 2013 passes it to Device.setDevsn.
        AppCache.deviceSn = data;
        // threadHandler must already exist; initViews creates it through startConnect on both
        // Android paths.
        threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_OK);
        Log.e(TAG, "ApConfigMessage: ----------------------------------------------------------------------   ");
        startAddDevice(data);
    }

    private void startAddDevice(String sn) {
        // The flags reset on every call, but while the timer exists no second task is scheduled.
        timerbool = true;
        addDeviceStatus = false;
        if (timerAddDevice == null) {
            timerAddDevice = new Timer();
            // A delay of 0 runs AddDeviceTask at once on the Timer's own thread.
            timerAddDevice.schedule(new AddDeviceTask(this,sn), 0);
        }
    }

    @Override
    public void NetMessage(int rs_main, int rs_cmd, String serial, byte[] inBuff, int inBuffLen) {
        super.NetMessage(rs_main, rs_cmd, serial, inBuff, inBuffLen);
        Log.i(TAG, "config_  ... NetMessage rs_cmd = " + rs_main);
        // Every branch below reads rsp, the inherited reply object, so nothing runs without it.
        if (rsp == null) {
            return;
        }

        // Reply 3007 only records the new device id and sets addDeviceStatus, and only when the
        // result is 0 and deviceID is above zero. It returns early, so the 3015 and 2013 checks
        // are skipped.
        if (rs_main == 3007) {
            if(rsp.getResult() == 0){
                JsonObject map = rsp.getInfo();
                Log.d(TAG, "NetMessage: ============  " + map.toString());
                int deviceid = map.get("deviceID").getAsInt();
                Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceid);
                if (deviceid > 0) {
                    AppCache.deviceId = deviceid;
                    addDeviceStatus = true;
                }
            }

            return;
        }

        // A non-zero result is ignored. On success the serial from ApConfigMessage is added to the
        // account and timerbool is cleared.
        if (rs_main == 3015) {
            if (rsp.getResult() !=0) {
            } else {
                Log.d(TAG, "config_  NetMessage: 获取了控制权");
                NativeCaller.UserAddDevice(AppCache.deviceSn);
                AppCache.isConnected = true;
                //停止定时器
                timerbool = false;
            }
        }

        if (rs_main == 2013) {
            if (rsp.getResult() == 0) {
                // Setup succeeded, so the pending timeout is cancelled before it can show a
                // failure.
                if(mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)){
                    mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
                }

                //关闭activity
                try {
                    // Finishes any existing home screen; ConfigSuccessRunnable runs after this.
                    if (RobotApplication.getInstance().activities.size() > 0) {
                        for (Activity act : RobotApplication.getInstance().activities) {
                            if (act instanceof ActivityHomeNew) {
                                act.finish();
                            }
                        }
                    }

                    JsonObject map = rsp.getInfo();
                    Log.d(TAG, "NetMessage: ============  " + map.toString());
                    // A missing key throws here, and the catch below skips the rest of this block,
                    // so the device is not added to the list. The steps after the catch still run
                    // and success is still shown.
                    int deviceid = map.get("deviceID").getAsInt();
                    String alias = map.get("alias").getAsString();
                    String version = map.get("version").getAsString();
                    int deviceType = map.get("deviceType").getAsInt();
                    int defaultID = map.get("default").getAsInt();
                    Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceid+" alia = "+alias);
                    // With an id of zero or less, the AppCache values from earlier stay in place
                    // and fill the Device below.
                    if (deviceid > 0) {
                        AppCache.deviceId = deviceid;
                        AppCache.deviceVersion = version;
                        AppCache.deviceNickname = alias;
                        AppCache.deviceType = deviceType;

                    }

                    AppCache.ctrlVersion = map.get("ctrlversion").getAsString();

                    Device device = new Device();
                    device.setDevid(AppCache.deviceId);
                    device.setAlias(AppCache.deviceNickname);
                    device.setVersion(AppCache.deviceVersion);
                    device.setDeviceType(AppCache.deviceType);
                    device.setDefaultID(defaultID);
                    device.setDevsn(AppCache.deviceSn);
                    // Adds the device only when contains does not already find it, which keeps the
                    // list free of duplicates.
                    if (!BridgeService.devices.contains(device)) {
                        BridgeService.devices.add(device);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;

                //账户绑定设置，重置当前设备标志
                int devId =  getSharedPreferences("appConfigue", MODE_PRIVATE).getInt("cacheDevId",0);
                if(AppCache.deviceId!=devId){
                    Log.d(TAG, "onClick: 清除其他设备缓存");
                    PreferenceUtil.clear(this, "cleanRobot");
                    CacheUtil.deleteCacheFile(this,"planTimeFile");
                    CacheUtil.deleteCacheFile(this,"historyMap");
                    CacheUtil.deleteCacheFile(this,"globalMap");
                    CacheUtil.deleteCacheFile(this,"chargePositionMap");
                    PreferenceUtil.putInt(this,"appConfigue","cacheDevId",AppCache.deviceId);
                }
                // The success UI is posted to the UI thread.
                runOnUiThread(new ConfigSuccessRunnable(this));
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void setListeners() {
    }

    public final void changeData() {
        ssidList.clear();
        // hasSSID reads wifiUtils.scanResults as they are right after startScan is called.
        wifiUtils.startScan();
        hasSSID();
        // The adapter is given the list, but it is not told to redraw here.
        adapter.data = ssidList;
    }

    public final boolean hasSSID() {
        ssidList.clear();
        List<ScanResult> additionalScanResults = wifiUtils.scanResults;
        Iterator<ScanResult> iterator = additionalScanResults.iterator();

        while (iterator.hasNext()) {
            ScanResult scanResult = iterator.next();
            // Several scan results can carry the same SSID, so each name is added once. Example:
            // "<prefix>A", "<prefix>A", "Home" gives ["<prefix>A"] and returns true.
            if (scanResult.SSID.contains(hotspotSsid)) {
                Log.i(TAG, "config_  ... result.SSID = " + scanResult.SSID);
                if (!ssidList.contains(scanResult.SSID)) {
                    ssidList.add(scanResult.SSID);
                }
            }
        }
        return !ssidList.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(GoSetting){
            // Runs only after the user was sent to system settings. On the hotspot, it cancels the
            // "no such wifi" message, arms the 90 s timeout and sends the credentials from the UI
            // thread; otherwise it asks again.
            if (wifiUtils.getSsid().contains(WifiUtils.ssidPrefix)) {
                GoSetting = false;
                Log.i(TAG, "config_  ...  已经链接了热点");
                if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI)) {
                    mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                }
                tv_searching.setVisibility(View.GONE);
                mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, over_time * 1000);
                NativeCaller.ApModeConnect(ssid, password, AppCache.userId);
            } else {
                showWifiConnectDialog();
            }
        }
    }

    public void showDialogConfigFail() {
        // Counts the failed attempt; the Wi-Fi screen sends the user back to the list after three.
        AppCache.configTimes++;
        // Both fail dialogs share one Dialog and its views, so each show sets the texts and
        // listeners again.
        initDialog();
        dialog_cp_tv_title.setText(getString(R.string.config_fail));
        dialog_cp_et_msg.setText(getString(R.string.config_wifi_reason));
        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(getString(R.string.config_again));
        dialog_fail_btn_cancel.setOnClickListener(new DeviceListClick(this));
        dialog_fail_btn_ok.setOnClickListener(new FailDismissClick(this));
        dialogFail.show();
    }

    public void showDialogSearchFail() {
        initDialog();
        dialog_cp_tv_title.setText(getString(R.string.search_device_fail));
        dialog_cp_et_msg.setText(getString(R.string.search_device_fail_text));
        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(R.string.go_setting_hand);
        dialog_fail_btn_cancel.setOnClickListener(new FailRetryClick(this));
        dialog_fail_btn_ok.setOnClickListener(new GoToConnectClick(this));
        // Skips showing while the activity is finishing.
        if (!this.isFinishing())
            dialogFail.show();
    }

    public final void showConfigSuccessDialog() {
        if (dialogSetOK == null) {
            dialogSetOK = new CustomDialog(this);
        }
        dialogSetOK.setMessage(getString(R.string.dialog_confige_success));
        dialogSetOK.messageView.setVisibility(View.VISIBLE);
        dialogSetOK.setConfirmButton(getString(R.string.text_confirm), new HomeNavigateClick(this));
        dialogSetOK.show();
    }

    public final void showGoToConnectDialog() {
        if (dialogSetOK == null) {
            dialogSetOK = new CustomDialog(this);
        }
        // Lets the back key close the screen while the user is asked to join the hotspot by hand.
        mIsBack = true;
        dialogSetOK.setMessage(getString(R.string.confige_wifi_by_hand,WifiUtils.ssidPrefix));
        // This dialog and the success dialog share dialogSetOK, so each one sets the message
        // visibility itself.
        dialogSetOK.messageView.setVisibility(View.GONE);
        dialogSetOK.setConfirmButton(getString(R.string.go_setting_conn), new WifiSettingsSkipClick(this));
        dialogSetOK.show();
    }

    private void showDialogGoSettingWifi() {
        // Built once and not cancelable, so its single button is the only way out.
        if (dialog_user_permission == null) {
            dialog_user_permission = new Dialog(this);
            dialog_user_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_user_permission.setContentView(R.layout.dialog_user_permission);
            dialog_user_permission.setCancelable(false);
            Button dialog_cp_btn_kik = dialog_user_permission.findViewById(R.id.dialog_cp_btn_kik);
            dialog_cp_btn_kik.setOnClickListener(new WifiSettingsGoClick(this));

        }
        dialog_user_permission.show();
    }

    private void initDialog() {
        // The views are looked up once and kept in fields that the fail dialogs fill.
        if (dialogFail == null) {
            dialogFail = new Dialog(this);
            dialogFail.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFail.setContentView(R.layout.dialog_search_wifi_fail);
            dialogFail.setCancelable(false);

            dialog_cp_tv_title = (TextView) dialogFail.findViewById(R.id.dialog_cp_tv_title);
            dialog_cp_et_msg = (TextView) dialogFail.findViewById(R.id.dialog_cp_et_msg);
            dialog_fail_btn_cancel = (Button) dialogFail.findViewById(R.id.dialog_fail_btn_cancel);
            dialog_fail_btn_ok = (Button) dialogFail.findViewById(R.id.dialog_fail_btn_ok);
        }
    }

    private void showWifiConnectDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        // Reuses one CommonDialog and resets its texts and buttons on each show.
        myDialog.setContent(getResources().getString(R.string.notice), getString(R.string.dialog_connect_wifi_1,WifiUtils.ssidPrefix), true);
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new WifiReconnectClick(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new WifiSettingsClick(this));
        myDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "config_  ... keyCode = " + keyCode+" event = "+event);
        // The back key is always consumed; it finishes only when GoSetting or mIsBack is set, and
        // otherwise shows a toast.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(GoSetting || mIsBack){
                finish();
            }else{
                ToastUtil.getInstance().show(getString(R.string.net_setting_no_quit));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showDialogWifiList() {
        Activity context = this;
        // Climbs to the topmost parent activity so the dialog attaches to the root window.
        while (context.getParent() != null) {
            context = context.getParent();
        }
        // Dialog, adapter and listeners are built once; later calls only show it again, without a
        // new scan.
        if (dialogWifiList == null) {
            dialogWifiList = new Dialog(context);
            dialogWifiList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWifiList.setContentView(R.layout.dialog_tip_wifilist);
            setWindowSize();
            dialogWifiList.setCancelable(false);
            dialogWifiList.setOnKeyListener(new BackKeyListener(this));
            btn_refresh = dialogWifiList.findViewById(R.id.btn_refresh);
            btn_refresh.setOnClickListener(new DataRefreshClick(this));

            dialog_cp_btn_cancel = (Button) dialogWifiList.findViewById(R.id.dialog_cp_btn_cancel);
            dialog_cp_btn_cancel.setOnClickListener(new WifiListClearClick(this));

            listView = (ListView) dialogWifiList.findViewById(R.id.listView);
            adapter = new WifiListAdapter(this);
            changeData();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new WifiItemClickListener(this));

        }
        dialogWifiList.show();
    }

    public final void setWindowSize() {
        // Resizes only when the list has grown. Example: on a 1080x1920 screen with 3 SSIDs,
        // height = round(1920*688/1920) + 2*92 = 872 and width = round(1080*888/1080) = 888.
        if (ssidList.size() > current_size || ssidList.size() > current_size) {
            Window window = dialogWifiList.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            int height = LanguageUtil.getScreenHeight(this);
            int width = LanguageUtil.getScreenWidth(this);
            lp.height = Math.round(height * 688f / 1920) + (ssidList.size() - 1) * 92;
            lp.width = Math.round(width * 888f / 1080);
            window.setAttributes(lp);
            current_size = ssidList.size();
        }
    }

    private void setDefaultDevice(int deviceId) {
        ArrayList<String> array = CommandSender.getInstance().newParams();
        array.add(deviceId + "");
        // Sends command 2024 with the device id as its only parameter, in string form.
        CommandSender.getInstance().sendCommand(this, 2024, array);
    }
}
