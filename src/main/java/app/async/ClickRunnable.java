/*
 * Holds a switch button, and when run triggers that button's click handling through performClick.
 */
package app.async;

import me.imid.view.SwitchButton;

public final class ClickRunnable implements Runnable {

    public final SwitchButton button;

    public ClickRunnable(SwitchButton button, CheckedRunnable checkedRunnable) {
        this.button = button;
    }

    @Override
    public void run() {
        button.performClick();
    }
}
