/*
 * Runs the device-list screen of the hosting activity. The constructor finds the screen's views
 * and sends their clicks to onClick, which opens Wi-Fi setup or help, asks to delete a device or
 * log out, or selects the current device and opens a home screen. initDevices loads the cached
 * device list into the shared BridgeService.devices, picks the current device and page, and calls
 * refreshPager to rebuild the indicator dots and the pager. The helper adapter, listener and task
 * classes get this presenter and reach currentPage, currentDevice and the views through the static
 * accessors. deleteDevice removes the device at currentPage, rewrites the cache and updates the
 * page and titles.
 */
package app.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceUtil;
import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;
import app.robot.util.CommonDialog;
import app.robot.core.util.LanguageUtil;
import app.robot.util.VersionUtil;

public class DeviceListPresenter implements View.OnClickListener {
    public static final String TAG = "Robot/" + DeviceListPresenter.class.getSimpleName();

    /**
     * Read back from the weak reference right after that reference is made, so this field also
     * holds the activity strongly.
     */
    public Activity activity;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public LinearLayout tipsBox = null;
    public LinearLayout noDeviceLayout = null;
    public PagerAdapter pagerAdapter = null;
    /**
     * Index into BridgeService.devices of the device on show. initTips uses it to mark the
     * selected dot, refreshPager to position the pager, and deleteDevice to choose what to remove.
     */
    public int currentPage = 0;
    public CommonDialog dialog;
    public WifiManager wifiManager = null;
    /**
     * One image resource per device, filled by initDrawables and kept the same length as
     * BridgeService.devices.
     */
    public List<Integer> drawables = new ArrayList();
    public View maskView;
    /**
     * Stays null until initDevices or setCurrentDevice sets it. The connect branch of onClick and
     * deleteDevice read it.
     */
    public Device currentDevice = null;

    public WeakReference<Activity> activityReference;
    public RelativeLayout relativeLayout;
    public TextView txtTitle;
    public TextView secondTitle;
    public RelativeLayout addLayout;
    public RelativeLayout backLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout addNoDeviceLayout;
    public RelativeLayout helpLayout;
    public RelativeLayout viewPagerLayout;
    public TextView knowConnectText;
    public ImageView img_no_device;
    public Button resumeBtn;
    public TextView titleText;
    public TextView deviceNameText;
    public ViewPager viewPager;
    /**
     * One indicator dot per device, rebuilt by initTips and set to null when the device list
     * becomes empty.
     */
    public ImageView[] tips;

