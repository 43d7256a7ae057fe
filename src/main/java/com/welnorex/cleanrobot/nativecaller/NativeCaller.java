/*
 * Declares the Java entry points into the native library NetworkJni, which the static block loads
 * when the class is first initialized. Every method is static and native, so each call goes
 * straight to native code with no Java-side state or argument checks. Account actions, device
 * control, map and area data, clean records, schedules and network setup all pass through here.
 * Only NetOnlinetStatus and NetConnctStatus return a value; every other method returns void, so
 * its outcome never comes back to the Java caller as a return value.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.content.Context;

/**
 * native网络库接口
 */

public class NativeCaller {
    static {
        // On Android the name resolves to libNetworkJni.so. If loading fails, class initialization
        // throws UnsatisfiedLinkError, and later uses of NativeCaller fail with
        // NoClassDefFoundError.
        System.loadLibrary("NetworkJni");
    }

    /**
     * The account and password go to native code as plain Java strings, exactly as given. The
     * agree flag and country code are forwarded unchanged.
     */
    public native static void UserLogin(String account, String pass, boolean agree, int country);

    public native static void UserRegister(String account, String pass, String verifycode, int country,
                                           int language, boolean agree);

    public native static void UserGetAuthcode(String account, int tpye, int accounttype, int feedback);

    public native static void UserResetPassword(String account, String newPassword, String verifyCode, int accountType);

    public native static void UserChangePassword(String old_password, String new_password);

    public native static void UserNormalRegister(String account, String password, int country, int language, boolean isAgree);
    public native static void DeviceCtrlVersion(int deviceType);
    public native static void UserGetPropertyInfo();
    /**
     * Two int times and a boolean reach native code as given; nothing here fixes their units.
     */
    public native static void UserSetDeviceTime(int time, int usertime, boolean isdefaultUinx);
    public native static void UserGetDeviceTime();
    public native static void UserSetDefaultOptdevice(int did);

    public native static void DeviceNavigateMove(int deviceid, int page_layer, int mapSeqID, float x, float y, float theta);

    public native static void DeviceGetVirwallData();

    /**
     * Nothing on the Java side ties pointCount to the length of pointArr. Both reach native code
     * as given, so callers have to keep them consistent.
     */
    public native static void DeviceSetVirwallData(int deviceid, int mapSeqID, int pointCount, float[] pointArr);

    /**
     * The three int arrays, the float array and the single pointCount are forwarded with no
     * Java-side check that their lengths agree.
     */
    public native static void DeviceSetVirwallDataExt(int[] seqID, int[] mapCateID, int[] virtype, float[] arry, int pointCount);

    public native static void DeviceGetAreaCleanInfo();

    /**
     * cleanCount travels alongside three arrays. Java checks none of their lengths against it.
     */
    public native static void DeviceSetAreaCleanInfo(int[] areaIndex, int[] cleanMode, float[] cleanSetting, int cleanCount);

    /**
     * Five arrays plus mapSequnceID, deviceid and cleanCount are forwarded as they are, with no
     * validation before the call.
     */
    public native static void DeviceSetMapIDAreaCleanInfo(int mapSequnceID, int deviceid, int[] regionIndex, int[] cleanMode, int[] mode2, float[] area_para, int cleanCount);
    /**
     * longth and mapcount are two separate counts in the same call, and neither is checked against
     * the arrays here.
     */
    public native static void DeviceSetMapIDVirwallListInfo(int deviceid, int longth, int[] seqid, int[] virtype, int[] areaindex, float[] posArray, int mapcount);
    public native static void DeviceMopFloorClean(int deviceid, int mode);

    public native static void DeviceMapIDClearHisttoryMap();

    public native static void DeviceMapIDNavigateMove(int page_layer, int result, float x, float y, float angle);

    public native static void DeviceManualCtrl(int result, int controlCode);

    public native static void GetDeviceWorkStatus();

    public native static void SetDeviceWorkStatus(int charge);

    public native static void UserGetDeviceLists(int deviceaccount);

    public native static void UserAddDevice(String deviceSN);

    public native static void UserDeleteDevice(int deviceAccount);

    public native static void ModifyDeviceNickname(int dev_Id, String nickName);

    /**
     * Several parameters share the int or boolean type, so swapping two arguments still compiles.
     * Only the parameter order tells them apart.
     */
    public native static void UserSetdeviceOrderRecord(int needOrderIndex, int dev_Id, boolean canOder, boolean isbuildin, int date_Index, int mapBit);


    public native static void UserDeletedeviceOrderRecord(int dev_Id, int mapbit20_21);

    public native static void QueryAppNewestVersion(int appType, String version);

    public native static void UserLogout();

    public native static void DeviceAreaClean(int deviceid, int page_layer);

    public native static void DeviceEnableUpGrade();

    public native static void DeviceMapIDGetGlobalMapData(int deviceid);

    public native static void PullCleanRealMapData(int deviceid);

    public native static void GetdeviceGlobalInfo(int deviceid);

    public native static void DeviceAutoClean(int packageID, int preferID);


    public native static void DevicePointClean(int packageID, int runAreaIndex);

    public native static void GetdeviceCleanRecords();


    /**
     * start and end are plain ints; nothing here enforces that start comes before end.
     */
    public native static void DeleteCleanRecordByTime(int start, int end);


    public native static void GetdeviceCleanRecordImage(int cleanRecordTaskIndex);

    public native static void DeleteCleanRecordByTaskid(int cleanRecordTaskIndex);


    public native static void DeviceQuietHours(int dev_Id, int time_end, int time_length);

    public native static void DeviceSetCleanPerferenceInfo(int cleanMode, int packageID);
    //---------------设备恢复出厂设置--------------
    public native static void DeviceResetDefaultSetting(int param);
    //---------------监听网络状态--------------netConnect：网络连接 discnct：网络连接断开
    public native static void SetNetStatus(int revert, String ssid, String password);

    public native static void DeviceScrewCleanInfo(int Did, int cost);

    public native static void DeviceZeroCalibration(int Did);

    public native static void DeviceBorderClean(int Did, int cost);

    public native static void DeviceParamsSetting(int Did, int cost);

    public native static void DeviceSeekLocaltion(int Did);
    //---------------断点设置-------------Did=设备
    public native static void DeviceBrokenSetting(int Did);

    public native static void DeviceBackCharge(int cost, boolean c);
    //---------------快速连接手机-------------String=设备用于配网的热点名
    public native static void ApModeConnect(String ssid, String key, int localipBuffer);
    //---------------连接网络-------------退出快速连接网络时调用
    public native static void ApModeExit();

    public native static void UserUnBindEmail();

    public native static void UserGetDeviceIDBySN(String deviceSN);

    //  网络初始化
    public native static void NetworkInit(String rootPath, int language, String version, int port, boolean flag, String dns, String sn, String anameserver);

    //设置底层协议库回调所用的Context
    public native static void SetCallbackContext(Context context);

    //绑定邮箱
    public native static void UserBindEmail(String deviceSN, String pcbversion);

    //通知协议库账号的userId和sessionId
    public native static void SetUserInfo(int userId, String sessionId);

    //接收 发送  上层通知底层被选中的设备ID信息
    public native static void SelectedDeviceId(int id);

    // 接收 获取无线网络状态

    public native static boolean NetOnlinetStatus();

    // 接收 获取无线网络连接状态

    public native static boolean NetConnctStatus();


}
