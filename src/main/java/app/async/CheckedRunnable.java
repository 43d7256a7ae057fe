/*
 * Holds a switch button and a target state, and when run sets the button's checked state to that
 * value.
 */
package app.async;

import me.imid.view.SwitchButton;

public class CheckedRunnable implements Runnable {

    public final SwitchButton button;
    public final boolean checked;

    public CheckedRunnable(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }

}
