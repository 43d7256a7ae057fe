package app.robot.util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Static state shared across the process. Every field starts unset: -1, an empty string, zero or
 * false.
 */
public class AppCache {
    public static Vector pendingIntents = new Vector();
    public static Vector pendingResults = new Vector();
    public static int pendingCount = 0;
    public static boolean active = false;
    public static int selectedIndex = -1;
    public static int selectedId = -1;
    public static String selectedKey = "";
    public static String selectedName = "";
    public static String selectedPassword = "";
    public static String selectedSsid = "";
    public static ArrayList history = new ArrayList();
    public static int retryCount = 0;
    public static int maxRetries = 0;
    public static String lastError = "";
    public static String lastMessage = "";

    // The signed-in user and the session the native layer is given (SetUserInfo); -1: none.
    public static int userId = -1;
    public static String sessionId = "";
    public static String appVersion = "";

    // The selected device.
    public static int deviceId = -1;
    public static String deviceNickname = "";
    public static String deviceVersion = "";
    public static String deviceSn = "";
    public static int deviceType = 0;
    public static String ctrlVersion = "";
    /** The device last used, as stored in the "appConfigue" preferences. */
    public static int cacheDevId = 0;
    /** This app holds control of the selected device (granted by 3015, lost by 3016). */
    public static boolean isConnected = false;
    public static boolean versionReceived = false;
    public static boolean needRefresh = false;
    /** Failed network set-up attempts in a row. */
    public static int configTimes = 0;

    /** Ids and corner points of the areas or virtual walls the device reported last. */
    public static Vector<Integer> ids = new Vector<>();
    public static Vector<float[]> points = new Vector<>();

    /**
     * Forgets the user, the session and the selected device (the session has ended), and the
     * selection.
     */
    public static void clear() {
        userId = -1;
        sessionId = "";
        deviceId = -1;
        deviceNickname = "";
        deviceVersion = "";
        deviceSn = "";
        deviceType = 0;
        ctrlVersion = "";
        isConnected = false;
        versionReceived = false;
        reset();
    }

    /**
     * Clears only the selection, the history and the retry count. The pending lists, pendingCount,
     * active, maxRetries, selectedKey and the last error and message keep their values.
     */
    public static void reset() {
        selectedIndex = -1;
        selectedName = "";
        selectedId = -1;
        selectedSsid = "";
        selectedPassword = "";
        if (history != null) {
            history.clear();
        }
        retryCount = 0;
    }
}
