/*
 * Shows the protocol text in a scrollable TextView, with a back row that closes the screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;

public class ActivityProtocol extends BaseActivity {
    public LinearLayout ll_back;
    public TextView tv_protocol;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_protocol);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        // Lets tv_protocol scroll its own content.
        tv_protocol.setMovementMethod(new ScrollingMovementMethod());

    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id is ignored: ll_back is the only view given this listener, so any click
        // closes the screen.
        finish();
    }
}
