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
