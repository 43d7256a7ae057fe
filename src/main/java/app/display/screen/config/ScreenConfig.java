package app.display.screen.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's screen size, read once when the application starts (enabled: use the device's
 * own size).
 */
public class ScreenConfig {
    /**
     * A single shared instance whose public fields any caller can read or overwrite.
     */
    public static final ScreenConfig instance = new ScreenConfig();

    public boolean enabled;
    public int screenWidth;
    public int screenHeight;

    /**
     * When enabled is false, both sizes keep their earlier values, which are 0 unless a caller
     * wrote them.
     */
    public void init(Context context) {
        if (enabled) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }
}
