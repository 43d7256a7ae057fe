/*
 * Builds the more-settings popup. It inflates the layout, sends the clicks of its setting rows and
 * the voice button to one listener, and sizes the window from the screen width. Three of the
 * images are kept as public fields but get no listener here. A MorePopupTouchListener dismisses
 * the window on a release above the advance section.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.robot.core.util.LanguageUtil;
import app.util.StringHelper;

import com.irobotix.betterlife.R;

/**
 * 更多设置
 */
public class MorePopup extends PopupWindow {
    public static final String TAG = "h";
    public View contentView;
    public RelativeLayout quietLayout;
    public ImageView quietImage;
    public ImageView twiceImage;
    public RelativeLayout manualLayout;
    public RelativeLayout twiceLayout;
    public RelativeLayout cornersLayout;
    public RelativeLayout punctualLayout;
    public RelativeLayout moppingLayout;
    public RelativeLayout updateLayout;
    public RelativeLayout locationLayout;
    public ImageView newVersionImage;
    public ImageView voiceImage;

    /**
     * 更多设置 Popup
     */
    public MorePopup(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        // The layout is inflated with a null parent, so its root layout parameters from XML are
        // not applied; setWidth and setHeight below set the size.
        this.contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_popwindow, null);
        this.quietLayout = this.contentView.findViewById(R.id.home_rl_more_quiet);
        this.locationLayout = this.contentView.findViewById(R.id.home_rl_more_loc);
        this.updateLayout = this.contentView.findViewById(R.id.home_rl_more_update);
        this.voiceImage = this.contentView.findViewById(R.id.home_img_voice_btn);
        this.quietImage = this.contentView.findViewById(R.id.home_iv_more_quiet);
        this.newVersionImage = this.contentView.findViewById(R.id.more_iv_new_version);
        // All wired controls share this listener, which must tell them apart by view id.
        this.quietLayout.setOnClickListener(onClickListener);
        this.locationLayout.setOnClickListener(onClickListener);
        this.updateLayout.setOnClickListener(onClickListener);
        voiceImage.setOnClickListener(onClickListener);
        // twiceImage and quietImage are looked up but get no listener; their surrounding layouts
        // take the clicks.
        this.twiceImage = this.contentView.findViewById(R.id.home_iv_more_twice);
        this.manualLayout = this.contentView.findViewById(R.id.home_rl_more_manual);
        this.twiceLayout = this.contentView.findViewById(R.id.home_rl_more_twice);
        this.cornersLayout = this.contentView.findViewById(R.id.home_rl_more_corners);
        this.punctualLayout = this.contentView.findViewById(R.id.home_rl_more_puntual);
        this.moppingLayout = this.contentView.findViewById(R.id.home_rl_more_mopping);
        this.manualLayout.setOnClickListener(onClickListener);
        this.twiceLayout.setOnClickListener(onClickListener);
        this.cornersLayout.setOnClickListener(onClickListener);
        this.punctualLayout.setOnClickListener(onClickListener);
        this.moppingLayout.setOnClickListener(onClickListener);
        setContentView(this.contentView);
        // These scaled figures go only to the log and do not feed the sizes set below.
        Log.e(TAG, StringHelper.newBuilder("acture width = ").append(LanguageUtil.getScreenWidth(activity) * 622.0f / 1080.0f).append(" height = ").append(LanguageUtil.getScreenHeight(activity) * 166.0f / 1920.0f).toString());
        // Full screen width by 698/1080 of the width: a 1080-pixel-wide screen gives 1080 x 698,
        // and a 1440-pixel one gives 1440 x 931 (930.67 rounded).
        setWidth(Math.round(LanguageUtil.getScreenWidth(activity) * 1080.0f / 1080.0f));
        setHeight(Math.round(LanguageUtil.getScreenWidth(activity) * 698.0f / 1080.0f));
        setFocusable(true);
        setAnimationStyle(-1);
        // A transparent ColorDrawable background is set along with focusability and animation
        // style -1.
        setBackgroundDrawable(new ColorDrawable(0));
        this.contentView.setOnTouchListener(new MorePopupTouchListener(this));
    }

    /**
     * Static accessor the touch listener uses to reach the advance section.
     */
    public static View contentViewOf(MorePopup popup) {
        return popup.contentView;
    }

}
