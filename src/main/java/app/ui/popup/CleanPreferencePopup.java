/*
 * Inflates the clean-preference popup, gives its eco, normal and powerful rows one caller-supplied
 * click listener, and sizes the window from the screen width. A PreferencePopupTouchListener on
 * the content view reaches back through contentViewOf and dismisses the popup when a release lands
 * above the advance section.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.robot.core.util.LanguageUtil;
import app.util.StringHelper;

import com.irobotix.betterlife.R;

/**
 * 主界面清洁偏好 Popup
 */
public class CleanPreferencePopup extends PopupWindow {
	public static final String TAG = "b";
	public View contentView;
	public RelativeLayout ecoButton;
	public RelativeLayout normalButton;
	public RelativeLayout powerfulButton;

	/**
	 * 清洁偏好 Popup
	 */
	public CleanPreferencePopup(Activity activity, View.OnClickListener listener) {
		super(activity);
		contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.clean_preference_popwindow, null);
		ecoButton = contentView.findViewById(R.id.home_rl_pop_eco);
		normalButton = contentView.findViewById(R.id.home_rl_pop_normal);
		powerfulButton = contentView.findViewById(R.id.home_rl_pop_powerful);
		this.ecoButton.setOnClickListener(listener);
		this.normalButton.setOnClickListener(listener);
		this.powerfulButton.setOnClickListener(listener);
		setContentView(contentView);
		Log.e(TAG, StringHelper.newBuilder("acture width = ").append(LanguageUtil.getScreenWidth(activity) * 622.0f / 1080.0f)
				.append(" height = ").append(LanguageUtil.getScreenHeight(activity) * 166.0f / 1920.0f).toString());
		// Width is the full screen width and height is 338/1080 of that width, so a
		// 1080-pixel-wide screen gives a 1080 x 338 window.
		setWidth(Math.round((LanguageUtil.getScreenWidth(activity) * 1080.0f / 1080.0f)));
		setHeight(Math.round((LanguageUtil.getScreenWidth(activity) * 338.0f / 1080.0f)));
		setFocusable(true);
		setAnimationStyle(-1);
		setBackgroundDrawable(new ColorDrawable(0));
		// Every touch on the content view goes to this listener, which consumes it.
		contentView.setOnTouchListener(new PreferencePopupTouchListener(this));
	}

	/**
	 * Static accessor the touch listener uses to find the view it measures against.
	 */
	public static View contentViewOf(CleanPreferencePopup popup) {
		return popup.contentView;
	}
}
