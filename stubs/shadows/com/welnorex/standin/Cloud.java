/*
 * Keeps accounts, verification codes, sessions and robots in static maps, and answers each request
 * by calling BridgeService.MessageJniCallback with a JSON body of cmdId, result, errstr and info,
 * with raw bytes, or with both. request queues work on the single daemon executor and drops it
 * with no answer while netType is 0 or reachable is false, while call blocks until its task has
 * run. Handlers that act on the logged-in account go through sessionOr, which replies 10007 when
 * sessionToken no longer matches the token stored for sessionUid.
 */
package com.welnorex.standin;

// Stand-in for the cloud behind the native network library (libNetworkJni): accounts, verification
// codes, sessions, the robots bound to each account, the phone's network state and the reply path
// back into BridgeService. Everything runs on one background thread, as the library's callbacks do.

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Cloud {
    public static final String TAG = "NativeStandIn";

    /** One account of the cloud. */
    public static class Account {
        public final String name;
        public String password;
        public final int uid;
        public final String nickname;
        public String email = "";
        public final List<Integer> devices = new ArrayList<>();

        Account(String name, String password, int uid) {
            this.name = name;
            this.password = password;
            this.uid = uid;
            this.nickname = name;
        }
    }

    static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "native-standin");
        t.setDaemon(true);
        return t;
    });
    static final Random random = new Random();

    // accounts, codes and sessions
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, String> codes = new LinkedHashMap<>();
    static volatile String lastCode;
    static final Map<Integer, String> sessions = new LinkedHashMap<>();
    static int nextUid = 1001;
    static int sessionUid;
    static String sessionToken = "";

    // robots: by device id, and those waiting in AP mode by serial
    static final Map<Integer, Robot> robots = new LinkedHashMap<>();
    static final Map<String, Robot> apRobots = new LinkedHashMap<>();
    static int nextDevid = 5001;
    static Robot selected;

    // phone network (SetNetStatus) and cloud reachability
    static volatile int netType;
    static volatile boolean reachable = true;

    // app store
    static String newestApp = "";
    static int newestAppForce;

    static synchronized void reset() {
        accounts.clear();
        codes.clear();
        lastCode = null;
        sessions.clear();
        nextUid = 1001;
        sessionUid = 0;
        sessionToken = "";
        robots.clear();
        apRobots.clear();
        nextDevid = 5001;
        selected = null;
        reachable = true;
        newestApp = "";
        newestAppForce = 0;
    }

    /** Runs a request on the library's thread; nothing leaves (no answer) while the phone or the cloud is offline. */
    static void request(Runnable r) {
        thread.execute(() -> {
            if (netType == 0 || !reachable) {
                Log.w(TAG, "no network: request dropped");
                return;
            }
            try {
                r.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "request failed", e);
            }
        });
    }

    /** Runs a hook on the library's thread and waits for it, so tests see a settled state. */
    static <T> T call(java.util.concurrent.Callable<T> c) {
        try {
            Future<T> f = thread.submit(c);
            return f.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies ----

    static void reply(int cmd, int result, JsonObject info) {
        BridgeService.MessageJniCallback(cmd, 0, json(cmd, result, info), null, 0);
    }

    static void binary(int cmd, byte[] data) {
        BridgeService.MessageJniCallback(cmd, 1, null, data, data.length);
    }

    static void jsonAndBinary(int cmd, JsonObject info, byte[] data) {
        BridgeService.MessageJniCallback(cmd, 2, json(cmd, 0, info), data, data.length);
    }

    static String json(int cmd, int result, JsonObject info) {
        JsonObject o = new JsonObject();
        o.addProperty("cmdId", cmd);
        o.addProperty("result", result);
        o.addProperty("errstr", errstr(result));
        o.add("info", info == null ? new JsonObject() : info);
        return o.toString();
    }

    static String errstr(int result) {
        switch (result) {
            case 0: return "success";
            case 1: return "timeout";
            case 10002: return "account or password wrong";
            case 10003: return "password wrong";
            case 10004: return "account already exists";
            case 10007: return "session expired";
            case 10008: return "account does not exist";
            case 10011: return "verification code wrong";
            case 10012: return "verification code does not exist";
            case 10015: return "logged in elsewhere";
            case 13002: return "invalid request parameter";
            default: return "error " + result;
        }
    }

    // ---- accounts ----

    static Account addAccount(String name, String password) {
        Account a = new Account(name, password, nextUid++);
        accounts.put(name, a);
        return a;
    }

    static Account session() {
        String token = sessions.get(sessionUid);
        if (token == null || !token.equals(sessionToken)) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.uid == sessionUid) {
                return a;
            }
        }
        return null;
    }

    /** The account of the current session, or null after answering `cmd` with "session expired". */
    static Account sessionOr(int cmd) {
        Account a = session();
        if (a == null) {
            reply(cmd, 10007, null);
        }
        return a;
    }

    static String makeCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        lastCode = code;
        Log.i(TAG, "verification code for " + account + ": " + code);
        return code;
    }

    /** 0 when `code` is the one issued to `account` (it is used up), else the code's error. */
    static int useCode(String account, String code) {
        String issued = codes.get(account);
        if (issued == null) {
            return 10012;
        }
        if (!issued.equals(code)) {
            return 10011;
        }
        codes.remove(account);
        return 0;
    }

    /** type 1/2: register (phone/e-mail) -> 2010; 3/4 login and 5/6 reset -> 2003. */
    static void getAuthCode(String account, int type) {
        boolean register = type == 1 || type == 2;
        int cmd = register ? 2010 : 2003;
        if (account == null || account.isEmpty()) {
            reply(cmd, 13002, null);
        } else if (register && accounts.containsKey(account)) {
            reply(cmd, 10004, null);
        } else if (!register && !accounts.containsKey(account)) {
            reply(cmd, 10008, null);
        } else {
            makeCode(account);
            reply(cmd, 0, null);
        }
    }

    static void login(String account, String secret, boolean byPassword) {
        Account a = accounts.get(account);
        if (a == null) {
            reply(2001, 10002, null);
            return;
        }
        if (byPassword) {
            if (!a.password.equals(secret)) {
                reply(2001, 10003, null);
                return;
            }
        } else {
            int r = useCode(account, secret);
            if (r != 0) {
                reply(2001, r, null);
                return;
            }
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(a.uid, token);
        sessionUid = a.uid;
        sessionToken = token;
        JsonObject info = new JsonObject();
        info.addProperty("uid", a.uid);
        info.addProperty("sessionid", token);
        info.addProperty("nickname", a.nickname);
        Robot dft = defaultRobot(a);
        info.addProperty("dftDev", dft == null ? 0 : dft.devid);
        info.addProperty("isPwd", a.password.isEmpty() ? 0 : 1);
        reply(2001, 0, info);
    }

    static void register(int cmd, String account, String password, String code) {
        if (account == null || account.isEmpty() || password == null || password.length() < 6) {
            reply(cmd, 13002, null);
            return;
        }
        if (accounts.containsKey(account)) {
            reply(cmd, 10004, null);
            return;
        }
        if (code != null) {
            int r = useCode(account, code);
            if (r != 0) {
                reply(cmd, r, null);
                return;
            }
        }
        addAccount(account, password);
        reply(cmd, 0, null);
    }

    static void resetPassword(String account, String password, String code) {
        if (!accounts.containsKey(account)) {
            reply(2006, 10008, null);
            return;
        }
        int r = useCode(account, code);
        if (r != 0) {
            reply(2006, r, null);
            return;
        }
        Account a = accounts.get(account);
        a.password = password;
        sessions.remove(a.uid);
        reply(2006, 0, null);
    }

    static void changePassword(String oldPassword, String newPassword) {
        Account a = sessionOr(2005);
        if (a == null) {
            return;
        }
        if (!a.password.equals(oldPassword)) {
            reply(2005, 10003, null);
            return;
        }
        a.password = newPassword;
        reply(2005, 0, null);
    }

    static void logout() {
        Account a = session();
        if (a != null) {
            sessions.remove(a.uid);
        }
        sessionUid = 0;
        sessionToken = "";
        selected = null;
        reply(2004, 0, null);
    }

    /** Bind e-mail answers one error for any code that isn't the one mailed out: 10012. */
    static void bindEmail(String email, String code) {
        Account a = sessionOr(2008);
        if (a == null) {
            return;
        }
        if (useCode(email, code) != 0) {
            reply(2008, 10012, null);
            return;
        }
        a.email = email;
        reply(2008, 0, null);
    }

    static void unbindEmail() {
        Account a = sessionOr(2009);
        if (a != null) {
            a.email = "";
            reply(2009, 0, null);
        }
    }

    static void propertyInfo() {
        Account a = sessionOr(2007);
        if (a != null) {
            JsonObject info = new JsonObject();
            info.addProperty("uid", a.uid);
            info.addProperty("nickname", a.nickname);
            info.addProperty("account", a.name);
            info.addProperty("email", a.email);
            reply(2007, 0, info);
        }
    }

    static void newestVersion(String appVersion) {
        JsonObject info = new JsonObject();
        info.addProperty("app_version", newestApp.isEmpty() ? appVersion : newestApp);
        info.addProperty("is_force", newestApp.isEmpty() ? 0 : newestAppForce);
        reply(2027, 0, info);
    }

    // ---- devices ----

    static Robot defaultRobot(Account a) {
        for (int id : a.devices) {
            if (robots.get(id).isDefault) {
                return robots.get(id);
            }
        }
        return null;
    }

    static Robot bySn(String sn) {
        for (Robot r : robots.values()) {
            if (r.devsn.equals(sn)) {
                return r;
            }
        }
        return null;
    }

    static JsonObject deviceJson(Robot r) {
        JsonObject d = new JsonObject();
        d.addProperty("devid", r.devid);
        d.addProperty("alias", r.alias);
        d.addProperty("version", r.version);
        d.addProperty("devsn", r.devsn);
        d.addProperty("deviceType", r.deviceType);
        d.addProperty("ctrlVersion", r.ctrlVersion);
        d.addProperty("status", r.online ? 1 : 0);
        d.addProperty("default", r.isDefault ? 1 : 0);
        return d;
    }

    static void deviceList() {
        Account a = sessionOr(2012);
        if (a == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (int id : a.devices) {
            list.add(deviceJson(robots.get(id)));
        }
        JsonObject info = new JsonObject();
        // An account without robots gets no "devlist" at all (the app shows its no-device view then).
        if (list.size() > 0) {
            info.add("devlist", list);
        }
        reply(2012, 0, info);
    }

    /** The robot joined the cloud after its Wi-Fi setup, so its serial has an id. */
    static void deviceIdBySn(String sn) {
        Robot r = bySn(sn);
        if (r == null || !r.online) {
            reply(3007, 13002, null);
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", r.devid);
        reply(3007, 0, info);
    }

    static void addDevice(String sn) {
        Account a = sessionOr(2013);
        if (a == null) {
            return;
        }
        Robot r = bySn(sn);
        if (r == null) {
            reply(2013, 13002, null);
            return;
        }
        for (Account other : accounts.values()) {
            other.devices.remove((Integer) r.devid);
        }
        if (!a.devices.contains(r.devid)) {
            a.devices.add(r.devid);
        }
        r.owner = a.uid;
        r.isDefault = defaultRobot(a) == null || r.isDefault;
        JsonObject info = new JsonObject();
        info.addProperty("deviceID", r.devid);
        info.addProperty("alias", r.alias);
        info.addProperty("version", r.version);
        info.addProperty("deviceType", r.deviceType);
        info.addProperty("default", r.isDefault ? 1 : 0);
        info.addProperty("ctrlversion", r.ctrlVersion);
        reply(2013, 0, info);
    }

    static Robot ownRobot(int cmd, int devid) {
        Account a = sessionOr(cmd);
        if (a == null) {
            return null;
        }
        if (!a.devices.contains(devid)) {
            reply(cmd, 13002, null);
            return null;
        }
        return robots.get(devid);
    }

    static void deleteDevice(int devid) {
        Robot r = ownRobot(2014, devid);
        if (r == null) {
            return;
        }
        Account a = session();
        a.devices.remove((Integer) devid);
        r.owner = 0;
        if (r.isDefault) {
            r.isDefault = false;
            if (!a.devices.isEmpty()) {
                robots.get(a.devices.get(0)).isDefault = true;
            }
        }
        if (selected == r) {
            selected = null;
        }
        reply(2014, 0, null);
    }

    static void rename(int devid, String alias) {
        Robot r = ownRobot(2023, devid);
        if (r == null) {
            return;
        }
        if (alias == null || alias.trim().isEmpty()) {
            reply(2023, 13002, null);
            return;
        }
        r.alias = alias;
        reply(2023, 0, null);
    }

    static void setDefault(int devid) {
        Robot r = ownRobot(2024, devid);
        if (r == null) {
            return;
        }
        for (int id : session().devices) {
            robots.get(id).isDefault = id == devid;
        }
        reply(2024, 0, null);
    }

    /** Control of a robot: the user's own, or one that this user has just set up (not yet bound). */
    static void select(int devid) {
        if (devid <= 0) {
            selected = null;
            return;
        }
        Account a = sessionOr(3015);
        if (a == null) {
            return;
        }
        Robot r = robots.get(devid);
        if (r == null || (r.owner != a.uid && r.configuredBy != a.uid)) {
            reply(3015, 13002, null);
            return;
        }
        if (!r.online) {
            Log.w(TAG, "robot " + r.devsn + " is offline: no answer");
            return;
        }
        selected = r;
        reply(3015, 0, null);
        r.pushStatus();
    }

    /** The selected robot, or null after answering `cmd` with an error. */
    static Robot robotOr(int cmd) {
        if (sessionOr(cmd) == null) {
            return null;
        }
        if (selected == null || !selected.online) {
            reply(cmd, 13002, null);
            return null;
        }
        return selected;
    }

    /** AP mode: the robot's hotspot takes the home network's credentials, joins it and the cloud. */
    static void apConnect(String ssid, String key, int uid) {
        if (apRobots.isEmpty()) {
            Log.w(TAG, "no robot in AP mode");
            return;
        }
        Robot r = apRobots.values().iterator().next();
        apRobots.remove(r.devsn);
        r.wifiSsid = ssid;
        Robot known = bySn(r.devsn);
        if (known != null) {
            r = known;
        } else {
            r.devid = nextDevid++;
            robots.put(r.devid, r);
        }
        r.online = true;
        r.configuredBy = sessionUid != 0 ? sessionUid : uid;
        BridgeService.ApModeCallback(0, r.devsn);
    }
}
