/*
 * Dialog that dismisses itself on any touch reaching onTouchEvent, which Android calls for touches
 * its views do not handle, and returns false for that event.
 */
package app.home.task;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;

public class TouchDismissDialog extends Dialog {
    public TouchDismissDialog(ActivityHomeNew2 activity, Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return false;
    }
}
