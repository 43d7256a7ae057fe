/*
 * Shows short toasts through one lazily created shared instance that uses the application context.
 * It cancels the previous toast so that a new one replaces it at once.
 */
package app.robot.util;

import android.widget.Toast;

import com.welnorex.cleanrobot.application.RobotApplication;

public class ToastUtil {
    public static ToastUtil toastUtil;
    public long currentTime = 0;
    public String lastText = "";
    public long lastTime = 0;
    public Toast toast = null;

    public static ToastUtil getInstance() {
        if (toastUtil == null) {
            toastUtil = new ToastUtil();
        }
        return toastUtil;
    }

    public void show(String text) {
        if (toast == null) {
            this.lastText = text;
            this.lastTime = System.currentTimeMillis();
            toast = Toast.makeText(RobotApplication.getInstance().getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            this.currentTime = System.currentTimeMillis();
            // The same text again within 500 ms is dropped and lastText is cleared, so a third
            // repeat is shown: "A" at 0 ms shows, at 300 ms is skipped, and at 400 ms shows.
            if (this.lastText.equals(text) && this.currentTime - this.lastTime < 500) {
                this.lastText = "";
                this.lastTime = System.currentTimeMillis();
                return;
            }
            this.toast.cancel();
            this.toast = Toast.makeText(RobotApplication.getInstance().getAppContext(), text, Toast.LENGTH_SHORT);
            this.lastText = text;
            this.lastTime = System.currentTimeMillis();
        }
        this.toast.show();
    }
}
