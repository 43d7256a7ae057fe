/*
 * Repeating step on a switch button: while SwitchButton.a returns true for the button, it calls
 * SwitchButton.b and reposts itself through UiPoster, about every 16 ms.
 */
package app.async;

import me.imid.view.SwitchButton;

public final class ToggleRunnable implements Runnable {

    public final SwitchButton button;

    public ToggleRunnable(SwitchButton button, CheckedRunnable checkedRunnable) {
        this.button = button;
    }

    @Override
    public void run() {
        if (!SwitchButton.a(button))
            return;
        SwitchButton.b(button);
        UiPoster.post(this);
    }
}
