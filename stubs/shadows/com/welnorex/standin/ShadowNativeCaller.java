/*
 * Each native entry point is mapped onto Cloud. Calls that act on a robot go through robot or
 * ownRobot, which run the action on the robot that Cloud.robotOr or Cloud.ownRobot finds for that
 * command code, and do nothing when they find none. Account, device and map calls hand a lambda to
 * Cloud.request, while SetUserInfo and ApModeConnect post straight to Cloud.thread. The public
 * hooks go through Cloud.call and return the result of its lambda, so a test reads back state set
 * by requests the app made earlier.
 */
package com.welnorex.standin;

// Stand-in for the native network library behind NativeCaller (libNetworkJni), the cloud and the
// robots: a Robolectric shadow of its static native methods. No library is loaded; each request is
// answered on the library's thread (see Cloud) from what the app sent and the state it set.
// The static hooks at the end are for tests: they set up the world the app meets and read it back.

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeCaller.class)
public class ShadowNativeCaller {

    /**
     * Robolectric runs this empty body in place of NativeCaller's own static initializer, so none
     * of that class's static setup runs under test.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    // ---- library, network, session ----

    static Context context;
    static String server = "";

    @Implementation
    protected static void NetworkInit(String rootPath, int language, String version, int port, boolean flag, String dns, String sn, String anameserver) {
        server = rootPath + ":" + language;
    }

    @Implementation
    protected static void SetCallbackContext(Context ctx) {
        context = ctx;
    }

    @Implementation
    protected static void SetNetStatus(int netType, String ssid, String ip) {
        Cloud.netType = netType;
        Log.i(Cloud.TAG, "network " + netType + " " + ssid + " " + ip);
    }

    @Implementation
    protected static boolean NetConnctStatus() {
        return Cloud.netType != 0;
    }

    @Implementation
    protected static boolean NetOnlinetStatus() {
        return Cloud.netType != 0 && Cloud.reachable;
    }

    @Implementation
    protected static void SetUserInfo(int userId, String sessionId) {
        Cloud.thread.execute(() -> {
            Cloud.sessionUid = userId;
            Cloud.sessionToken = sessionId == null ? "" : sessionId;
        });
    }

    @Implementation
    protected static void SelectedDeviceId(int id) {
        Cloud.request(() -> Cloud.select(id));
    }

    // ---- accounts ----

    @Implementation
    protected static void UserLogin(String account, String pass, boolean byPassword, int country) {
        Cloud.request(() -> Cloud.login(account, pass, byPassword));
    }

    @Implementation
    protected static void UserGetAuthcode(String account, int type, int accountType, int language) {
        Cloud.request(() -> Cloud.getAuthCode(account, type));
    }

    @Implementation
    protected static void UserRegister(String account, String pass, String code, int country, int language, boolean agree) {
        Cloud.request(() -> Cloud.register(2011, account, pass, code));
    }

    @Implementation
    protected static void UserNormalRegister(String account, String password, int country, int language, boolean isAgree) {
        Cloud.request(() -> Cloud.register(180, account, password, null));
    }

    @Implementation
    protected static void UserResetPassword(String account, String newPassword, String code, int accountType) {
        Cloud.request(() -> Cloud.resetPassword(account, newPassword, code));
    }

    @Implementation
    protected static void UserChangePassword(String oldPassword, String newPassword) {
        Cloud.request(() -> Cloud.changePassword(oldPassword, newPassword));
    }

    @Implementation
    protected static void UserLogout() {
        Cloud.request(Cloud::logout);
    }

    @Implementation
    protected static void UserBindEmail(String email, String code) {
        Cloud.request(() -> Cloud.bindEmail(email, code));
    }

    @Implementation
    protected static void UserUnBindEmail() {
        Cloud.request(Cloud::unbindEmail);
    }

    @Implementation
    protected static void UserGetPropertyInfo() {
        Cloud.request(Cloud::propertyInfo);
    }

    @Implementation
    protected static void QueryAppNewestVersion(int appType, String version) {
        Cloud.request(() -> Cloud.newestVersion(version));
    }

    // ---- devices ----

    @Implementation
    protected static void UserGetDeviceLists(int account) {
        Cloud.request(Cloud::deviceList);
    }

    @Implementation
    protected static void UserGetDeviceIDBySN(String sn) {
        Cloud.request(() -> Cloud.deviceIdBySn(sn));
    }

    @Implementation
    protected static void UserAddDevice(String sn) {
        Cloud.request(() -> Cloud.addDevice(sn));
    }

    @Implementation
    protected static void UserDeleteDevice(int devid) {
        Cloud.request(() -> Cloud.deleteDevice(devid));
    }

    @Implementation
    protected static void ModifyDeviceNickname(int devid, String nickName) {
        Cloud.request(() -> Cloud.rename(devid, nickName));
    }

    @Implementation
    protected static void UserSetDefaultOptdevice(int devid) {
        Cloud.request(() -> Cloud.setDefault(devid));
    }

    /** The robot's hotspot is reached directly, without the cloud. */
    @Implementation
    protected static void ApModeConnect(String ssid, String key, int uid) {
        Cloud.thread.execute(() -> Cloud.apConnect(ssid, key, uid));
    }

