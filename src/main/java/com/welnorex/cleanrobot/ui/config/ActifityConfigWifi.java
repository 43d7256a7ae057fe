/*
 * Collects the phone's current WiFi name and a password, then passes them with the phone's local
 * IP to ActivityConfigingAP3 for device network setup. initViews requests location permission on
 * API 23 and above, then checks that GPS is on. onResume reads the connected WiFi through
 * updateWifiInfo and registers a connectivity receiver, which onStop removes; the receiver reports
 * to onNetChange, which either refreshes the fields or opens ActivityNoWifiNetSetting.
 * updateWifiInfo writes the ssid and IP fields and onClick reads them. The last submitted pair is
 * stored under "appConfigue" so the password is refilled when the same network returns.
 */
package com.welnorex.cleanrobot.ui.config;

import app.util.StringHelper;
import app.preference.PreferenceUtil;
import app.log.RobotLog;
import app.listener.NetChangeListener;
import app.robot.util.AppCache;
import app.robot.util.PermissionChecker;
import app.robot.util.ToastUtil;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import app.wifi.setup.LocationSettingsClick;
import app.wifi.setup.PermissionsClick;
import app.wifi.setup.WifiConfigCancelClick;
import app.wifi.setup.WifiConfigCloseClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取当前连接的WiFi信息
 */
public class ActifityConfigWifi extends BaseActivity implements NetChangeListener {

    public static final String TAG = StringHelper.appendSimpleName(ActifityConfigWifi.class, StringHelper.newBuilder("Robot/"));
    public LinearLayout ll_back;
    public Button net_setting_btn;
    public ImageView net_wifi_setting_pre;

    public TextView wifi_device_et_ssid;
    public EditText wifi_device_et_psw;
    public WifiManager mWifiManager;
    public ConnectivityManager connManager = null;
    public NetworkInfo networkInfo = null;
    /**
     * onNetChange toggles this flag, so consecutive notifications other than 1 alternate between
     * opening the no-WiFi screen and refreshing.
     */
    public boolean FLAG = false;
    public NetChangeBroadcast mNetChangeBroadcast;
    /**
     * Both location permissions are requested together, but every check here looks only at the
     * first one, ACCESS_FINE_LOCATION.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * PERMISSION_REQUEST_CODE serves both the runtime permission request and the app-settings
     * screen. As a result, onRequestPermissionsResult and onActivityResult each react to it.
     */
    public static final int PERMISSION_REQUEST_CODE = 1, GPS_REQUEST_CODE = 2, REQUEST_CODE = 0;
    public Dialog myDialog;
    public PermissionChecker mPermissionsChecker;

