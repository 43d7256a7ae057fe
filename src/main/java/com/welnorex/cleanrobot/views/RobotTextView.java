package com.welnorex.cleanrobot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view (clean figures on the home screen, dialog messages). **/
public class RobotTextView extends TextView {

	public RobotTextView(Context context) {
		super(context);
	}

	public RobotTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RobotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