    @Implementation
    protected static void ApModeExit() {
        Log.i(Cloud.TAG, "AP mode left");
    }

    // ---- the selected robot ----

    interface RobotCall {
        void run(Robot r);
    }

    static void robot(int cmd, RobotCall call) {
        Cloud.request(() -> {
            Robot r = Cloud.robotOr(cmd);
            if (r != null) {
                call.run(r);
            }
        });
    }

    static void ownRobot(int cmd, int devid, RobotCall call) {
        Cloud.request(() -> {
            Robot r = Cloud.ownRobot(cmd, devid);
            if (r != null) {
                call.run(r);
            }
        });
    }

    @Implementation
    protected static void GetDeviceWorkStatus() {
        robot(3002, Robot::pushStatus);
    }

    @Implementation
    protected static void SetDeviceWorkStatus(int workMode) {
        Log.i(Cloud.TAG, "app shows work mode " + workMode);
    }

    @Implementation
    protected static void GetdeviceGlobalInfo(int devid) {
        ownRobot(3022, devid, r -> Cloud.reply(3022, 0, r.globalInfo()));
    }

    @Implementation
    protected static void DeviceCtrlVersion(int devid) {
        robot(3001, r -> {
            JsonObject info = new JsonObject();
            info.addProperty("softversion", r.version);
            Cloud.reply(3001, 0, info);
        });
    }

    @Implementation
    protected static void DeviceAutoClean(int devid, int action) {
        robot(3010, r -> r.clean(3010, action));
    }

    @Implementation
    protected static void DeviceAreaClean(int devid, int action) {
        robot(3009, r -> r.clean(3009, action));
    }

    @Implementation
    protected static void DevicePointClean(int devid, int action) {
        robot(3013, r -> r.clean(3013, action));
    }

    @Implementation
    protected static void DeviceScrewCleanInfo(int devid, int action) {
        robot(3043, r -> r.clean(3043, action));
    }

    @Implementation
    protected static void DeviceMopFloorClean(int devid, int action) {
        robot(3042, r -> r.clean(3042, action));
    }

    @Implementation
    protected static void DeviceBorderClean(int devid, int action) {
        robot(3041, r -> r.clean(3041, action));
    }

    @Implementation
    protected static void DeviceNavigateMove(int devid, int action, int mapSeqID, float x, float y, float theta) {
        robot(3011, r -> navigate(r, action, x, y));
    }

    @Implementation
    protected static void DeviceMapIDNavigateMove(int mapId, int action, float x, float y, float angle) {
        robot(3011, r -> navigate(r, action, x, y));
    }

    static void navigate(Robot r, int action, float x, float y) {
        if (action != 0 && (x != 0 || y != 0)) {
            r.map.target = new float[]{x, y};
            if (!r.newer()) {
                Cloud.binary(4005, RobotMap.floats(x, y));
            }
        }
        r.clean(3011, action);
    }

    @Implementation
    protected static void DeviceBackCharge(int devid, boolean go) {
        robot(3008, r -> r.backCharge(go));
    }

    @Implementation
    protected static void DeviceManualCtrl(int devid, int direction) {
        robot(3011, r -> r.manual(direction));
    }

    @Implementation
    protected static void DeviceSeekLocaltion(int devid) {
        robot(3040, r -> {
            r.locateCount++;
            Cloud.reply(3040, 0, null);
        });
    }

    @Implementation
    protected static void DeviceParamsSetting(int type, int value) {
        robot(3027, r -> r.setting(type, value));
    }

    @Implementation
    protected static void DeviceBrokenSetting(int enable) {
        robot(3025, r -> {
            r.brokenEnable = enable;
            Cloud.reply(3025, 0, null);
        });
    }

    @Implementation
    protected static void DeviceSetCleanPerferenceInfo(int type, int value) {
        robot(3044, r -> r.preference(type, value));
    }

    @Implementation
    protected static void DeviceQuietHours(int on, int start, int end) {
        robot(3035, r -> r.quietHours(on, start, end));
    }

