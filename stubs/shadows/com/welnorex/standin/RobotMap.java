package com.welnorex.standin;

// Stand-in for a robot's map: a room grid with walls and a sofa, the cells cleaned so far, the path,
// pose and charger, the virtual walls and areas the app saved, and the binary map frames in the
// layouts the app's parsers read (app.map.MapView for older robots, app.map.parse.MapDataParser and
// app.map.model for newer ones; native byte order; grids zlib-deflated as app.util.ByteCodec inflates).

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

public class RobotMap {
    public static final int W = 120, H = 100;
    public static final float RES = 0.05f, MIN_X = -3f, MIN_Y = -2.5f, MAX_X = MIN_X + W * RES, MAX_Y = MIN_Y + H * RES;

    /** A virtual wall or a cleaning area: id, type and its points (x0, y0, x1, y1, ...). */
    public static class Zone {
        public int id, type;
        public float[] points;

        Zone(int id, int type, float[] points) {
            this.id = id;
            this.type = type;
            this.points = points;
        }
    }

    final Robot robot;
    public int mapId = 1;
    public int zonesVersion;
    public final byte[] grid = new byte[W * H];
    public final List<float[]> path = new ArrayList<>();
    public final List<Zone> walls = new ArrayList<>();
    public final List<Zone> areas = new ArrayList<>();
    public final float[] charger = {MIN_X + 0.3f, 0f, 0f};
    public final float[] pose = charger.clone();
    public float[] target;
    public boolean streaming;
    /** Newer robots: a whole clean has mapped the rooms (reset with the map). */
    public boolean explored;
    /** The section mask of the last global-info request (DeviceMapIDGetGlobalMapData). */
    public int requestedMask;
    int cursor;
    int region;
    int sentSegments;

    RobotMap(Robot robot) {
        this.robot = robot;
        build();
    }

    void build() {
        for (int row = 0; row < H; row++) {
            for (int col = 0; col < W; col++) {
                boolean wall = row == 0 || col == 0 || row == H - 1 || col == W - 1
                        || (col >= 70 && col < 86 && row >= 30 && row < 46);
                grid[row * W + col] = (byte) (wall ? -1 : 1);
            }
        }
        path.clear();
        cursor = 0;
        sentSegments = 0;
    }

    float x(int col) {
        return MIN_X + (col + 0.5f) * RES;
    }

    float y(int row) {
        return MAX_Y - (row + 0.5f) * RES;
    }

    /** Starts the region the clean covers (by the starting command); old robots map afresh on auto. */
    void startClean(boolean fresh) {
        if (fresh) {
            build();
            Cloud.binary(4007, new byte[0]);
        }
        for (int i = 0; i < grid.length; i++) {
            if (grid[i] == 2) {
                grid[i] = 1;
            }
        }
        cursor = 0;
        region = robot.startCmd;
        path.clear();
        sentSegments = 0;
        path.add(new float[]{pose[0], pose[1]});
    }

    boolean inRegion(int col, int row) {
        float x = x(col), y = y(row);
        switch (region) {
            case 3009:
                for (Zone z : areas) {
                    if (inside(z.points, x, y)) {
                        return true;
                    }
                }
                return false;
            case 3011:
                return target != null && Math.abs(x - target[0]) <= 0.5f && Math.abs(y - target[1]) <= 0.5f;
            case 3013:
            case 3043:
                return Math.abs(x - path.get(0)[0]) <= 0.5f && Math.abs(y - path.get(0)[1]) <= 0.5f;
            case 3041:
                return grid[row * W + col - 1] < 0 || grid[row * W + col + 1] < 0
                        || grid[(row - 1) * W + col] < 0 || grid[(row + 1) * W + col] < 0;
            default:
                return true;
        }
    }

