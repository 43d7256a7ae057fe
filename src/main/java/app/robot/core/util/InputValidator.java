package app.robot.core.util;

import java.util.regex.Pattern;

/**
 * Checks on the account the user types: an email address or a mobile phone number.
 */
public class InputValidator {
    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 11 digits starting with 1. */
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** The account is meant as an email address (it holds an @), so it is checked as one. */
    public static boolean looksLikeEmail(String account) {
        // Null gives false.
        return account != null && account.contains("@");
    }

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account.trim()).matches();
    }

    public static boolean isPhoneNumber(String account) {
        // Trimmed as well. Separators such as "-" or spaces inside the number make it fail.
        return account != null && PHONE.matcher(account.trim()).matches();
    }
}