    /**
     * Every lookup needs the activity's layout to be inflated already. Otherwise findViewById
     * returns null and the setOnClickListener calls below throw.
     */
    public DeviceListPresenter(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        this.activity = activityReference.get();
        if (dialog == null) {
            dialog = new CommonDialog(activity);
        }
        wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        resumeBtn = (Button) activity.findViewById(R.id.devicelist_btn_in_or_howto_connect);
        titleText = (TextView) activity.findViewById(R.id.devicelist_tv_title_text);
        deviceNameText = (TextView) activity.findViewById(R.id.devicelist_tv_title);
        addLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_add);
        backLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_back);
        deleteLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_img_delete);
        viewPagerLayout = (RelativeLayout) activity.findViewById(R.id.rl_devicelist_viewPager);
        relativeLayout = (RelativeLayout) activity.findViewById(R.id.device_list_background);
        addNoDeviceLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_add_no_device);
        helpLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_img_wenhao);
        knowConnectText = (TextView) activity.findViewById(R.id.title_tv_know_connect);
        maskView = activity.findViewById(R.id.zhezhao);
        img_no_device = (ImageView) activity.findViewById(R.id.img_no_device);
        txtTitle = (TextView) activity.findViewById(R.id.txt_title);
        secondTitle = (TextView) activity.findViewById(R.id.devicelist_tv_title_2);
        viewPager = (ViewPager) activity.findViewById(R.id.devicelist_viewPager);
        tipsBox = (LinearLayout) activity.findViewById(R.id.devicelist_ll_tipsbox);
        noDeviceLayout = (LinearLayout) activity.findViewById(R.id.device_list_ll_no_device);
        resumeBtn.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addNoDeviceLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        knowConnectText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case handles one control of the device-list
        // layout.
        switch (v.getId()) {
            case R.id.devicelist_rl_back://返回
                Log.d(TAG, "onClick: 退出登录弹框  devicelist_rl_back");
                showQuitDialog();
                break;
            // Shows the same logout confirmation as the back control.
            case R.id.devicelist_rl_add_no_device:
                //退出登录
                Log.d(TAG, "onClick: 退出登录弹框  devicelist_rl_add_no_device");
                showQuitDialog();
                break;
            case R.id.device_list_ll_no_device://无设备时的占位区域
                // Only the exact WIFI_STATE_ENABLED state leads to the animated setup guide.
                // Disabled, enabling or unknown states go to the no-Wi-Fi settings screen. With no
                // WifiManager the click does nothing.
                if (wifiManager != null) {
                    if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                        Intent intent = new Intent(activity, ActivityConfigGifGuide.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ActivityNoWifiNetSetting.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.devicelist_rl_add: //添加设备
                if (wifiManager != null) {
                    if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                        Intent intent = new Intent(activity, ActivityConfigGifGuide.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ActivityNoWifiNetSetting.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.devicelist_img_delete://删除当前设备
                // Runs only when a device is selected. The confirm and cancel listeners get this
                // presenter and work on its state through the static accessors.
                if (currentDevice != null) {
                    if (dialog == null) {
                        dialog = new CommonDialog(activity);
                    }
                    dialog.setContent(
                            activity.getResources().getString(R.string.notice),
                            activity.getResources().getString(R.string.sure_delete), true);
                    dialog.setConfirmButton(
                            activity.getResources().getString(R.string.ensure),
                            new AddDeviceClickListener(this));
                    dialog.setCancelButton(activity.getResources().getString(R.string.cancel), new DismissClickListener(this));
                    dialog.show();
                    Log.i(TAG, "device_list_;; devicelist_img_delete currentDevice != null 是否删除设备  ");
                }
                break;
            case R.id.devicelist_btn_in_or_howto_connect: //连接设备 or howToConnect
                Log.i(TAG, "device_list_;; BUTTON TEXT = " + resumeBtn.getText());
                // The button's current label picks the branch. If it equals the add_device string,
                // the user goes to setup. Any other label is treated as connect, and then
                // currentDevice must be non-null or the toString call below throws.
                if (TextUtils.equals(activity.getResources().getString(R.string.add_device), resumeBtn.getText())) {
                    //没有设备，去添加设备
                    if (wifiManager != null) {
                        if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                            Intent intent = new Intent(activity, ActivityConfigGifGuide.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ActivityNoWifiNetSetting.class);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    Log.i(TAG, "device_list_;; 保存到内存中的currentDevice = " + currentDevice.toString());
                    // Detects a switch of device. For example, with AppCache.deviceId 5 and a
                    // selected id of 7, the cleanRobot preferences and the four map and schedule
                    // cache files are cleared and 7 is stored as cacheDevId. An id of -1 (none
                    // chosen yet) or the same id keeps every cache.
                    if (AppCache.deviceId != -1 && AppCache.deviceId != currentDevice.getDevid()) {
                        //cache中的did不为-1 且与选中的设备did不同，说明切换了设备，清空其他设备的缓存数据
                        Log.d(TAG, "onClick: 清除其他设备缓存");
                        RobotApplication.enabled = true;
                        PreferenceUtil.clear(activity, "cleanRobot");
                        //清除预约信息文件
                        CacheUtil.deleteCacheFile(activity, "planTimeFile");
                        //清除历史地图缓存
                        CacheUtil.deleteCacheFile(activity, "historyMap");
                        //清除全局地图缓存
                        CacheUtil.deleteCacheFile(activity, "globalMap");
                        //清除充电座缓存
                        CacheUtil.deleteCacheFile(activity, "chargePositionMap");
                        //设置配置文件中的did
                        PreferenceUtil.putInt(activity, "appConfigue", "cacheDevId", currentDevice.getDevid());
                    }

                    // Copies the selected device's fields into the AppCache globals before the
                    // native selection call, so the native layer and the next screen see the same
                    // device.
                    AppCache.deviceId = currentDevice.getDevid(); //连接当前选中的设备
                    AppCache.deviceNickname = currentDevice.getAlias();
                    AppCache.deviceVersion = currentDevice.getVersion();
                    AppCache.deviceSn = currentDevice.getDevsn();
                    AppCache.deviceType = currentDevice.getDeviceType();//设置设备类型
                    AppCache.ctrlVersion = currentDevice.getCtrlVersion();//设置设备控制版本
                    Log.i(TAG, "device_list_;; onPageSelected did = " + AppCache.deviceId + " devsn = "
                            + AppCache.deviceSn + " alia = " + AppCache.deviceNickname + " , AppCache.deviceVersion "
                            + AppCache.deviceVersion);
                    NativeCaller.SelectedDeviceId(AppCache.deviceId);
                    // The device's version string decides which of the two home screens opens.
                    if (VersionUtil.isMemoryMapVersion(AppCache.deviceVersion)) {
                        Intent intent = new Intent(activity, ActivityHomeNew2.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ActivityHomeNew.class);
                        activity.startActivity(intent);
                    }
                    // Finishing removes the list from the back stack, so Back from the home screen
                    // does not return here.
                    activity.finish();
                }
                break;
            case R.id.devicelist_img_wenhao: //帮助
                Intent intent = new Intent(activity, ActivityFirstConfigGuide.class);
                activity.startActivity(intent);
                break;
            case R.id.title_tv_know_connect:
                Log.i(TAG, "device_list_;; title_tv_know_connect");
                // Dismisses the first-run hint. It stores isFirstDevice=false so initDevices no
                // longer shows the mask, hides the mask and re-enables the three controls that
                // initDevices disabled.
                knowConnectText.setVisibility(View.INVISIBLE);
                SharedPreferences sharedPreferences = activity.getSharedPreferences("appConfigue",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isFirstDevice", false);
                // commit writes the flag synchronously before the UI changes below.
                editor.commit();
                maskView.setVisibility(View.INVISIBLE);
                helpLayout.setEnabled(true);
                addNoDeviceLayout.setEnabled(true);
                resumeBtn.setEnabled(true);
                break;
        }
    }

    /**
     * Reuses the single CommonDialog shared with the delete confirmation. Each call replaces its
     * text and both button listeners, so the last setup decides what confirm does.
     */
    public final void showQuitDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(activity);
        }
        dialog.setContent(activity.getResources().getString(R.string.notice),
                activity.getResources().getString(R.string.sure_login_quit), true);
        dialog.setConfirmButton(activity.getResources().getString(R.string.ensure),
                new ConnectDeviceClickListener(this));
        dialog.setCancelButton(activity.getResources().getString(R.string.cancel), new CancelClickListener(this));
        dialog.show();
    }

    /**
     * These static accessor pairs give the helper classes built with this presenter access to its
     * fields. The setters return the value they stored.
     */
    public static Activity getActivity(DeviceListPresenter presenter) {
        return presenter.activity;
    }

    public static int getCurrentPage(DeviceListPresenter presenter) {
        return presenter.currentPage;
    }

    public static ImageView[] getTips(DeviceListPresenter presenter) {
        return presenter.tips;
    }

    public static Device getCurrentDevice(DeviceListPresenter presenter) {
        return presenter.currentDevice;
    }

    public static CommonDialog getDialog(DeviceListPresenter presenter) {
        return presenter.dialog;
    }

    public static View getMaskView(DeviceListPresenter presenter) {
        return presenter.maskView;
    }

    public static ImageView getNoDeviceImage(DeviceListPresenter presenter) {
        return presenter.img_no_device;
    }

    public static RelativeLayout getBackgroundLayout(DeviceListPresenter presenter) {
        return presenter.relativeLayout;
    }

    public static RelativeLayout getBackLayout(DeviceListPresenter presenter) {
        return presenter.backLayout;
    }

    public static RelativeLayout getAddLayout(DeviceListPresenter presenter) {
        return presenter.addLayout;
    }

    public static RelativeLayout getViewPagerLayout(DeviceListPresenter presenter) {
        return presenter.viewPagerLayout;
    }

    public static RelativeLayout getDeleteLayout(DeviceListPresenter presenter) {
        return presenter.deleteLayout;
    }

    public static List<Integer> getDrawables(DeviceListPresenter presenter) {
        return presenter.drawables;
    }

    public static int setCurrentPage(DeviceListPresenter presenter, int currentPage) {
        presenter.currentPage = currentPage;
        return currentPage;
    }

    public static Device setCurrentDevice(DeviceListPresenter presenter, Device currentDevice) {
        presenter.currentDevice = currentDevice;
        return currentDevice;
    }

    /**
     * Post a Runnable task which there is no device in this user account.
     */
    public void postNoDevice() {
        // A posted Runnable runs later on the handler's thread. The code after this call in
        // initDevices and deleteDevice therefore runs before the no-device task does.
        CommandSender.getInstance().handler.post(new NoDeviceUiTask(this));
    }

    /**
     * Post a Runnable task which there is devices in this user account.
     */
    public void postRefreshDevices() {
        // Like postNoDevice, the task is queued and not run inline.
        CommandSender.getInstance().handler.post(new HasDeviceUiTask(this));
    }

    public void initDrawables() {
        // Rebuilds the list with the same device image once per device, for example three entries
        // for three devices. When the shared list is null or empty, the old entries stay. Any
        // exception is only logged.
        try {
            if (BridgeService.devices != null && BridgeService.devices.size() > 0) {
                drawables.clear();
                for (int i = 0; i < BridgeService.devices.size(); i++) {
                    drawables.add(R.drawable.device_img200a);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "initDrawables: --->  Exception : " + e.toString());
        }
    }

    public void initDevices() {
        Log.i(TAG, "device_list_;; initDevices devices 111 ");
        // The cached list is saved under the key deviceList, the same key that deleteDevice writes
        // to.
        ArrayList<Device> devices = (ArrayList<Device>) CacheUtil.readList(this.activity, "deviceList");
        // A null or empty cache leads to the no-device UI. Stale dots are dropped so no old
        // indicator array is kept.
        if (devices == null || devices.isEmpty()) {
            Log.i(TAG, "device_list_;; device_list_;; initDevices noDevice");
            postNoDevice();
            if (tips != null) {
                tips = null;
            }
            SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    "appConfigue", Context.MODE_PRIVATE);
            // The flag defaults to true. On first use the mask is shown and help, logout and the
            // main button stay disabled until the know-connect text is tapped.
            if (sharedPreferences.getBoolean("isFirstDevice", true)) {
                knowConnectText.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                helpLayout.setEnabled(false);
                addNoDeviceLayout.setEnabled(false);
                Log.i(TAG, "device_list_;; device_list_;; devicelist_btn_in_or_howto_connect.setEnabled(false)");
                resumeBtn.setEnabled(false);
            } else {
                // Later visits hide the hint and make the mask fully transparent as well as
                // invisible, then re-enable the controls.
                knowConnectText.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor editor = activity.getSharedPreferences(
                        "appConfigue", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isFirstDevice", false);
                editor.commit();
                maskView.setVisibility(View.INVISIBLE);
                maskView.setAlpha(0f);
                helpLayout.setEnabled(true);
                addNoDeviceLayout.setEnabled(true);
                Log.i(TAG, "device_list_;; device_list_;; devicelist_btn_in_or_howto_connect.setEnabled(true)");
                resumeBtn.setEnabled(true);
            }
        } else {
            // Refills the shared list in place instead of replacing it, so code holding that list
            // object sees the new devices.
            BridgeService.devices.clear();
            BridgeService.devices.addAll(devices);
            postRefreshDevices();

            String alia;
            // Falls back to 0 when no id was ever stored. For example, with cacheDevId 42 and
            // device ids [10, 42, 55], currentDevice becomes the second device and currentPage
            // becomes 1. When several devices match, the last one wins.
            int cacheDevId = PreferenceUtil.getInt(activity, "appConfigue", "cacheDevId", 0);
            for (int i = 0; i < devices.size(); i++) {
                Device device = devices.get(i);
                if (cacheDevId == device.getDevid()) {
                    currentDevice = device;
                    currentPage = i;
                }
            }
            // With no match and no earlier selection, the first device is used. currentPage then
            // keeps its previous value.
            if (currentDevice == null) {
                currentDevice = devices.get(0);
            }
            Log.i(TAG, "device_list_;; device_list_;; initDevices currentDevice = " + currentDevice);
            alia = currentDevice.getAlias();
            AppCache.deviceNickname = alia;
            Log.i(TAG, "device_list_;; device_list_;; alias = " + alia);
            deviceNameText.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so a device without an alias is titled
            // with its serial number.
            if (TextUtils.isEmpty(alia)) {
                String devsn = currentDevice.getDevsn();
                deviceNameText.setText(devsn);
                Log.i(TAG, "device_list_;; device_list_;; devsn = " + devsn);
            } else {
                deviceNameText.setText(alia);
            }
        }
        // Runs in both branches, so the pager and dots always match the list that was just loaded.
        refreshPager();
    }

    /**
     * Removes every old dot first, so calling this again never stacks indicators.
     */
    public void initTips(LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        Log.d(TAG, "initTips: " + BridgeService.devices.size());
        if (BridgeService.devices == null) {
            return;
        }
        // The dot count equals the device count, which keeps the indexes in line with currentPage.
        tips = new ImageView[BridgeService.devices.size()];
        Log.d(TAG, "device_list  initTips  length:   " + tips.length);
        for (int i = 0; i < tips.length; i++) {
            ImageView image = new ImageView(activity);
            // Sizes scale from a 1080-pixel-wide reference: a 14 px dot and 28 px margins on each
            // side. On a 720-pixel screen the dot is round(9.33) = 9 px and each margin is
            // round(18.67) = 19 px.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(new ViewGroup.
                    LayoutParams(Math.round(14 * LanguageUtil.getScreenWidth(activity) / 1080.0f),
                    Math.round(14 * LanguageUtil.getScreenWidth(activity) / 1080.0f)));
            image.setLayoutParams(new ViewGroup.LayoutParams(Math.round(14
                    * LanguageUtil.getScreenWidth(activity) / 1080.0f), Math.round(14 * LanguageUtil.getScreenWidth(activity) / 1080.0f)));
            tips[i] = image;
            // Only the dot at currentPage gets the selected shape.
            if (i == currentPage) {
                tips[i].setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            l.leftMargin = Math.round(28 * LanguageUtil.getScreenWidth(activity) / 1080.0f);
            l.rightMargin = Math.round(28 * LanguageUtil.getScreenWidth(activity) / 1080.0f);
            // addView with l replaces the params set on the image above, so l's size and margins
            // are the ones that apply.
            linearLayout.addView(tips[i], l);
        }
    }

    /**
     * Refresh the ViewPager to display all devices.
     */
    public void refreshPager() {
        // Drawables and dots are rebuilt before the adapter is notified, so its counts match the
        // shared list.
        initDrawables();
        initTips(tipsBox);
        // The adapter is created and attached once. Later calls only notify it that the data
        // changed.
        if (pagerAdapter == null) {
            pagerAdapter = new DevicePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.notifyDataSetChanged();
        if (pageChangeListener == null) {
            pageChangeListener = new DevicePageChangeListener(this);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Moves the pager to the page that initDevices or deleteDevice chose.
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Expects currentPage to be a valid index into BridgeService.devices and expects refreshPager
     * to have run, since pagerAdapter is used at the end.
     */
    public void deleteDevice() {
        Log.i(TAG,
                "device_list_;;  111 deleteDevice currentPage = " + currentPage + " BridgeService.devices = "
                        + BridgeService.devices.toString()
        );
        if (BridgeService.devices.isEmpty()) {
            return;
        }
        // currentPage is an int, so this removes by position and not by matching an element.
        BridgeService.devices.remove(currentPage);
        if (!BridgeService.devices.isEmpty()) { //缓存中的设备全部保存为离线状态
            // Clones the devices and sets status 1 to 0 on the clones only, so the cached copy is
            // saved as offline while the live list keeps its statuses.
            ArrayList<Device> datas = new ArrayList<Device>();
            for (Device device : BridgeService.devices) {
                datas.add(device.clone());
            }
            for (Device device : datas) {
                if (device.getStatus() == 1) {
                    device.setStatus(0);
                }
            }
            Log.i(TAG, "device_list_;;  refresh devices = " + datas.toString());
            CacheUtil.serialize(datas, activity, "deviceList");
        } else { //devices is empty
            CacheUtil.serialize(BridgeService.devices, activity, "deviceList");
        }
        if (BridgeService.devices.isEmpty()) { //刷新UI，显示无设备展示UI
            postNoDevice();
            if (tips != null) {
                tips = null;
            }
        }
        Log.i(TAG, "device_list_;; currentPage = " + currentPage + " BridgeService.devices = " + BridgeService.devices.toString());
        if (!BridgeService.devices.isEmpty()) {
            // Keeps the page in range. Deleting page 2 of three devices leaves size 2, so the page
            // moves to 1. Deleting page 0 keeps page 0, which now shows the former second device.
            if (BridgeService.devices.size() == currentPage) { //集合中最后一个元素的下标为【size-1】
                currentPage = currentPage - 1;
            }
            currentDevice = BridgeService.devices.get(currentPage);

            if (currentDevice != null) {
                // While devices remain, the button gets the go_to_home label, which onClick treats
                // as the connect branch.
                resumeBtn.setText(activity.getResources().getString(R.string.go_to_home));
                String alia = currentDevice.getAlias();
                AppCache.deviceNickname = alia;
                if (TextUtils.isEmpty(alia)) {
                    String devsn = currentDevice.getDevsn();
                    deviceNameText.setText(devsn);
                } else {
                    deviceNameText.setText(alia);
                }
            }
        } else { //devices为空
            // With no devices left, the titles, background and button switch to the empty-account
            // texts.
            titleText.setText(activity.getString(R.string.add_device));
            secondTitle.setVisibility(View.VISIBLE);
            secondTitle.setText(activity.getString(R.string.device_none));
            txtTitle.setText(activity.getString(R.string.wel_use_it));
            relativeLayout.setBackgroundResource(R.drawable.logo_bg);
            resumeBtn.setText(activity.getResources().getString(R.string.how_to_connect));
        }

        // Uses the adjusted page. When the list is now empty, initDrawables leaves drawables
        // alone, so this removal is what empties it. Otherwise initDrawables rebuilds it anyway.
        drawables.remove(currentPage);
        initDrawables();
        initTips(tipsBox);
        Log.i(TAG, "device_list_;; onResume: 11 ");
        // Notifying after the dots are rebuilt makes the pager drop the removed page.
        pagerAdapter.notifyDataSetChanged();
        CacheUtil.serialize(BridgeService.devices, activity, "deviceList");
    }

}
