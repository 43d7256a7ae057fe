/*
 * Inflates the history-delete popup, whose month and all options share one click listener, and
 * sizes it from the screen width. A HistoryDeleteTouchListener dismisses the popup on a release
 * above its main layout.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.robot.core.util.LanguageUtil;
import app.util.StringHelper;

import com.irobotix.betterlife.R;

/**
 * 历史删除 Popup
 */
public class HistoryDeletePopup extends PopupWindow {
    public View contentView;
    public TextView monthButton;
    public TextView allButton;

    static {
        StringHelper.newBuilder("Robot/").append(HistoryDeletePopup.class.getSimpleName()).toString();
    }

    public HistoryDeletePopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_history_delete, null);
        this.monthButton = this.contentView.findViewById(R.id.history_delete_tv_month);
        this.allButton = this.contentView.findViewById(R.id.history_delete_tv_all);
        this.monthButton.setOnClickListener(listener);
        this.allButton.setOnClickListener(listener);
        setContentView(this.contentView);
        // Both dimensions scale with the screen width. On a 1080-pixel-wide screen the window is
        // 566 x 422; on a 720-pixel one it is round(377.33) x round(281.33) = 377 x 281.
        setWidth(Math.round(LanguageUtil.getScreenWidth(activity) * 566.0f / 1080));
        setHeight(Math.round(LanguageUtil.getScreenWidth(activity) * 422.0f / 1080));
        setFocusable(true);
        setAnimationStyle(-1);
        setBackgroundDrawable(new ColorDrawable(0));
        this.contentView.setOnTouchListener(new HistoryDeleteTouchListener(this));
    }

    /**
     * Gives the touch listener access to the inflated view.
     */
    public static View contentViewOf(HistoryDeletePopup popup) {
        return popup.contentView;
    }
}
