/*
 * Wraps WifiManager for the current Wi-Fi link and for building network configurations.
 * getNetworkId and getSsid refresh the stored WifiInfo on each call, and startScan fills the
 * scan-result and saved-network lists. createConfiguration builds a WifiConfiguration for a name,
 * a password and a security type without adding it to the system.
 */
package app.robot.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

import app.util.StringHelper;

public class WifiUtils {
    public static final String TAG = StringHelper.appendSimpleName(WifiUtils.class, StringHelper.newBuilder("Robot/"));
    public static String ssidPrefix = "betterlife-";
    public List configuredNetworks;
    public List scanResults;
    public WifiInfo wifiInfo;
    public WifiManager wifiManager;

    public WifiUtils(Context contxt) {
        this.wifiManager = (WifiManager) contxt.getSystemService(Context.WIFI_SERVICE);
        this.wifiInfo = this.wifiManager.getConnectionInfo();
    }

    public int getNetworkId() {
        this.wifiInfo = this.wifiManager.getConnectionInfo();
        // Returns 0 when there is no connection info.
        return this.wifiInfo == null ? 0 : this.wifiInfo.getNetworkId();
    }

    public String getSsid() {
        String ssidstrString = "";
        this.wifiInfo = this.wifiManager.getConnectionInfo();
        if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            String ssid = this.wifiInfo == null ? "NULL" : this.wifiInfo.getSSID();
            // Unlike NetworkConfig.getWifiSsid, this returns the "<unknown ssid>" placeholder as
            // it is. Quotes are stripped only when present, and with Wi-Fi off the result is
            // empty.
            ssidstrString = ssid.contains("\"") ? ssid.substring(1, ssid.length() - 1).trim() : ssid;
        }
        return ssidstrString;
    }

    public boolean isWifiEnabled() {
        return this.wifiManager.isWifiEnabled();
    }

    public void startScan() {
        Log.e(TAG, "startScan: -------------------------------------------" + this.wifiManager.isWifiEnabled());
        // startScan only asks for a scan, so the list read right after it holds the results the
        // system already had, not those of this scan.
        this.wifiManager.startScan();
        this.scanResults = this.wifiManager.getScanResults();
        Log.e(TAG, "startScan: " + this.wifiManager.toString());
        Log.e(TAG, "startScan: mWifiList  " + this.scanResults.toString());
        this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
    }

    public WifiConfiguration createConfiguration(String SSID, String PWD, int type) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        // The SSID and passwords are wrapped in double quotes, the form WifiConfiguration takes
        // for plain text, so Home becomes "Home".
        wifiConfig.SSID = "\"" + SSID + "\"";
        // Type 1 sets only key-management bit 0 and no key. Type 2 fills wepKeys slot 0 and marks
        // the network hidden, and type 3 fills preSharedKey and also marks it hidden. Any other
        // type leaves just the quoted SSID, with every bit set cleared.
        if (type == 1) {
            wifiConfig.allowedKeyManagement.set(0);
        }
        if (type == 2) {
            wifiConfig.hiddenSSID = true;
            wifiConfig.wepKeys[0] = "\"" + PWD + "\"";
            wifiConfig.allowedAuthAlgorithms.set(1);
            wifiConfig.allowedGroupCiphers.set(3);
            wifiConfig.allowedGroupCiphers.set(2);
            wifiConfig.allowedGroupCiphers.set(0);
            wifiConfig.allowedGroupCiphers.set(1);
            wifiConfig.allowedKeyManagement.set(0);
            wifiConfig.wepTxKeyIndex = 0;
        }
        if (type == 3) {
            wifiConfig.preSharedKey = "\"" + PWD + "\"";
            wifiConfig.hiddenSSID = true;
            wifiConfig.allowedAuthAlgorithms.set(0);
            wifiConfig.allowedGroupCiphers.set(2);
            wifiConfig.allowedKeyManagement.set(1);
            wifiConfig.allowedPairwiseCiphers.set(1);
            wifiConfig.allowedGroupCiphers.set(3);
            wifiConfig.allowedPairwiseCiphers.set(2);
            wifiConfig.status = 2;
        }
        return wifiConfig;
    }
}
