package ui.welcome;

import app.widget.base.listener.ResultCallback;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

/**
 * The login tabs' listener: CommonTabLayout switches the pager through it, and a tab picked again
 * needs nothing more.
 */
public class LoginTabCallback implements ResultCallback {
    public final ActivityWelcome welcome;

    public LoginTabCallback(ActivityWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onResult(int position) {
    }
}
