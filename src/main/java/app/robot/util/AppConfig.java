package app.robot.util;

import java.util.Locale;

/**
 * Process-wide static values, read and written directly; nothing here persists them.
 */
public class AppConfig {
    public static String token = "";
    /** Sent with sign-in, registration and code requests to name this app to the cloud. */
    public static String productId = "1013";
    /**
     * The Chinese edition: accounts by phone number with verification codes (code login, code
     * registration) and Chinese hints; set from the system language.
     */
    public static boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
    /** The account last typed on the sign-in screens, offered again when resetting a password. */
    public static String savedAccount = "";

    public static boolean enabled;
    public static int status;
}
