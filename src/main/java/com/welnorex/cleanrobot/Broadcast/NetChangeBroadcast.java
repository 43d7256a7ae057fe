/*
 * Listens for connectivity changes and pushes the network type, SSID and IP to the native layer
 * only when the type differs from the last one seen. It then tells an optional listener. Other
 * actions are ignored.
 */
package com.welnorex.cleanrobot.Broadcast;

import app.log.RobotLog;
import app.listener.NetChangeListener;
import app.robot.util.NetworkConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * 网络广播接收器
 */
public class NetChangeBroadcast extends BroadcastReceiver
{

    public static final String TAG = NetChangeBroadcast.class.getSimpleName();
    public NetworkConfig networkUtil;
    public NetChangeListener netChangeListener;
    /**
     * Last type sent to the native layer; it starts at 0, so a first broadcast reporting type 0
     * sends nothing.
     */
    public int netType=0;

    public void setNetChangeListener(NetChangeListener l)
    {
        this.netChangeListener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        RobotLog.logInfo(TAG, "onReceive -> action : " + action);
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION))
        {
            if(networkUtil==null)
            {
                networkUtil = new NetworkConfig(context);
            }

            int nType=networkUtil.getNetworkType();

            RobotLog.logInfo(TAG,"SetNetStatus : "+netType+" ,netType "+nType);
            // Compares type only: going from 0 to 1 reports, a later 1 does not, and an SSID or IP
            // change under the same type is never sent.
            if(netType!=nType)
            {
                netType=nType;
                NativeCaller.SetNetStatus(netType, networkUtil.getWifiSsid(),
                        NetworkConfig.intToIp(networkUtil.getIpAddress()));
            }

            // The listener is told on every connectivity broadcast, even when the type did not
            // change.
            if(netChangeListener!=null)
            {
                netChangeListener.onNetChange(netType);
            }
        }
    }
}
