package app.robot.util;

/**
 * Process-wide static values, read and written directly; nothing here persists them.
 */
public class AppConfig {
    public static String token = "";
    public static String productId = "1013";

    public static boolean enabled;
    public static int status;
}