    @Implementation
    protected static void DeviceZeroCalibration(int devid) {
        robot(3034, r -> {
            r.calibrated = r.workMode == 0;
            Cloud.reply(3034, r.calibrated ? 0 : 13002, null);
        });
    }

    @Implementation
    protected static void DeviceEnableUpGrade() {
        robot(3023, Robot::upgrade);
    }

    @Implementation
    protected static void DeviceResetDefaultSetting(int param) {
        robot(3014, Robot::factoryReset);
    }

    @Implementation
    protected static void UserSetDeviceTime(int time, int zoneGap, boolean isDefault) {
        robot(3029, r -> r.setTime(time));
    }

    @Implementation
    protected static void UserGetDeviceTime() {
        robot(3030, Robot::time);
    }

    // ---- schedules ----

    @Implementation
    protected static void UserSetdeviceOrderRecord(int orderid, int devid, boolean enable, boolean repeat, int minutes, int weekdays) {
        ownRobot(3018, devid, r -> r.setPlan(orderid, enable, repeat, minutes, weekdays));
    }

    @Implementation
    protected static void UserDeletedeviceOrderRecord(int devid, int orderid) {
        ownRobot(3020, devid, r -> r.deletePlan(orderid));
    }

    // ---- records ----

    @Implementation
    protected static void GetdeviceCleanRecords() {
        robot(3005, Robot::recordList);
    }

    @Implementation
    protected static void DeleteCleanRecordByTime(int start, int end) {
        robot(3006, r -> r.deleteRecords(start, end, -1));
    }

    @Implementation
    protected static void DeleteCleanRecordByTaskid(int taskId) {
        robot(3006, r -> r.deleteRecords(0, 0, taskId));
    }

    @Implementation
    protected static void GetdeviceCleanRecordImage(int taskId) {
        robot(3003, r -> r.recordImage(taskId));
    }

    // ---- map, walls, areas ----

    @Implementation
    protected static void PullCleanRealMapData(int type) {
        robot(4001, r -> r.map.pull(type));
    }

    @Implementation
    protected static void DeviceMapIDGetGlobalMapData(int mask) {
        robot(4015, r -> r.map.request(mask));
    }

    @Implementation
    protected static void DeviceMapIDClearHisttoryMap() {
        robot(3504, r -> r.map.reset());
    }

    @Implementation
    protected static void DeviceGetVirwallData() {
        robot(3038, r -> r.map.sendWalls());
    }

    @Implementation
    protected static void DeviceSetVirwallDataExt(int[] ids, int[] types, int[] counts, float[] points, int n) {
        robot(3039, r -> r.map.setZones(true, ids, types, counts, points, n));
    }

    /** The app sends this form to delete wall `id` (no points). */
    @Implementation
    protected static void DeviceSetVirwallData(int id, int mapSeqID, int pointCount, float[] points) {
        robot(3039, r -> {
            if (pointCount != 0) {
                Cloud.reply(3039, 13002, null);
            } else {
                r.map.setZones(true, new int[]{id}, null, new int[]{0}, new float[0], 0);
            }
        });
    }

    @Implementation
    protected static void DeviceGetAreaCleanInfo() {
        robot(3031, r -> r.map.sendAreas());
    }

    @Implementation
    protected static void DeviceSetAreaCleanInfo(int[] ids, int[] counts, float[] points, int n) {
        robot(3032, r -> r.map.setZones(false, ids, null, counts, points, n));
    }

    @Implementation
    protected static void DeviceSetMapIDAreaCleanInfo(int mapId, int flag, int[] types, int[] ids, int[] counts, float[] points, int n) {
        robot(3502, r -> r.map.setMapZones(false, mapId, types, ids, counts, points, n));
    }

    @Implementation
    protected static void DeviceSetMapIDVirwallListInfo(int mapId, int flag, int[] types, int[] ids, int[] counts, float[] points, int n) {
        robot(3501, r -> r.map.setMapZones(true, mapId, types, ids, counts, points, n));
    }

    // ================= test hooks =================

    /** Forgets every account, robot, code and session (the phone's network, as last reported, stays). */
    public static void reset() {
        Cloud.call(() -> {
            Cloud.reset();
            return null;
        });
    }

    /** Waits until every request made so far has been answered. */
    public static void await() {
        Cloud.call(() -> null);
    }

    public static int addAccount(String account, String password) {
        return Cloud.call(() -> Cloud.addAccount(account, password).uid);
    }

    public static Cloud.Account account(String account) {
        return Cloud.call(() -> Cloud.accounts.get(account));
    }

    /** The last verification code made (also printed to the log), or the one for an account. */
    public static String lastCode() {
        await();
        return Cloud.lastCode;
    }

