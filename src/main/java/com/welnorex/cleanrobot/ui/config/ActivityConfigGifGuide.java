/*
 * Shows the network-setup guide: an asset GIF that plays once, a countdown thread started on each
 * resume, and a next button that leads to ActifityConfigWifi. initViews binds the views, starts
 * the GIF, disables the guide area and reports device id 0 to the native layer. onDestroy clears
 * FLAG_COUNTDOWN, interrupts the countdown thread and frees the GIF. Tapping the guide area swaps
 * in the agree icon and enables the next button.
 */
package com.welnorex.cleanrobot.ui.config;

import app.util.StringHelper;
import app.wifi.setup.CountdownThread;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 配网导读
 */

public class ActivityConfigGifGuide extends BaseActivity {

    public static final String TAG = StringHelper.appendSimpleName(ActivityConfigGifGuide.class, StringHelper.newBuilder("Robot/"));
    public GifImageView guide_gif;
    public ImageView guide_img_gou;
    public RelativeLayout guide_rl_guide;
    public Thread threadCountDown;
    public GifDrawable gifFromAssets = null;
    public TextView guide_time;
    public Button guide_btn_next;
    public TextView guide_tv_next;
    public LinearLayout ll_back;
    /**
     * onDestroy restores this to 3 only when a countdown thread exists.
     */
    public int time = 3;
    /**
     * initViews sets this true, and onDestroy sets it false before interrupting the thread.
     */
    public boolean FLAG_COUNTDOWN = true;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_guide_gif);
        Log.e(TAG, "initViews:  ActivityConfigGifGuide " );
        RobotApplication.getInstance().addActivity(this);
        guide_img_gou = (ImageView) findViewById(R.id.guide_img_gou);
        guide_rl_guide = (RelativeLayout) findViewById(R.id.guide_rl_guide);
        guide_btn_next = (Button) findViewById(R.id.guide_btn_next);
        guide_time = (TextView) findViewById(R.id.guide_time);
        guide_tv_next = (TextView) findViewById(R.id.guide_tv_next);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        guide_gif = (GifImageView) findViewById(R.id.guide_gif);
        startGifAnimation();

        // While disabled, the guide area ignores taps, so the agree step cannot run until the area
        // is enabled again.
        guide_rl_guide.setEnabled(false);
        FLAG_COUNTDOWN = true;
        // Sends 0 through NativeCaller.SelectedDeviceId every time the views are built.
        NativeCaller.SelectedDeviceId(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gifFromAssets != null) {
            // recycle releases the GIF's native frame memory; the drawable cannot be drawn
            // afterwards.
            gifFromAssets.recycle();
            System.gc();
        }
        if(threadCountDown != null){
            FLAG_COUNTDOWN = false;
            threadCountDown.interrupt();
            threadCountDown = null;
            time = 3;
        }
    }

    /**
     * If openFd throws, gifFromAssets stays null and setLoopCount throws a NullPointerException.
     * setLoopCount(1) plays the animation once.
     */
    private void startGifAnimation(){
        try {
            gifFromAssets = new GifDrawable(getAssets().openFd("anim_guide.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        guide_gif.setImageDrawable(gifFromAssets);
        gifFromAssets.setLoopCount(1);
        gifFromAssets.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new CountdownThread on every resume, replacing whatever threadCountDown held
        // before.
        threadCountDown = new CountdownThread(this);
        threadCountDown.start();
    }

    @Override
    public void setListeners() {
        guide_btn_next.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        guide_rl_guide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.guide_btn_next:
                startActivity(new Intent(this, ActifityConfigWifi.class));
                break;
            case R.id.guide_rl_guide:
                // Within this class, this tap is the only place that enables guide_btn_next.
                guide_img_gou.setImageResource(R.drawable.icon_agree);
                guide_btn_next.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