    static boolean inside(float[] p, float x, float y) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < p.length; i += 2) {
            minX = Math.min(minX, p[i]);
            maxX = Math.max(maxX, p[i]);
            minY = Math.min(minY, p[i + 1]);
            maxY = Math.max(maxY, p[i + 1]);
        }
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }

    /** Cleans up to n more cells of the region, row by row in a serpentine; returns how many. */
    int cover(int n) {
        int done = 0;
        while (done < n && cursor < W * H) {
            int row = cursor / W, k = cursor % W;
            int col = row % 2 == 0 ? k : W - 1 - k;
            int i = row * W + col;
            if (grid[i] == 1 && inRegion(col, row)) {
                grid[i] = 2;
                done++;
                pose[0] = x(col);
                pose[1] = y(row);
                pose[2] = row % 2 == 0 ? 0f : (float) Math.PI;
                float[] last = path.get(path.size() - 1);
                if (last[1] != pose[1] || path.size() == 1) {
                    path.add(new float[]{pose[0], pose[1]});
                } else {
                    last[0] = pose[0];
                }
            }
            cursor++;
        }
        return done;
    }

    boolean complete() {
        for (int row = 1; row < H - 1; row++) {
            for (int col = 1; col < W - 1; col++) {
                if (grid[row * W + col] == 1 && inRegion(col, row)) {
                    return false;
                }
            }
        }
        return true;
    }

    void dock() {
        System.arraycopy(charger, 0, pose, 0, 3);
    }

    /** Manual control: 1 forward, 2 back, 3 left, 4 right (10 cm, or a quarter turn). */
    /** Manual control as the app sends it: 1 forward, 2 turn left, 3 turn right, 4 back, 5 stop. */
    void drive(int direction) {
        if (direction == 2 || direction == 3) {
            pose[2] += (float) (direction == 2 ? Math.PI / 2 : -Math.PI / 2);
        } else if (direction == 1 || direction == 4) {
            float step = direction == 1 ? 0.1f : -0.1f;
            float nx = pose[0] + step * (float) Math.cos(pose[2]), ny = pose[1] + step * (float) Math.sin(pose[2]);
            int col = (int) ((nx - MIN_X) / RES), row = (int) ((MAX_Y - ny) / RES);
            if (col >= 0 && col < W && row >= 0 && row < H && grid[row * W + col] > 0) {
                pose[0] = nx;
                pose[1] = ny;
            }
        }
        stream();
    }

    void reset() {
        mapId++;
        build();
        walls.clear();
        areas.clear();
        target = null;
        explored = false;
        Cloud.reply(3504, 0, null);
    }

    // ---- walls and areas ----

    static List<Zone> zones(int[] ids, int[] types, int[] counts, float[] points, int n) {
        List<Zone> list = new ArrayList<>();
        int at = 0;
        for (int i = 0; i < n && i < ids.length; i++) {
            float[] p = new float[counts[i] * 2];
            System.arraycopy(points, at, p, 0, p.length);
            at += p.length;
            list.add(new Zone(ids[i], types == null ? 0 : types[i], p));
        }
        return list;
    }

    /** Older robots: n == 0 with one id deletes that zone; otherwise the list replaces the saved one. */
    void setZones(boolean isWall, int[] ids, int[] types, int[] counts, float[] points, int n) {
        List<Zone> list = isWall ? walls : areas;
        if (n == 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (ids.length > 0 && list.get(i).id == ids[0]) {
                    list.remove(i);
                }
            }
        } else {
            list.clear();
            list.addAll(zones(ids, types, counts, points, n));
        }
        zonesVersion++;
        Cloud.reply(isWall ? 3039 : 3032, 0, null);
    }

    void sendWalls() {
        JsonArray list = new JsonArray();
        for (Zone z : walls) {
            JsonObject o = new JsonObject();
            o.addProperty("Virwallid", z.id);
            o.add("Virwallinfo", points(z, "VirwallPosX", "VirwallPosY"));
            list.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("VirwallCount", walls.size());
        info.add("VirwallList", list);
        Cloud.reply(3038, 0, info);
    }

    /** The app takes each area's id from "RepeatCount" (ActivityHomeNew.doParseAreaInfo). */
    void sendAreas() {
        JsonArray list = new JsonArray();
        for (Zone z : areas) {
            JsonObject o = new JsonObject();
            o.addProperty("RepeatCount", z.id);
            o.add("AreaInfo", points(z, "PosX", "PosY"));
            list.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("AreaCount", areas.size());
        info.add("AreaListInfo", list);
        Cloud.reply(3031, 0, info);
    }

    /** Newer robots: the list for the map `id` replaces the saved one; 3501 walls, 3502 areas. */
    void setMapZones(boolean isWall, int id, int[] types, int[] ids, int[] counts, float[] points, int n) {
        int cmd = isWall ? 3501 : 3502;
        if (id != mapId) {
            Cloud.reply(cmd, 13002, null);
            return;
        }
        List<Zone> list = isWall ? walls : areas;
        list.clear();
        list.addAll(zones(ids, types, counts, points, n));
        zonesVersion++;
        JsonArray array = new JsonArray();
        for (Zone z : list) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", z.id);
            o.addProperty("Type", z.type);
            o.addProperty("Count", z.points.length / 2);
            o.add("PointList", points(z, "PointX", "PointY"));
            array.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("map_head_id", mapId);
        info.addProperty("clean_plan_id", zonesVersion);
        info.addProperty("areacount", list.size());
        info.add("AreaList", array);
        Cloud.reply(cmd, 0, info);
    }

    static JsonArray points(Zone z, String kx, String ky) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 1 < z.points.length; i += 2) {
            JsonObject p = new JsonObject();
            p.addProperty(kx, z.points[i]);
            p.addProperty(ky, z.points[i + 1]);
            a.add(p);
        }
        return a;
    }

    // ---- frames ----

    static ByteBuffer buf(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    static byte[] floats(float... v) {
        ByteBuffer b = buf(v.length * 4);
        for (float f : v) {
            b.putFloat(f);
        }
        return b.array();
    }

    static byte[] deflate(byte[] raw) {
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!d.finished()) {
            out.write(chunk, 0, d.deflate(chunk));
        }
        d.end();
        return out.toByteArray();
    }

    /** Older robots (PullCleanRealMapData): 0 stops the stream, 2 the path, 4 the pose, others all. */
    void pull(int type) {
        streaming = type != 0;
        if (type == 0) {
            return;
        }
        if (type == 4) {
            Cloud.binary(4003, floats(pose));
            return;
        }
        if (type == 2) {
            float[] p = new float[path.size() * 2];
            for (int i = 0; i < path.size(); i++) {
                p[i * 2] = path.get(i)[0];
                p[i * 2 + 1] = path.get(i)[1];
            }
            Cloud.binary(4006, floats(p));
            return;
        }
        // 4001: int sizeX, sizeY; float minX, minY, maxX, maxY, unused, resolution; 2 reserved ints; grid
        ByteBuffer b = buf(40 + grid.length);
        b.putInt(W).putInt(H).putFloat(MIN_X).putFloat(MIN_Y).putFloat(MAX_X).putFloat(MAX_Y)
                .putFloat(0f).putFloat(RES).putInt(0).putInt(0);
        putRowsUpward(b);
        Cloud.binary(4001, deflate(b.array()));
        Cloud.binary(4012, floats(charger));
        Cloud.binary(4003, floats(pose));
        if (path.size() > 1) {
            ByteBuffer s = buf((path.size() - 1) * 20);
            for (int i = 1; i < path.size(); i++) {
                s.putInt(i).put(floats(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]));
            }
            Cloud.binary(4011, s.array());
            sentSegments = path.size() - 1;
        }
        if (target != null) {
            Cloud.binary(4013, floats(target));
        }
    }

    /**
     * The grid with its rows from minY upwards, as both home screens' renderers read it (row
     * (y - minY) / resolution); the grid itself keeps its top row first.
     */
    void putRowsUpward(ByteBuffer b) {
        for (int row = H - 1; row >= 0; row--) {
            b.put(grid, row * W, W);
        }
    }

    /**
     * Newer robots, DeviceMapIDGetGlobalMapData: bit 0x100 asks an idle robot to wait in area mode
     * (35), bit 0x200 in spot mode (14); then the block with the sections asked for (4015).
     */
    void request(int mask) {
        requestedMask = mask;
        int mode = (mask & 0x100) != 0 ? 35 : (mask & 0x200) != 0 ? 14 : -1;
        if (mode > 0 && (robot.workMode == 0 || robot.workMode == 35 || robot.workMode == 14)) {
            robot.workMode = mode;
        }
        globalInfo(4015, mask);
    }

    /** Newer robots: the masked global-info block (4015 on request, 4016 as it changes). */
    void globalInfo(int cmd, int requested) {
        int mask = requested & 0xbf | (target != null ? requested & 0x40 : 0);
        int size = 256 + grid.length + path.size() * 12;
        for (Zone z : walls) {
            size += 12 + z.points.length * 4;
        }
        for (Zone z : areas) {
            size += 12 + z.points.length * 4;
        }
        ByteBuffer b = buf(size);
        b.putShort((short) mask);
        if ((mask & 0x01) != 0) {
            b.putInt(robot.areaCleanFlag()).putInt(robot.cleanTime).putInt(robot.batteryLevel()).putInt(robot.cleanSize)
                    .putInt(robot.chargeStatus).putInt(robot.workMode).putInt(robot.powerMode).putInt(robot.repeatClean)
                    .putInt(robot.faultType).putInt(robot.faultCode);
        }
        if ((mask & 0x02) != 0) {
            b.putInt(mapId).putInt(W).putInt(H).putFloat(MIN_X).putFloat(MIN_Y).putFloat(MAX_X).putFloat(MAX_Y)
                    .putFloat(RES);
            putRowsUpward(b);
        }
        if ((mask & 0x04) != 0) {
            b.putInt(mapId).putInt(path.size());
            for (float[] p : path) {
                b.putFloat(p[0]).putFloat(p[1]).putInt(1);
            }
        }
        if ((mask & 0x08) != 0) {
            b.putInt(mapId).put(floats(charger));
        }
        for (int bit = 0x10; bit <= 0x20; bit <<= 1) {
            if ((mask & bit) != 0) {
                List<Zone> list = bit == 0x10 ? walls : areas;
                b.putInt(mapId).putInt(list.size());
                for (Zone z : list) {
                    b.putInt(z.id).putInt(z.type).putInt(z.points.length / 2).put(floats(z.points));
                }
            }
        }
        if ((mask & 0x40) != 0) {
            b.putInt(mapId).putFloat(target[0]).putFloat(target[1]);
        }
        if ((mask & 0x80) != 0) {
            b.put(poseInfo());
        }
        byte[] raw = new byte[b.position()];
        b.position(0);
        b.get(raw);
        streaming = true;
        Cloud.binary(cmd, deflate(raw));
    }

    byte[] poseInfo() {
        return buf(20).putInt(mapId).putFloat(pose[0]).putFloat(pose[1]).putFloat(pose[2]).putInt(1).array();
    }

    /** While the app watches the map: the pose and new path (older), or the block and pose (newer). */
    void stream() {
        if (!streaming) {
            return;
        }
        if (robot.newer()) {
            globalInfo(4016, 0xff);
            Cloud.binary(4017, poseInfo());
            Cloud.binary(4019, buf(16).putInt(mapId).put(floats(charger)).array());
            return;
        }
        Cloud.binary(4003, floats(pose));
        for (int i = sentSegments + 1; i < path.size(); i++) {
            Cloud.binary(4008, floats(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]));
        }
        sentSegments = Math.max(0, path.size() - 1);
    }

    /** The record's picture: walls dark, floor light, cleaned floor blue, as a PNG. */
    byte[] image() {
        int[] pixels = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = grid[i] < 0 ? 0xff7b87ab : grid[i] == 2 ? 0xff4f8ff7 : grid[i] > 0 ? 0xfff5f3ff : 0xffdadbe3;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
