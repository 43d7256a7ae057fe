/*
 * Shows a setup help screen whose fourth image is chosen by the app language, with a back area
 * that closes the screen.
 */
package com.welnorex.cleanrobot.ui.config;

import app.robot.core.util.LanguageUtil;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

public class ActivityFirstConfigGuide extends BaseActivity {

    public String lan;
    public LinearLayout ll_back;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_first_config);
        RobotApplication.getInstance().addActivity(this);
        ll_back = findViewById(R.id.ll_back);
        ImageView img_two = findViewById(R.id.img_four);
        lan = LanguageUtil.getLanguage(this);
        // Only the exact code "zh" picks help_4; every other language gets help_4_en.
        if(lan.equals("zh")){
            img_two.setImageResource(R.drawable.help_4);
        }else {
            img_two.setImageResource(R.drawable.help_4_en);
        }
    }

    @Override
    public void setListeners() {
        // The activity is the listener, and onClick finishes the screen for ll_back.
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
