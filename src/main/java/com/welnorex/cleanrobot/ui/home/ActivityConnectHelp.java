/*
 * Shows a scrollable help text screen whose only control, the back row, closes it; the activity
 * also registers itself with the application instance when its views are built.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

public class ActivityConnectHelp extends BaseActivity {

    public LinearLayout ll_back;  //返回

    public void initViews() {
        setContentView(R.layout.activity_connect_help);
        ll_back = findViewById(R.id.ll_back);
        RobotApplication.getInstance().addActivity(this);
        TextView msg = findViewById(R.id.connect_help_msg);
        // The movement method lets the message TextView scroll by itself when the help text is
        // taller than the view.
        msg.setMovementMethod(new ScrollingMovementMethod());

    }

    public void onClick(View v) {
        finish();

    }

    public void setListeners() {
        ll_back.setOnClickListener(this);

    }
}
