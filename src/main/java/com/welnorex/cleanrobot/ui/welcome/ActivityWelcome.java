/*
 * Login screen with a tab bar over a swipeable pager of login fragments. Password login is always
 * present; code login is added only when AppConfig.isChinese. initViews finishes other tracked
 * activities, registers as BridgeService.messagePtr and creates the fragments. onResume builds the
 * titles, adapter and tab entries once each, then wires tabs and pager through tl_Tab_choose.
 * NetMessage handles responses 2001 and 2002 using the inherited rsp. A nonzero result posts a
 * WelcomeResultRunnable; success saves the user, passes the ids to NativeCaller, opens the device
 * list and finishes.
 */
package com.welnorex.cleanrobot.ui.welcome;

import app.util.StringHelper;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import app.ui.widget.FragmentTabAdapter;
import app.robot.core.command.CommandSender;
import app.login.listeners.LoginPasswordFragment;
import app.login.listeners.FragmentLoginByCode;
import ui.welcome.WelcomeResultRunnable;
import ui.welcome.LoginTabCallback;
import ui.welcome.WelcomePageChangeListener;
import app.robot.util.AppCache;
import app.robot.util.AppConfig;
import app.robot.util.CacheUtil;
import app.preference.PreferenceUtil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.TabEntity;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、注册 等验证页面
 */
public class ActivityWelcome extends BaseActivity {
    public static final String TAG = StringHelper.appendSimpleName(ActivityWelcome.class, StringHelper.newBuilder("Robot/"));

    public CommonTabLayout mTabLayout_2;
    public String[] mTitles;
    /**
     * One entry per title; it stays null until the first onResume, which is how onResume knows the
     * tabs still need wiring.
     */
    public ArrayList<CustomTabEntity> mTabEntities;

    public ArrayList<Fragment> mFragments;
    public LoginPasswordFragment fragmentLoginByPsw;
    public FragmentLoginByCode fragmentLoginByCode;
    public FragmentTabAdapter welAdapter;


    public ViewPager mViewPager;

    public int currentPosition = 0;

    public TextView wel_login_tittle;
    public LinearLayout ll_back;

    public String scode;
    public String spsw;

    /**
     * Static, so it outlives any one instance; onDestroy sets it back to true.
     */
    public static boolean FLAG_SURE = true;


    /**
     * The fragments and list are created only when null, so a repeated call reuses the existing
     * ones.
     */
    private void init() {

        ll_back = (LinearLayout) findView(R.id.welcome_ll_back);

        mTabLayout_2 = (CommonTabLayout) findView(R.id.welcome_tl_2);
        mViewPager = (ViewPager) findView(R.id.vp_2);
        wel_login_tittle = (TextView) findView(R.id.wel_login_tittle);

        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        if (fragmentLoginByPsw == null) {
            fragmentLoginByPsw = new LoginPasswordFragment();
        }

        if (fragmentLoginByCode == null) {
            fragmentLoginByCode = new FragmentLoginByCode();
        }
    }

