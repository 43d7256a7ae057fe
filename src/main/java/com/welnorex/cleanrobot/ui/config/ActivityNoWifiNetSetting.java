/*
 * Shows a screen for a phone that is not on Wi-Fi, and enables its continue button only while
 * Wi-Fi is available. onResume sets the button from the Wi-Fi radio state, then registers a
 * NetChangeBroadcast for connectivity broadcasts. That receiver's callback, onNetChange, keeps
 * updating the button as the network changes, and onStop unregisters it. All clicks go through
 * onClick: back finishes the screen, the enabled button opens the config guide and finishes this
 * screen, and the text link opens the system Wi-Fi settings.
 */
package com.welnorex.cleanrobot.ui.config;

import app.listener.NetChangeListener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;

public class ActivityNoWifiNetSetting extends BaseActivity implements NetChangeListener {

    public LinearLayout ll_back;
    public Button net_setting_btn;
    public TextView text_not_connect_des_shadow_go;
    public NetChangeBroadcast mNetChangeBroadcast;
    @Override
    public void onNetChange(int netState) {
        if(netState != ConnectivityManager.TYPE_WIFI) {
            net_setting_btn.setEnabled(false);
        } else {
            net_setting_btn.setEnabled(true);
        }
    }
    private void registerNetworkReceiver() {
        // The receiver is created once and reused, so every later resume binds the same instance
        // again.
        if(mNetChangeBroadcast == null) {
            mNetChangeBroadcast = new NetChangeBroadcast();
        }
        mNetChangeBroadcast.setNetChangeListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeBroadcast, filter);
    }
    private void unregisterNetworkReceiver() {
        if(mNetChangeBroadcast != null) {
            // The listener is detached first so that no callback reaches this activity after it
            // stops. unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and that exception is swallowed here.
            mNetChangeBroadcast.setNetChangeListener(null);
            try {
                unregisterReceiver(mNetChangeBroadcast);
            }catch (IllegalArgumentException e){
            }
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_net_setting_no_wifi);
        RobotApplication.getInstance().addActivity(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        net_setting_btn = (Button) findViewById(R.id.net_setting_btn);
        text_not_connect_des_shadow_go = (TextView) findViewById(R.id.text_not_connect_des_shadow_go);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.net_setting_btn:
                // The screen finishes after starting the guide, so it is left out of the back
                // stack and returning from the guide does not land here.
                Intent intent = new Intent(ActivityNoWifiNetSetting.this, ActivityConfigGifGuide.class);
                startActivity(intent);
                finish();
                break;
            case R.id.text_not_connect_des_shadow_go:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        net_setting_btn.setOnClickListener(this);
        text_not_connect_des_shadow_go.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            // Only WIFI_STATE_DISABLED disables the button here. Enabling, enabled and unknown
            // states leave it enabled until onNetChange reports a non-Wi-Fi network.
            if(wm.getWifiState()==WifiManager.WIFI_STATE_DISABLED){
                net_setting_btn.setEnabled(false);
            }else{
                net_setting_btn.setEnabled(true);
            }
        }
        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
