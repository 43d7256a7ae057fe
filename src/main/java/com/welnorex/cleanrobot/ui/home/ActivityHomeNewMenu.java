/*
 * Presents the main menu: a device logo, the device nickname, any saved first plan, and four rows
 * that open the help, history, settings and plan screens. initViews inflates the layout and looks
 * up the views through initMenuViews. setListeners wires the rows and the logo area to this
 * activity's onClick. onResume refreshes the dynamic texts from shared preferences and AppCache.
 * setListeners and onResume dereference fields that initViews assigns, so they rely on it having
 * run first.
 */
package com.welnorex.cleanrobot.ui.home;

import app.robot.util.AppCache;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

/**
 * 主页面菜单
 */
public class ActivityHomeNewMenu extends BaseActivity {

    public RelativeLayout ll_item_history,ll_item_setting,ll_item_plan,ll_item_howto_use;
    public TextView home_menu_tv_record,home_menu_tv_plan,menu_nichen,home_menu_tv_help,
            home_menu_tv_setting,home_menu_tv_show_plan;

    /**
     * Holds the last value read from the "firstPlan" key; an empty string means no plan line is
     * shown.
     */
    public String firstPlan = "";

    public ImageView menu_img_logo, home_iv_back;

    public RelativeLayout home_rl_img_menu;

    /**
     * Registers only the four menu rows; the logo area is registered separately in setListeners.
     */
    private void setMenuListeners() {
        ll_item_history.setOnClickListener(this);
        ll_item_setting.setOnClickListener(this);
        ll_item_plan.setOnClickListener(this);
        ll_item_howto_use.setOnClickListener(this);
    }

    public void initMenuViews() {
        ll_item_history = findViewById(R.id.ll_item_history);
        ll_item_setting = findViewById(R.id.ll_item_setting);
        ll_item_plan = findViewById(R.id.ll_item_plan);
        ll_item_howto_use = findViewById(R.id.ll_item_howto_use);
        menu_nichen = findViewById(R.id.menu_nichen);
        home_menu_tv_plan = findViewById(R.id.home_menu_tv_plan);
        home_menu_tv_record = findViewById(R.id.home_menu_tv_record);
        home_menu_tv_setting = findViewById(R.id.home_menu_tv_setting);
        home_menu_tv_help = findViewById(R.id.home_menu_tv_help);
        home_menu_tv_show_plan = findViewById(R.id.home_menu_tv_show_plan);
        // The nickname and plan line start blank and are filled in later by onResume.
        menu_nichen.setText("");
        home_menu_tv_show_plan.setText("");
        home_menu_tv_plan.setText(getString(R.string.wel_guide_v3_title));
        home_menu_tv_record.setText(getString(R.string.history_title));
        home_menu_tv_setting.setText(getString(R.string.title_setting));
        home_menu_tv_help.setText(getString(R.string.help));

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_menu);
        menu_img_logo = findViewById(R.id.menu_img_logo);
        home_rl_img_menu = findViewById(R.id.home_rl_img_menu);
        home_iv_back = (ImageView) findViewById(R.id.home_iv_back);
        initMenuViews();
        menu_img_logo.setImageResource(R.drawable.logo_devicelist200);

    }

    /**
     * Each row id maps to one target screen, and tapping the logo area finishes this activity; any
     * other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item_howto_use:
                Intent takephotoIntnet = new Intent(ActivityHomeNewMenu.this, ActivityProblem.class);
                startActivity(takephotoIntnet);
                break;
            case R.id.ll_item_history:
                Intent historyIntent = new Intent(ActivityHomeNewMenu.this, ActivityHistory.class);
                startActivity(historyIntent);
                break;
            case R.id.ll_item_setting:
                Intent settingIntent = new Intent(ActivityHomeNewMenu.this , ActivityMenuSetting.class);
                startActivity(settingIntent);
                break;
            case R.id.ll_item_plan:
                 Intent planntent = new Intent(ActivityHomeNewMenu.this, ActivityPlan.class);
                startActivity(planntent);
                break;
            case R.id.home_rl_img_menu:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plan text comes from the private "cleanRobot" preferences. An absent or empty value
        // clears the line. A stored value X is shown as the home_reserved string followed directly
        // by X, with no separator added.
        SharedPreferences preferences = getSharedPreferences("cleanRobot", MODE_PRIVATE);
        firstPlan = preferences.getString("firstPlan", "");
        if(!"".equals(firstPlan)){
            home_menu_tv_show_plan.setText(getString(R.string.home_reserved)+firstPlan);
        }else {
            home_menu_tv_show_plan.setText("");
        }

        // The labels and nickname are reapplied on every resume, so changes to
        // AppCache.deviceNickname, or to the string resources in effect, appear when the user
        // returns to this menu.
        menu_nichen.setText(AppCache.deviceNickname);
        home_menu_tv_plan.setText(getString(R.string.wel_guide_v3_title));
        home_menu_tv_record.setText(getString(R.string.history_title));
        home_menu_tv_setting.setText(getString(R.string.title_setting));
        home_menu_tv_help.setText(getString(R.string.help));

    }

    @Override
    public void setListeners() {
        home_rl_img_menu.setOnClickListener(this);
        setMenuListeners();
    }

}
