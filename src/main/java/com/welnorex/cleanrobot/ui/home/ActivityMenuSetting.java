/*
 * Settings hub that routes taps to the user center, language, device management, network setup,
 * support and about screens, and sends a logout command. initViews makes this activity
 * BridgeService's static message target, inflates the layout, fetches the Wi-Fi service and binds
 * the views through init. setListeners then attaches onClick to every row, and onResume rewrites
 * all labels through refreshActivity. Network replies arrive through NetMessage, which here only
 * defers to BaseActivity.
 */
package com.welnorex.cleanrobot.ui.home;

import app.util.StringHelper;
import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.setting.ActivityAbout;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;

import java.util.ArrayList;

public class ActivityMenuSetting extends BaseActivity {

    public static final String TAG = StringHelper.appendSimpleName(ActivityMenuSetting.class, StringHelper.newBuilder("Robot/"));
    public RelativeLayout setting_rl_network, setting_rl_language, setting_rl_advance, setting_rl_user_center,
            setting_rl_support, rl_about, setting_rl_logout;
    /**
     * Obtained from the application context rather than from the activity, and set to null in
     * onDestroy.
     */
    public WifiManager mWifiManager;
    public LinearLayout ll_back;
    public TextView set_tv_title, set_tv_user, set_tv_lan, set_tv_man, set_tv_cifg, set_tv_support, set_tv_about, setting_logout;

    public void initViews() {
        // The static pointer now refers to this activity, replacing whichever screen held it
        // before.
        BridgeService.messagePtr = this;
        setContentView(R.layout.activity_menu_setting);
        Log.d(TAG, "home;;  initViews:   ActivityMenuSetting");
        mWifiManager = (WifiManager) RobotApplication.getInstance().getAppContext().getSystemService(WIFI_SERVICE);
        RobotApplication.getInstance().addActivity(this);
        init();
    }

    public void onClick(View v) {
        // Only the network branch uses intent; the other branches build their own Intent and
        // return at once.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                return;
            case R.id.setting_rl_advance:
                Log.d(TAG, "home;;;  initViews  onClick: ");
                Intent mIntent = new Intent(ActivityMenuSetting.this, ActivityDeviceManage.class);
                mIntent.putExtra("update", false);
                startActivity(mIntent);
                return;
            case R.id.setting_rl_language:
                startActivity(new Intent(ActivityMenuSetting.this, ActivityLanguage.class));
                return;
            case R.id.setting_rl_network:
                intent = null;
                // checkState returns WifiManager's state constant. 1 (WIFI_STATE_DISABLED) leads
                // to ActivityNoWifiNetSetting, and 3 (WIFI_STATE_ENABLED) leads to
                // ActivityConfigGifGuide.
                if (checkState() == 1) {
                    intent = new Intent(ActivityMenuSetting.this, ActivityNoWifiNetSetting.class);
                } else if (checkState() == 3) {
                    intent = new Intent(ActivityMenuSetting.this, ActivityConfigGifGuide.class);
                }
                // Wi-Fi in a transitional or unknown state: nothing to open
                if (intent != null) {
                    startActivity(intent);
                }
                return;
            case R.id.setting_rl_user_center:
                startActivity(new Intent(ActivityMenuSetting.this, ActivityUserCenter.class));
                return;
            case R.id.setting_rl_support:
                startActivity(new Intent(ActivityMenuSetting.this, ActivitySupport.class));
                return;
            case R.id.setting_rl_about:
                startActivity(new Intent(ActivityMenuSetting.this, ActivityAbout.class));
                return;
            // This case only sends the command. It then falls into default, which returns without
            // closing this screen.
            case R.id.setting_rl_logout:
                logout();
            default:
                return;
        }
    }

    /**
     * Builds the parameter list from CommandSender, appends the user id and then the session id as
     * strings, and sends them under command code 2004, passing this activity along.
     */
    private void logout() {
        ArrayList<String> mContments = CommandSender.getInstance().newParams();
        mContments.add("" + AppCache.userId);
        mContments.add("" + AppCache.sessionId);
        CommandSender.getInstance().sendCommand(this, 2004, mContments);
    }

    /**
     * Binds every row and label by id. The about row is stored in rl_about, although its id is
     * setting_rl_about.
     */
    private void init() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        setting_rl_network = (RelativeLayout) findViewById(R.id.setting_rl_network);
        setting_rl_language = (RelativeLayout) findViewById(R.id.setting_rl_language);
        setting_rl_advance = (RelativeLayout) findViewById(R.id.setting_rl_advance);
        setting_rl_user_center = (RelativeLayout) findViewById(R.id.setting_rl_user_center);
        setting_rl_support = (RelativeLayout) findViewById(R.id.setting_rl_support);
        rl_about = (RelativeLayout) findViewById(R.id.setting_rl_about);
        setting_rl_logout = (RelativeLayout) findViewById(R.id.setting_rl_logout);
        set_tv_title = (TextView) findViewById(R.id.set_tv_title);
        set_tv_user = (TextView) findViewById(R.id.set_tv_user);
        set_tv_lan = (TextView) findViewById(R.id.set_tv_lan);
        set_tv_man = (TextView) findViewById(R.id.set_tv_man);
        set_tv_cifg = (TextView) findViewById(R.id.set_tv_cifg);
        set_tv_support = (TextView) findViewById(R.id.set_tv_support);
        set_tv_about = (TextView) findViewById(R.id.set_tv_about);
        setting_logout = (TextView) findViewById(R.id.setting_logout);
    }

    /**
     * Returns the raw value of WifiManager.getWifiState, which is one of the constants 0 to 4:
     * disabling, disabled, enabling, enabled or unknown.
     */
    public int checkState() {

        return mWifiManager.getWifiState();

    }

    @Override
    public void NetMessage(int serial, int protoType, String resultContent, byte[] bytes, int bytesResponds) {
        super.NetMessage(serial, protoType, resultContent, bytes, bytesResponds);
    }

    /**
     * Sets every label from the string resources. It is called on each resume, so the labels
     * reflect the resources in effect whenever this screen comes back to the front.
     */
    public void refreshActivity() {
        set_tv_title.setText(getString(R.string.title_setting));
        set_tv_user.setText(getString(R.string.user_center));
        set_tv_lan.setText(getString(R.string.app_laguage));
        set_tv_man.setText(getString(R.string.device_man));
        set_tv_cifg.setText(getString(R.string.net_setting));
        set_tv_support.setText(getString(R.string.text_support_ttile));
        set_tv_about.setText(getString(R.string.about));
        setting_logout.setText(getString(R.string.text_setting_logout));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the Wi-Fi service reference once the activity is destroyed.
        mWifiManager = null;
    }

    /**
     * Every listener is this activity, so all taps go through the switch on the view id in
     * onClick.
     */
    public void setListeners() {
        ll_back.setOnClickListener(this);
        setting_rl_network.setOnClickListener(this);
        setting_rl_language.setOnClickListener(this);
        setting_rl_advance.setOnClickListener(this);
        setting_rl_user_center.setOnClickListener(this);
        setting_rl_support.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        setting_rl_logout.setOnClickListener(this);
    }
}
