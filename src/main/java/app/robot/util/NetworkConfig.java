/*
 * Reads the phone's current connection from the system services: getNetworkType reduces the active
 * network to a small code, and getWifiSsid reads the Wi-Fi name. getWifiSsid also refreshes the
 * stored WifiInfo that getIpAddress reads, so getIpAddress returns 0 until getWifiSsid has run.
 * getNetworkType calls it only for type 17. intToIp turns that address into dotted text.
 */
package app.robot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import app.log.RobotLog;

public class NetworkConfig {
    public static final String TAG = "h";
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public WifiInfo wifiInfo;

    public NetworkConfig(Context mContext) {
        new ArrayList<>();
        this.connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public int getIpAddress() {
        return this.wifiInfo == null ? 0 : this.wifiInfo.getIpAddress();
    }

    public int getNetworkType() {
        NetworkInfo networkInfo;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = this.connectivityManager.getActiveNetwork();
            if (network != null) {
                RobotLog.logInfo(TAG, "network : " + network.toString());
                networkInfo = this.connectivityManager.getNetworkInfo(network);
            } else {
                RobotLog.logInfo(TAG, "network is null !");
                networkInfo = null;
            }
        } else {
            networkInfo = this.connectivityManager.getActiveNetworkInfo();
        }
        // No active network or no info gives 0, the same code as a network that exists but is not
        // connected.
        if (networkInfo == null) {
            RobotLog.logInfo(TAG, "networkInfo is null !");
            return 0;
        }
        RobotLog.logInfo(TAG, "networkInfo : " + networkInfo.toString());
        NetworkInfo.State state = networkInfo.getState();
        if (networkInfo.isConnected()) {
            RobotLog.logInfo(TAG, "networkInfo.getType() : " + networkInfo.getType());
            int type = networkInfo.getType();
            // Traced: type 0 gives 2 and type 1 gives 1. Type 17 gives 1 when getWifiSsid finds a
            // name; otherwise it breaks out and falls to the last line, giving 2. Any other type
            // gives 2, and -1 gives 0.
            switch (type) {
                case 0:
                    return 2;
                case 1:
                    return 1;
                default:
                    switch (type) {
                        case 17:
                            if (!TextUtils.isEmpty(getWifiSsid())) {
                                return 1;
                            }
                            break;
                    }
                    return -1 != type ? 2 : 0;
            }
        }
        RobotLog.logInfo(TAG, "Network state = " + state);
        return 0;
    }

    public String getWifiSsid() {
        String ssid = "";
        this.wifiInfo = this.wifiManager.getConnectionInfo();
        if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            String cssid = this.wifiInfo == null ? "NULL" : this.wifiInfo.getSSID();
            // Drops the first and last characters whenever a quote appears, so a quoted Home
            // becomes Home. With no WifiInfo, the literal NULL is returned.
            if (cssid.contains("\"")) {
                cssid = cssid.substring(1, cssid.length() - 1).trim();
            }
            if (!TextUtils.equals(cssid, "<unknown ssid>")) {
                ssid = cssid;
            }
        }
        return ssid;
    }

    public static String intToIp(int i) {
        return (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
    }
}
