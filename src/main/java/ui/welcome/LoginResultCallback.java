package ui.welcome;

import app.widget.base.listener.ResultCallback;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

/**
 * Ignores the login result.
 */
public class LoginResultCallback implements ResultCallback {
    public final ActivityWelcome welcome;

    public LoginResultCallback(ActivityWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onResult(int arg0) {
    }
}
