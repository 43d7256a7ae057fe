/*
 * Loading dialog that closes on any touch its own views leave unhandled, since onTouchEvent
 * dismisses it and then reports the event as not consumed.
 */
package app.home.task;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class TouchDismissLoadingDialog extends Dialog {
    public TouchDismissLoadingDialog(ActivityHomeNew2 activity, Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return false;
    }
}