    private void saveUser() {
        try {
            // Any exception is only logged, and steps that ran before the failure stay applied.
            JsonElement userInfoJSONObject = rsp.getInfo();
            Log.e(TAG, " 保存登录数据  saveUser");
            Gson parser = new Gson();
            UserStore.User user = parser.fromJson(userInfoJSONObject.toString(), UserStore.User.class);
            int uId = getSharedPreferences("user_info", MODE_PRIVATE).getInt("uid", -1);

            // A stored uid of -1 means no earlier user. If the stored uid is 42 and the new login
            // is 57, the cached deviceList file and BridgeService.devices are cleared. A stored -1
            // or a matching uid keeps both.
            if (uId != -1 && uId != user.getUid()) {
                CacheUtil.deleteCacheFile(this, "deviceList");
                BridgeService.devices.clear();
            }
            UserStore.getInstance().changeUser(user);
            UserStore.getInstance().saveUser(this, user);
            // The raw JSON goes under the user_info "user" entry, which
            // ActivitySplash.startCheckLogin reads for auto login on the next launch.
            PreferenceUtil.putString(this, "user_info", "user", userInfoJSONObject.toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * 配置 选项卡
     */
    private void tl_Tab_choose() {
        // mTabEntities must already be filled; onResume builds it just before calling this.
        mTabLayout_2.setTabData(mTabEntities);
        mTabLayout_2.setOnTabSelectListener(new LoginTabCallback(this));

        mViewPager.addOnPageChangeListener(new WelcomePageChangeListener(this));
        mViewPager.setCurrentItem(0);
    }


    @Override
    public void NetMessage(int what, int deviceid, String action, byte[] data, int dataLen) {
        super.NetMessage(what, deviceid, action, data, dataLen);
        // Messages are ignored when there is no parsed response.
        if (rsp == null) {
            return;
        }
        switch (what) {
            case 2001:
            case 2002:
                if (rsp.getResult() != 0) {
                    Log.e(TAG, "rsp.Result = " + rsp.getResult() + " rsp.getErrstr() = " + rsp.getErrstr());
                    // A failed result runs WelcomeResultRunnable through CommandSender's handler
                    // rather than inside this call.
                    CommandSender.getInstance().handler.post(new WelcomeResultRunnable(this));

                    break;
                }
                Intent intent = new Intent(this, ActivityDeviceList.class);

                Log.e(TAG, "_login;;;   NetMessage USER_LOGIN  登录成功 ");

                if (rsp.getResult() == 0) {
                    // saveUser runs before SetUserInfo reads AppCache.userId and sessionId, then
                    // the device list opens and this screen finishes.
                    saveUser();
                    NativeCaller.SetUserInfo(AppCache.userId, AppCache.sessionId);
                    startActivity(intent);
                    finish();

                }
                break;
        }
    }

    @Override
    public void initViews() {

        Log.d(TAG, "welcome;;;   initViews: ActivityWelcome  登录");
        // Same pattern as ActivityGuide: every tracked activity other than an ActivityWelcome is
        // finished before the layout is set.
        List<Activity> activities = RobotApplication.getInstance().activities;
        for (Activity activity : activities) {
            if (activity instanceof ActivityWelcome) {

            } else {
                activity.finish();

                Log.e(TAG, "onResume: 清除掉 " + activity.getClass().getSimpleName());
            }
        }
        setContentView(R.layout.activity_welcome);


        // Set again in onResume, so it points back to this screen each time it returns to the
        // foreground.
        BridgeService.messagePtr = ActivityWelcome.this;

        RobotApplication.getInstance().addActivity(this);
        init();

        // Fragment order must match the title order built in onResume. Both depend on
        // AppConfig.isChinese, giving 2 fragments and 2 titles or 1 and 1.
        mFragments.add(fragmentLoginByPsw);
        if (AppConfig.isChinese) {
            //验证码登录
            mFragments.add(fragmentLoginByCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_ll_back:
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy: ActivityWelcome  退出销毁");

        // The fields are reset so the next instance starts from null in init and onResume.
        FLAG_SURE = true;
        if (mTitles != null) {
            mTitles = null;
        }

        if (mFragments != null) {
            mFragments = null;
        }

        if (fragmentLoginByPsw == null) {
            fragmentLoginByPsw = null;
        }

        if (fragmentLoginByCode == null) {
            fragmentLoginByCode = null;
        }

        if (mTabEntities == null) {
            mTabEntities = null;
        }

        if (welAdapter != null) {
            welAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = ActivityWelcome.this;


        // The title text is reset on every resume.
        wel_login_tittle.setText(getString(R.string.login));
        // The titles are built once. Later resumes keep them, along with the adapter and tab
        // entries, so tl_Tab_choose runs only on the first resume.
        if (mTitles == null) {
            if (AppConfig.isChinese) {
                mTitles = new String[]{getResources().getString(R.string.wel_tap_text_psw), getResources().getString(R.string.wel_tap_text_code)};
            } else {
                mTitles = new String[]{getResources().getString(R.string.wel_tap_text_psw_en)};
            }
        }

        if (welAdapter == null) {
            // The adapter gets the fragment list and titles built above, so their counts must
            // agree.
            welAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(welAdapter);
        }
        if (mTabEntities == null) {
            mTabEntities = new ArrayList<>();

            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
            }
            tl_Tab_choose();
        }
    }


    @Override
    public void setListeners() {
        // Needs initViews to have run, since ll_back is assigned in init; a click reaches onClick,
        // which finishes the screen.
        ll_back.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
