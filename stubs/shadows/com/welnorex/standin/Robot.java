package com.welnorex.standin;

// Stand-in for one robot vacuum as the cloud sees it: identity, work mode, battery, settings,
// schedules and the clean records it keeps. Time only passes through advance(minutes). Its map is
// RobotMap. Called on the library's thread only.

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Robot {
    // identity (devlist entry)
    public int devid;
    public String devsn;
    public String alias = "";
    public String version;
    public int deviceType = 1;
    public String ctrlVersion = "1.0";
    public boolean online;
    public boolean isDefault;
    public int owner;
    public int configuredBy;
    public String wifiSsid = "";

    // state
    public int workMode;
    public int battery = 100;
    public int chargeStatus = 1;
    public int cleanTime;
    public int cleanSize;
    public int faultType;
    public int faultCode;
    public int lastDirection = -1;
    public int locateCount;
    public boolean calibrated;
    public long clockOffset;

    // settings
    public int voiceMode, volume, powerMode, repeatClean, brokenEnable, historyMapEnable;
    public int quietOn, quietStart, quietEnd;
    public String firmwareUpdate = "";
    public int firmwareForce;

    public final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final RobotMap map = new RobotMap(this);

    // the clean in progress
    int startCmd;
    long cleanBegin;
    int nextTaskId = 1;

    /** One finished clean, with its figures and the map image made at its end. */
    public static class Record {
        public int taskId, totalArea, cleanRate, cleanType, status, ecoMode, repeatClean;
        public long beginTime, endTime;
        public byte[] image;
    }

    Robot(String devsn, String version) {
        this.devsn = devsn;
        this.version = version;
        defaults();
    }

    void defaults() {
        voiceMode = 1;
        volume = 10;
        powerMode = 1;
        repeatClean = 1;
        brokenEnable = 1;
        historyMapEnable = 1;
        quietOn = 1;
        quietStart = 1320;
        quietEnd = 420;
        plans.clear();
    }

    /** Newer robots (minor version 2 and up) keep maps by id and report 3500 / 4015..4019. */
    public boolean newer() {
        String[] parts = version.replaceAll("[^0-9.]", "").split("\\.");
        return parts.length > 1 && !parts[1].isEmpty() && Integer.parseInt(parts[1]) >= 2;
    }

    // ---- status ----

    int batteryLevel() {
        return battery >= 75 ? 4 : battery >= 50 ? 3 : battery >= 25 ? 2 : 1;
    }

    /**
     * A whole clean has mapped the rooms (area and spot/navigation need it; ActivityHomeNew offers
     * them only then); older robots also report it while areas are set.
     */
    int areaCleanFlag() {
        return (map.explored || (!newer() && !map.areas.isEmpty())) ? 1 : 0;
    }

    JsonObject status() {
        JsonObject info = new JsonObject();
        info.addProperty("areaCleanFlag", areaCleanFlag());
        info.addProperty("cleanTime", cleanTime);
        info.addProperty("battary", batteryLevel());
        info.addProperty("cleanSize", cleanSize);
        info.addProperty("chargeStatus", chargeStatus);
        info.addProperty("workMode", workMode);
        info.addProperty("repeatClean", repeatClean);
        info.addProperty("cleanPerference", powerMode);
        if (newer()) {
            info.addProperty("map_head_id", map.mapId);
            info.addProperty("type", faultType);
            info.addProperty("faultCode", faultCode);
        }
        return info;
    }

    void pushStatus() {
        Cloud.reply(newer() ? 3500 : 3002, 0, status());
    }

    void pushAlarm() {
        if (newer()) {
            pushStatus();
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("type", faultType);
            info.addProperty("faultCode", faultCode);
            Cloud.reply(3004, 0, info);
        }
    }

    // ---- cleaning ----

    // per command: run mode, pause mode (-1: none), going-home mode, record clean type
    static final int[][] MODES = {
            {3010, 1, 4, 5, 2},
            {3009, 30, 31, 32, 9},
            {3013, 6, -1, 13, 6},
            {3043, 20, -1, 21, 6},
            {3042, 36, 37, 38, 8},
            {3041, 25, 27, 26, 7},
            {3011, 7, 9, 12, 3},
    };

    static int[] modes(int cmd) {
        for (int[] m : MODES) {
            if (m[0] == cmd) {
                return m;
            }
        }
        return null;
    }

    int[] running() {
        for (int[] m : MODES) {
            if (workMode == m[1] || workMode == m[2]) {
                return m;
            }
        }
        return null;
    }

    /** action 1 start/resume, 2 or 3 pause, 0 stop; any other is refused. */
    void clean(int cmd, int action) {
        int[] m = modes(cmd);
        if (action == 1) {
            if (faultCode != 0 || battery <= 5 || (cmd == 3009 && map.areas.isEmpty())
                    || (cmd == 3011 && map.target == null)) {
                Cloud.reply(cmd, 13002, null);
                return;
            }
            if (startCmd != cmd) {
                finishClean(false);
                startCmd = cmd;
                cleanBegin = System.currentTimeMillis() / 1000;
                cleanTime = 0;
                cleanSize = 0;
                map.startClean(!newer() && cmd == 3010);
            }
            chargeStatus = 0;
            workMode = m[1];
        } else if (action == 2 || action == 3) {
            if (running() != m) {
                Cloud.reply(cmd, 13002, null);
                return;
            }
            workMode = m[2] >= 0 ? m[2] : m[1];
        } else if (action == 0) {
            // newer robots also leave the area (35) and spot (14) modes they wait in when stopped there
            if (running() == m || (cmd == 3009 && workMode == 35) || (cmd == 3011 && workMode == 14)) {
                finishClean(false);
                workMode = 0;
            }
        } else {
            Cloud.reply(cmd, 13002, null);
            return;
        }
        Cloud.reply(cmd, 0, null);
        pushStatus();
    }

    void backCharge(boolean go) {
        if (go) {
            int[] m = running();
            if (chargeStatus == 0) {
                workMode = m != null ? m[3] : 5;
            }
        } else if (isGoingHome()) {
            workMode = 0;
        }
        Cloud.reply(3008, 0, null);
        pushStatus();
    }

    boolean isGoingHome() {
        return workMode == 5 || workMode == 10 || workMode == 12 || workMode == 13 || workMode == 21
                || workMode == 26 || workMode == 32 || workMode == 38;
    }

    void manual(int direction) {
        finishClean(false);
        chargeStatus = 0;
        workMode = 2;
        lastDirection = direction;
        map.drive(direction);
        pushStatus();
    }

    /** Ends the clean in progress, if any, with a record of it. */
    void finishClean(boolean complete) {
        if (startCmd == 0) {
            return;
        }
        Record r = new Record();
        r.taskId = nextTaskId++;
        r.beginTime = cleanBegin;
        r.endTime = cleanBegin + cleanTime * 60L;
        r.totalArea = cleanSize;
        r.cleanRate = cleanTime;
        r.cleanType = modes(startCmd)[4];
        r.status = complete ? 1 : 0;
        map.explored |= complete && startCmd == 3010;
        r.ecoMode = powerMode;
        r.repeatClean = repeatClean;
        r.image = map.image();
        records.add(r);
        startCmd = 0;
        Log.i(Cloud.TAG, "robot " + devsn + " finished clean " + r.taskId + ": " + r.cleanRate + " min, " + r.totalArea);
    }

    /** The robot works for `minutes`; records already kept move that much into the past. */
    void advance(int minutes, boolean watched) {
        for (Record r : records) {
            r.beginTime -= minutes * 60L;
            r.endTime -= minutes * 60L;
        }
        cleanBegin -= minutes * 60L;
        for (int i = 0; i < minutes; i++) {
            if (running() != null && workMode == running()[1]) {
                int cells = map.cover(400);
                cleanTime++;
                cleanSize += cells / 4;
                battery = Math.max(0, battery - 1);
                if (battery <= 15) {
                    workMode = running()[3];
                } else if (cells == 0) {
                    workMode = startCmd == 3010 ? 10 : running()[3];
                }
            } else if (isGoingHome()) {
                finishClean(map.complete());
                workMode = 0;
                chargeStatus = 1;
                map.dock();
            } else if (chargeStatus == 1) {
                battery = Math.min(100, battery + 2);
            }
        }
        if (watched) {
            pushStatus();
        }
        map.stream();
    }

    // ---- settings ----

    void setting(int type, int value) {
        switch (type) {
            case 3: voiceMode = value; break;
            case 4: volume = value; break;
            case 5: brokenEnable = value; break;
            case 7: historyMapEnable = value; break;
            default:
                Cloud.reply(3027, 13002, null);
                return;
        }
        Cloud.reply(3027, 0, null);
    }

    void preference(int type, int value) {
        if (type == 1 && value >= 1 && value <= 3) {
            powerMode = value;
        } else if (type == 2) {
            repeatClean = value;
        } else {
            Cloud.reply(3044, 13002, null);
            return;
        }
        Cloud.reply(3044, 0, null);
        pushStatus();
    }

    void quietHours(int on, int start, int end) {
        quietOn = on != 0 ? 1 : 0;
        if (start > 0 || end > 0) {
            quietStart = start;
            quietEnd = end;
        }
        Cloud.reply(3035, 0, null);
    }

    void upgrade() {
        if (firmwareUpdate.isEmpty() || workMode != 0) {
            Cloud.reply(3023, 13002, null);
            return;
        }
        Cloud.reply(3023, 0, null);
        version = firmwareUpdate;
        firmwareUpdate = "";
        Cloud.reply(3016, 0, null);
        Cloud.reply(3015, 0, null);
    }

    void factoryReset() {
        finishClean(false);
        workMode = 0;
        defaults();
        Cloud.reply(3014, 0, null);
    }

    JsonObject globalInfo() {
        JsonObject d = new JsonObject();
        d.addProperty("voiceMode", voiceMode);
        d.addProperty("volume", volume);
        d.addProperty("ecoMode", powerMode);
        d.addProperty("repeatClean", repeatClean);
        d.addProperty("brokenEnable", brokenEnable);
        d.addProperty("historymap_enable", historyMapEnable);
        d.addProperty("is_open", quietOn);
        d.addProperty("newVersion", firmwareUpdate.isEmpty() ? 0 : 1);
        d.addProperty("forceupgrade", firmwareUpdate.isEmpty() ? 0 : firmwareForce);
        d.addProperty("otaPackageVersion", firmwareUpdate);
        d.addProperty("packageSize", firmwareUpdate.isEmpty() ? "0" : "8M");
        d.addProperty("systemVersion", version);
        d.addProperty("remoteUrl", "");
        JsonArray tasks = new JsonArray();
        for (JsonObject p : plans.values()) {
            tasks.add(p);
        }
        d.add("taskList", tasks);
        JsonArray list = new JsonArray();
        list.add(d);
        JsonObject info = new JsonObject();
        info.add("devinfo", list);
        return info;
    }

    // ---- schedules ----

    void setPlan(int orderid, boolean enable, boolean repeat, int minutes, int weekdays) {
        if ((!plans.containsKey(orderid) && plans.size() >= 16) || minutes < 0 || minutes >= 1440) {
            Cloud.reply(3018, 13002, null);
            return;
        }
        plans.put(orderid, plan(orderid, enable, repeat, minutes, weekdays));
        Cloud.reply(3018, 0, null);
    }

    /** A schedule as the robot keeps it and lists it in its global info's taskList. */
    static JsonObject plan(int orderid, boolean enable, boolean repeat, int minutes, int weekdays) {
        JsonObject p = new JsonObject();
        p.addProperty("orderid", orderid);
        p.addProperty("enable", enable ? 1 : 0);
        p.addProperty("repeat", repeat ? 1 : 0);
        p.addProperty("day_time", minutes);
        p.addProperty("weekday", weekdays);
        return p;
    }

    void deletePlan(int orderid) {
        Cloud.reply(3020, plans.remove(orderid) != null ? 0 : 13002, null);
    }

    // ---- records ----

    void recordList() {
        JsonArray list = new JsonArray();
        for (Record r : records) {
            JsonObject o = new JsonObject();
            o.addProperty("taskId", r.taskId);
            o.addProperty("beginTime", r.beginTime);
            o.addProperty("endTime", r.endTime);
            o.addProperty("totalArea", r.totalArea);
            o.addProperty("cleanRate", r.cleanRate);
            o.addProperty("cleanType", r.cleanType);
            o.addProperty("Status", r.status);
            o.addProperty("ecoMode", r.ecoMode);
            o.addProperty("repeatClean", r.repeatClean);
            list.add(o);
        }
        // With no records the reply carries no "cleantask" list at all.
        JsonObject info = new JsonObject();
        if (!records.isEmpty()) {
            info.add("cleantask", list);
        }
        Cloud.reply(3005, 0, info);
    }

    /** Records begun within [start, end] (seconds) go; taskId >= 0 deletes that one instead. */
    void deleteRecords(long start, long end, int taskId) {
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            Record r = it.next();
            if (taskId >= 0 ? r.taskId == taskId : r.beginTime >= start && r.beginTime <= end) {
                it.remove();
            }
        }
        Cloud.reply(3006, 0, null);
    }

    /** The record's map image: JSON {taskid} and the PNG (command 3003). */
    void recordImage(int taskId) {
        for (Record r : records) {
            if (r.taskId == taskId) {
                JsonObject info = new JsonObject();
                info.addProperty("taskid", taskId);
                Cloud.jsonAndBinary(3003, info, r.image);
                return;
            }
        }
        Cloud.reply(3003, 13002, null);
    }

    // ---- device time ----

    void setTime(long seconds) {
        clockOffset = seconds - System.currentTimeMillis() / 1000;
        Cloud.reply(3029, 0, null);
    }

    void time() {
        JsonObject info = new JsonObject();
        info.addProperty("deviceTime", System.currentTimeMillis() / 1000 + clockOffset);
        Cloud.reply(3030, 0, info);
    }
}
