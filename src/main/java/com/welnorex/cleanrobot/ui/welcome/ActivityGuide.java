/*
 * Shows a three-page swipeable guide. initViews finishes every other activity in the application's
 * list, applies the device language, and inflates three page layouts. Each page gets an image
 * decoded at half width and height. It then builds one indicator dot per page and attaches a
 * GuidePagerAdapter and GuidePageChangeListener, both constructed with this activity. The start
 * button on the last page stores the current version code under appConfigue/versionCode and opens
 * ActivityWelcome. onDestroy drops view references and recycles the bitmaps before calling the
 * superclass.
 */
package com.welnorex.cleanrobot.ui.welcome;

import app.util.StringHelper;
import app.preference.PreferenceUtil;
import ui.welcome.GuidePageChangeListener;
import ui.welcome.GuidePagerAdapter;
import app.robot.core.util.LanguageUtil;
import app.robot.util.VersionUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class ActivityGuide extends BaseActivity {
    public static final String TAG = StringHelper.appendSimpleName(ActivityGuide.class, StringHelper.newBuilder("Robot/"));
    public ViewPager viewPager;
    /**
     * Page index passed to setCurrentItem in initViewPager; onDestroy puts it back to 0.
     */
    public int currentPage = 0;  //当前选中页
    /**
     * Page views in swipe order view1, view2, view3; filled in initViews and cleared in onDestroy.
     */
    public List<View> views = new ArrayList<>();
    public ImageView iv_guide1;
    public ImageView iv_guide2;
    public ImageView iv_guide3;
    /**
     * Kept as fields so onDestroy can recycle each one that is non-null and not already recycled.
     */
    public Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null;
    /**
     * Indicator dots, one per page; index 0 starts with the selected shape.
     */
    public ImageView[] tips;
    public LinearLayout tipsBox;
    public View view1, view2, view3;
    public PagerAdapter adapter;
    public ViewPager.OnPageChangeListener listener;
    public Button guide_btn_start_use;

    @Override
    public void initViews() {
        // Finishes every tracked activity that is not an ActivityGuide before any layout is set,
        // so only the guide is left to navigate back from.
        List<Activity> activities = RobotApplication.getInstance().activities;
        for (Activity activity : activities) {
            if (activity instanceof ActivityGuide) {

            } else {
                activity.finish();

                Log.e(TAG, "onResume: 清除掉 " + activity.getClass().getSimpleName());
            }
        }

        setContentView(R.layout.activity_guide);
        try {
            // The language lookup and switch share one try, so any exception is only logged and
            // the guide still builds with the current resources.
            String language = LanguageUtil.getLanguage(ActivityGuide.this);

            Log.d(TAG, "onCreate: 本地语言" + language + "  langage =" + LanguageUtil.getLanguage(ActivityGuide.this));

            switchLanguage(language);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }


        viewPager = findViewById(R.id.viewpager_guide);
        tipsBox = findViewById(R.id.guide_ll_tipsbox);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        view1 = layoutInflater.inflate(R.layout.guide_view1, null);
        view2 = layoutInflater.inflate(R.layout.guide_view2, null);
        view3 = layoutInflater.inflate(R.layout.guide_view3, null);

        // The start button is part of the third page's layout, so it is found through view3 rather
        // than the activity's content view.
        guide_btn_start_use = view3.findViewById(R.id.guide_btn_start_use);

        iv_guide1 = view1.findViewById(R.id.iv_guide1);
        iv_guide2 = view2.findViewById(R.id.iv_guide2);
        iv_guide3 = view3.findViewById(R.id.iv_guide3);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The same options object is reused for all three decodes below.
        options.inSampleSize = 2;//图片宽高都为原来的二分之一，即图片大小为原来的大小的四分之一

        bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.guide_1, options);
        iv_guide1.setImageBitmap(bitmap1);

        bitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.guide_2, options);
        iv_guide2.setImageBitmap(bitmap2);

        bitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.guide_3, options);
        iv_guide3.setImageBitmap(bitmap3);


        // This add order decides the page order and lines up with the dot indices 0 to 2 built in
        // initTips.
        views.add(view1);
        views.add(view2);
        views.add(view3);

        // initTips runs before initViewPager, so the dots exist before the pager and its page
        // listener are set up.
        initTips();
        initViewPager();

    }

    @Override
    public void setListeners() {
        // Needs initViews to have run first, because guide_btn_start_use is assigned there.
        guide_btn_start_use.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_btn_start_use) {
            // This is the same file and key that ActivitySplash.startCheckLogin compares against
            // the running version code. Storing it here means the next launch skips the guide
            // until the version code changes.
            PreferenceUtil.putInt(this, "appConfigue", "versionCode", VersionUtil.getVersionCode(this));
            startActivity(new Intent(this, ActivityWelcome.class));
            finish();
        }
    }


    private void initTips() {
        // Clearing first means a repeated call replaces the dots instead of appending a second
        // set.
        tipsBox.removeAllViews();
        tips = new ImageView[3];
        for (int i = 0; i < tips.length; i++) {
            ImageView imgView = new ImageView(ActivityGuide.this);
            // These 10x10 params are replaced by the params passed to addView below. Each dot ends
            // up 14x14 px with 5 px on each side, which is 24 px per dot and 72 px for the row of
            // three.
            imgView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imgView;
            if (i == 0) {
                //第一个提示图片
                imgView.setBackgroundResource(R.drawable.shape_tip_selected);
            } else {
                //其他提示图
                imgView.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(14, 14));
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            tipsBox.addView(imgView, lp);
        }

    }

    private void initViewPager() {

        // The adapter and the page listener are both constructed with this activity rather than
        // with the views list.
        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);

        listener = new GuidePageChangeListener(ActivityGuide.this);
        viewPager.addOnPageChangeListener(listener);
        //默认选中第一个页面
        viewPager.setCurrentItem(currentPage);

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "_welcome;;;  ActivityGuide  onDestroy: ");
        // References are dropped so the destroyed activity no longer holds its views. The bitmaps
        // are then recycled, which frees their pixel memory straight away.
        currentPage = 0;
        iv_guide1 = null;

        iv_guide2 = null;
        iv_guide3 = null;
        views.clear();
        view1 = null;
        view2 = null;
        view3 = null;
        tipsBox = null;


        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
            bitmap1 = null;
        }


        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
        if (bitmap3 != null && !bitmap3.isRecycled()) {
            bitmap3.recycle();
            bitmap3 = null;
        }

        tips = null;
        adapter = null;
        guide_btn_start_use = null;

        viewPager = null;

        // System.gc and runFinalization only request collection and finalization; super.onDestroy
        // runs after all fields are cleared.
        System.gc();
        System.runFinalization();

        super.onDestroy();
    }


}
