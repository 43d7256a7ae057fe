package app.robot.core.util;

import app.preference.PreferenceUtil;

import android.content.Context;
import android.content.Intent;

import com.welnorex.cleanrobot.application.RobotApplication;

/**
 * The language the user chose in the app ("zh", "en"; "" = the system's), kept in the
 * "appConfigue" preferences, and the screen size in pixels.
 */
public class LanguageUtil {

    public static String getLanguage(Context context) {
        // "" when no language was ever chosen, which means the system's.
        return PreferenceUtil.getString(context, "appConfigue", "language");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Starts the app's task again from the given screen, dropping every open screen, so the new
     * locale applies everywhere; the locale change is then handled.
     */
    public static void restartTask(Context context, Class<?> first) {
        // Cleared before the restart, marking the locale change as handled.
        RobotApplication.localeChanged = false;
        Intent intent = new Intent(context, first);
        // CLEAR_TASK finishes every activity of the task and works only together with NEW_TASK.
        // NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