    public static String codeFor(String account) {
        return Cloud.call(() -> Cloud.codes.get(account));
    }

    /** The phone's network as SetNetStatus reports it: 0 none, 1 Wi-Fi, 2 mobile. */
    public static void setNetwork(int netType) {
        Cloud.netType = netType;
    }

    /** Whether the cloud answers at all. */
    public static void setOnline(boolean reachable) {
        Cloud.reachable = reachable;
    }

    /** A robot already bound to `account`, online and docked; returns its device id. */
    public static int addRobot(String account, String sn, String version) {
        return Cloud.call(() -> {
            Cloud.Account a = Cloud.accounts.get(account);
            Robot r = new Robot(sn, version);
            r.devid = Cloud.nextDevid++;
            r.online = true;
            r.owner = a.uid;
            r.isDefault = Cloud.defaultRobot(a) == null;
            a.devices.add(r.devid);
            Cloud.robots.put(r.devid, r);
            return r.devid;
        });
    }

    /** A robot in AP mode (its hotspot up, waiting for Wi-Fi setup), known by its serial. */
    public static void addApRobot(String sn, String version) {
        Cloud.call(() -> Cloud.apRobots.put(sn, new Robot(sn, version)));
    }

    /** The robot's state, for reading; change it only through hooks or the app. */
    public static Robot robot(String sn) {
        return Cloud.call(() -> Cloud.bySn(sn));
    }

    public static void setRobotOnline(String sn, boolean online) {
        Cloud.call(() -> Cloud.bySn(sn).online = online);
    }

    /** The serial of the robot this phone controls now (SelectedDeviceId), or null. */
    public static String selectedSn() {
        return Cloud.call(() -> Cloud.selected == null ? null : Cloud.selected.devsn);
    }

    /** A schedule already on the robot (set from another phone). */
    public static void addPlan(String sn, int orderid, boolean enable, boolean repeat, int minutes, int weekdays) {
        Cloud.call(() -> Cloud.bySn(sn).plans.put(orderid, Robot.plan(orderid, enable, repeat, minutes, weekdays)));
    }

    /** Time passes for every robot; the selected one reports its status (and map, if watched). */
    public static void advance(int minutes) {
        Cloud.call(() -> {
            for (Robot r : Cloud.robots.values()) {
                boolean watched = r == Cloud.selected;
                boolean streaming = r.map.streaming;
                r.map.streaming = streaming && watched;
                r.advance(minutes, watched);
                r.map.streaming = streaming;
            }
            return null;
        });
    }

    /** A fault on the robot (type and code as the app's warning banner reads them); 0, 0 clears it. */
    public static void setFault(String sn, int type, int code) {
        Cloud.call(() -> {
            Robot r = Cloud.bySn(sn);
            r.faultType = type;
            r.faultCode = code;
            if (r == Cloud.selected) {
                r.pushAlarm();
            }
            return null;
        });
    }

    /** The name the robot's owner gave it earlier (on another phone). */
    public static void setAlias(String sn, String alias) {
        Cloud.call(() -> Cloud.bySn(sn).alias = alias);
    }

    /** The robot's clock runs `seconds` ahead of the phone's (negative: behind) until it is set. */
    public static void setRobotClock(String sn, long seconds) {
        Cloud.call(() -> Cloud.bySn(sn).clockOffset = seconds);
    }

    /** A firmware update waiting for the robot. */
    public static void setFirmwareUpdate(String sn, String version, boolean force) {
        Cloud.call(() -> {
            Robot r = Cloud.bySn(sn);
            r.firmwareUpdate = version;
            r.firmwareForce = force ? 1 : 0;
            return null;
        });
    }

    /** The newest app version in the store; "" means the app's own. */
    public static void setNewestApp(String version, boolean force) {
        Cloud.call(() -> {
            Cloud.newestApp = version;
            Cloud.newestAppForce = force ? 1 : 0;
            return null;
        });
    }

    /** Someone logs in to the current account elsewhere: this session ends and the app is told. */
    public static void kickOut() {
        Cloud.call(() -> {
            Cloud.sessions.remove(Cloud.sessionUid);
            Cloud.reply(1, 10015, null);
            return null;
        });
    }

    /** The current session expires; the next request is answered 10007. */
    public static void expireSession() {
        Cloud.call(() -> Cloud.sessions.remove(Cloud.sessionUid));
    }

    /** Another phone takes control of the selected robot. */
    public static void takeOver() {
        Cloud.call(() -> {
            if (Cloud.selected != null) {
                Cloud.selected = null;
                Cloud.reply(3990, 0, null);
            }
            return null;
        });
    }
}