    public WifiInfo mWifiInfo;
    /**
     * Matches any character in U+4E00–U+9FA5, the common CJK ideograph block. find() succeeds on a
     * single such character anywhere, so "Home家" gives true and "Home" gives false.
     */
    public static boolean isContainChina(String str) {
        // Empty input returns false before the pattern is compiled.
        if (str.isEmpty()){
            return false;
        }
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]+");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the WiFi state on every resume picks up a network chosen in system settings
        // while this screen was hidden.
        updateWifiInfo();
        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This unregistration pairs with the registration in onResume.
        unregisterNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_net_wifi_setting);
        Log.d(TAG, "initViews: WIFI设置界面");
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        RobotApplication.getInstance().addActivity(this);

        wifi_device_et_ssid = (TextView) findViewById(R.id.wifi_device_et_ssid);
        wifi_device_et_psw = (EditText) findViewById(R.id.wifi_device_et_psw);
        net_setting_btn = (Button) findViewById(R.id.net_setting_btn);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        net_wifi_setting_pre = (ImageView) findViewById(R.id.net_wifi_setting_pre);
        // GPS打开 && API23
        requestLocationPermission();
    }

    @Override
    public void setListeners() {
        net_setting_btn.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        net_wifi_setting_pre.setOnClickListener(this);
    }


    private void registerNetworkReceiver() {
        //动态注册网络监听广播
        if (mNetChangeBroadcast == null)
            mNetChangeBroadcast = new NetChangeBroadcast();
        mNetChangeBroadcast.setNetChangeListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver forwards connectivity changes to onNetChange through the listener set just
        // above.
        this.registerReceiver(mNetChangeBroadcast, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            // Clearing the listener first means a broadcast that arrives late no longer calls back
            // into this activity.
            mNetChangeBroadcast.setNetChangeListener(null);
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered. That exception is logged and ignored.
                this.unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException e) {
                RobotLog.logErrorWithException(TAG,"unregisterReceiver Exception",e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.net_setting_btn:
                // ssid comes from updateWifiInfo, not from the form. With no connected WiFi it
                // stays null or empty, and the click stops before anything is saved.
                password = wifi_device_et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)){
                    return;
                }
                // Saving before the attempt lets updateWifiInfo refill this password the next time
                // the same SSID is connected.
                PreferenceUtil.putString(ActifityConfigWifi.this, "appConfigue", "ssid", ssid);
                PreferenceUtil.putString(ActifityConfigWifi.this, "appConfigue", "password", password);
                Log.i(TAG, "config_;;;  times = " + AppCache.configTimes);
                //判断是否失败已经大于等于3次
                if(AppCache.configTimes >= 3){
                    // After three or more recorded attempts, the counter resets and the user goes
                    // to the device list instead of retrying. For example, configTimes 3 becomes 0
                    // and ActivityDeviceList opens.
                    Intent intent = new Intent(ActifityConfigWifi.this, ActivityDeviceList.class);
                    AppCache.configTimes = 0;
                    Log.i(TAG, "config_;;;  times = " + AppCache.configTimes + "  网络配置失败，请重新配置网络");
                    ToastUtil.getInstance().show(getString(R.string.pl_scan_again));
                    startActivity(intent);
                }else {
                    // The attempt goes ahead only if neither the SSID nor the password contains
                    // CJK ideographs. Otherwise a toast is shown and nothing starts.
                    if (!isContainChina(ssid) && !isContainChina(wifi_device_et_psw.getText().toString().trim())) {
                        Intent intent = new Intent(ActifityConfigWifi.this, ActivityConfigingAP3.class);
                        intent.putExtra("ssid", ssid);
                        intent.putExtra("password", password);
                        // mLocalIp is the raw int and sLocalIp its dotted form. If updateWifiInfo
                        // never saw a connection, they keep their defaults, 0 and null.
                        intent.putExtra("mLocalIp", mLocalIp);
                        intent.putExtra("sLocalIp", sLocalIp);
                        startActivity(intent);
                    } else {
                        ToastUtil.getInstance().show(getString(R.string.chiese_wifi_name));
                    }
                }

                break;
            case R.id.net_wifi_setting_pre:
                // Opens the system WiFi list; on return, onResume reads the connection again.
                this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "config_;;; onDestroy");
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        networkInfo = null;
        connManager = null;
        mWifiInfo = null;
        mWifiManager = null;
    }

    /**
     * updateWifiInfo sets ssid and onClick sets password; ssid stays null until a connected WiFi
     * has been read.
     */
    public String ssid, password;

    /**
     * Hold the values last saved under "appConfigue", reread on every updateWifiInfo.
     */
    public String cache_ssid, cache_psw;

    public int mLocalIp;
    public String sLocalIp;

    @Override
    public void onNetChange(int netMobile) {
        // A value of 1 always refreshes; any other value goes through FLAG. Three non-1 values in
        // a row trace as follows: the first sets FLAG and opens ActivityNoWifiNetSetting, the
        // second clears FLAG and refreshes, and the third opens it again.
        if (netMobile == 1) {
            FLAG = false;
            updateWifiInfo();
        } else {
            if (!FLAG) {
                FLAG = true;
                Intent intent = new Intent(this, ActivityNoWifiNetSetting.class);
                // If ActivityNoWifiNetSetting is already in the task, CLEAR_TOP brings it forward
                // and finishes the activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                FLAG = false;
                updateWifiInfo();
            }
        }
    }

    /**
     * Refreshes ssid, the IP fields and the form from the current WiFi connection. It returns
     * early, keeping earlier values, when WiFi is not connected or no connection info exists. Any
     * exception ends the refresh silently, after whatever fields were already set.
     */
    private void updateWifiInfo() {
        try {
            connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Log.d(TAG, "config_;;;  connected: " + networkInfo.isConnected());
            if (!networkInfo.isConnected()) {
                Log.d(TAG, "config_;;;   为设备连接网络");
                return;
            }
            mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo == null){
                return ;
            }
            mLocalIp = mWifiInfo.getIpAddress();
            sLocalIp = intToIp(mLocalIp);
            Log.d(TAG, "config_;;; sLocalIp = " + sLocalIp);

            // getSSID wraps UTF-8 names in double quotes, so "\"HomeNet\"" becomes HomeNet.
            ssid = mWifiInfo.getSSID().replace("\"", "");
            Log.i(TAG, "config_;;; last ssid = " + ssid +" mWifiInfo = "+mWifiInfo.toString()+ " getActiveNetworkInfo = " + connManager.getActiveNetworkInfo().toString());

            Log.d(TAG, "config_;;; ssid: " + ssid);
            wifi_device_et_ssid.setText(ssid);
            cache_ssid = getSharedPreferences("appConfigue", MODE_PRIVATE).getString("ssid", "");
            cache_psw = getSharedPreferences("appConfigue", MODE_PRIVATE).getString("password", "");
            // The stored password is filled in only when the stored SSID equals the current one;
            // otherwise the password box is cleared.
            if (cache_ssid != null && cache_ssid.equals(ssid)) {
                wifi_device_et_psw.setText(cache_psw);
                // Places the cursor after the filled-in password.
                wifi_device_et_psw.setSelection(cache_psw.length());
            } else {
                wifi_device_et_psw.setText("");
            }
        } catch (Exception e) {

        }
    }

    /**
     * getIpAddress packs the address low byte first, so the first octet is the lowest byte. For
     * example, 0x0101A8C0 gives 192.168.1.1. The final mask removes the sign bits that >> copies
     * in when the last octet is 128 or above, such as .200.
     */
    private String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * Shows the GPS dialog only when the GPS provider is off.
     */
    private void openGPSSettings() {
        if (!checkGPSIsOpen()) {
            //没有打开则弹出对话框
            showDialogOpenGPS();
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager
                = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS_PROVIDER counts; having network location on does not pass this check.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //弹出跳转到手机的GPS设置界面的对话框，请求用户打开并设置GPS
    private void showDialogOpenGPS() {
        // The single myDialog is shared with showPermissionDialog. Whichever dialog is built first
        // is reused, and its text and buttons are set again here each time.
        if (myDialog == null) {
            myDialog = new Dialog(this);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.dialog_my);
            myDialog.setCancelable(false);
        }
        Button my_dialog_btn_cancel = (Button) myDialog.findViewById(R.id.my_dialog_btn_cancel);
        Button my_dialog_btn_ok = (Button) myDialog.findViewById(R.id.my_dialog_btn_ok);
        TextView my_dialog_title = (TextView) myDialog.findViewById(R.id.my_dialog_title);
        TextView my_dialog_tv_msg = (TextView) myDialog.findViewById(R.id.my_dialog_tv_msg);
        my_dialog_tv_msg.setText(R.string.open_gps);
        my_dialog_title.setText(R.string.notice);
        my_dialog_btn_ok.setText(R.string.go_to_set);

        my_dialog_btn_ok.setOnClickListener(new LocationSettingsClick(this));
        my_dialog_btn_cancel.setOnClickListener(new WifiConfigCloseClick(this));
        myDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back with GPS_REQUEST_CODE repeats the GPS check, so the dialog reappears while
        // GPS is still off.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSettings();
        }
        // 从应用设置页返回后重新检查定位权限
        if(requestCode == PERMISSION_REQUEST_CODE){
            requestLocationPermission();
        }
    }

    /**
     * Below API 23 nothing happens here, not even the GPS check. When fine location is already
     * granted it goes straight to the GPS check; otherwise the answer to the system prompt arrives
     * in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_DENIED) {
                //没有权限，请求权限
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            }else {
                openGPSSettings();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission's result decides the outcome. A denial shows the dialog; a
        // grant, or a request interrupted with no results, refreshes the WiFi info, without
        // checking GPS.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0
                && TextUtils.equals(permissions[0], PERMISSIONS[0])
                && grantResults[0] == PackageManager.PERMISSION_DENIED){
            showPermissionDialog();
        }else if(requestCode == PERMISSION_REQUEST_CODE){
            updateWifiInfo();
        }

    }

    /**
     * An empty array returns true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * The dialog's text and listeners are set only when this method creates myDialog. If myDialog
     * already exists, it is shown exactly as it was last configured.
     */
    private void showPermissionDialog() {
        if (myDialog == null) {
            myDialog = new Dialog(this);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.dialog_my);
            myDialog.setCancelable(false);
            Button my_dialog_btn_cancel = (Button) myDialog.findViewById(R.id.my_dialog_btn_cancel);
            Button my_dialog_btn_ok = (Button) myDialog.findViewById(R.id.my_dialog_btn_ok);
            TextView my_dialog_title = (TextView) myDialog.findViewById(R.id.my_dialog_title);
            TextView my_dialog_tv_msg = (TextView) myDialog.findViewById(R.id.my_dialog_tv_msg);
            my_dialog_tv_msg.setText(R.string.device_location_permission);
            my_dialog_title.setText(R.string.notice);
            my_dialog_btn_ok.setText(R.string.go_to_set);
            my_dialog_btn_ok.setOnClickListener(new PermissionsClick(this));
            my_dialog_btn_cancel.setOnClickListener(new WifiConfigCancelClick(this));
        }
        myDialog.show();
    }

    /**
     * Opens this app's details page in system settings. Its result returns to onActivityResult
     * under PERMISSION_REQUEST_CODE, which requests the permission again. A failure to start the
     * page is only logged.
     */
    public final void startPermissionsActivity() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            RobotLog.logError(TAG,"startPermissionsActivity Exception : "+e);
        }
    }

}
