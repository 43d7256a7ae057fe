/*
 * Lets the user choose between Chinese and English. onCreate ticks the current language and
 * disables its row. Tapping a row shows a progress dialog, moves the tick and calls
 * switchLanguage. That method updates the resource locale, stores the choice under
 * appConfigue/language, broadcasts the change inside this package, reloads the two titles and
 * posts a task that dismisses the progress after one second. Both progress tasks go through
 * CommandSender's handler, so showing and dismissing share one queue.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.robot.core.command.CommandSender;
import app.ui.devicemanage.listeners.DismissProgressTask;
import app.ui.devicemanage.listeners.ShowProgressTask;
import app.robot.core.util.LanguageUtil;
import app.preference.PreferenceUtil;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.Locale;

public class ActivityLanguage extends BaseActivity implements View.OnClickListener{

	public LinearLayout setting_language_ll_back;
	public RelativeLayout setting_tv_chinese, setting_tv_english;
	/**
	 * Holds the language code read in onCreate. Only "zh" and "en" change the screen's state.
	 */
	public String lan="";
	public ImageView laguage_img_select_cn, laguage_img_select_en;
	public DisplayMetrics dm;
	public Resources resources;
	public Configuration config;
	public Intent intent;
	public Dialog progressDialog;
	public TextView language_tv_title, language_tv_zh;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_language);
		init();
	}

	/**
	 * The titles are set from resources here and again after a switch, so they always follow the
	 * active locale.
	 */
	private void init() {
		setting_language_ll_back = (LinearLayout)findViewById(R.id.setting_language_ll_back);
		setting_tv_chinese = (RelativeLayout)findViewById(R.id.setting_tv_chinese);
		setting_tv_english = (RelativeLayout)findViewById(R.id.setting_tv_english);
		laguage_img_select_cn = (ImageView)findViewById(R.id.laguage_img_select_cn);
		laguage_img_select_en = (ImageView)findViewById(R.id.laguage_img_select_en);
		language_tv_title = (TextView)findViewById(R.id.language_tv_title);
		language_tv_zh = (TextView)findViewById(R.id.language_tv_zh);
		language_tv_title.setText(getString(R.string.app_laguage));
		language_tv_zh.setText(getString(R.string.app_laguage_cn));
		setting_language_ll_back.setOnClickListener(this);
		setting_tv_chinese.setOnClickListener(this);
		setting_tv_english.setOnClickListener(this);
	}

	@Override
	public void setListeners() {
		
	}

	/**
	 * @Description  显示进度对话框
	 */
	private void showProgressDialog() {
		CommandSender.getInstance().handler.post(new ShowProgressTask(ActivityLanguage.this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_language_ll_back:
			finish();
			break;
		case R.id.setting_tv_chinese:
				showProgressDialog();
				// The tick moves before switchLanguage runs, so the choice shows at once. The
				// rows' clickable flags are not changed on a tap.
				laguage_img_select_cn.setBackgroundResource(R.drawable.icon_check);
				laguage_img_select_en.setBackgroundResource(0);
				switchLanguage("zh");
			break;
		case R.id.setting_tv_english:
				showProgressDialog();
				laguage_img_select_en.setBackgroundResource(R.drawable.icon_check);
				laguage_img_select_cn.setBackgroundResource(0);
				switchLanguage("en");
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RobotApplication.getInstance().addActivity(this);
		// A null code, or any code other than "zh" or "en", leaves the ticks and clickable flags
		// as the layout defines them.
		lan = LanguageUtil.getLanguage(ActivityLanguage.this);
		if (lan != null) {
			if (lan.equals("zh")) {
				laguage_img_select_cn.setBackgroundResource(R.drawable.icon_check);
				laguage_img_select_en.setBackgroundResource(0);
				// Disabling the current language's row stops a tap from applying the same language
				// again.
				setting_tv_chinese.setClickable(false);
				setting_tv_english.setClickable(true);
			}
			if (lan.equals("en")) {
				laguage_img_select_cn.setBackgroundResource(0);
				laguage_img_select_en.setBackgroundResource(R.drawable.icon_check);
				setting_tv_chinese.setClickable(true);
				setting_tv_english.setClickable(false);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed and cleared on destroy so no dialog outlives the window.
		if (progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog=null;
		}
	}
	
	//切换语言
	@Override
	public void switchLanguage(String language) {
		// Setting config.locale and calling updateConfiguration makes later getString calls
		// resolve in the new language. For example, "en" makes app_laguage return its English
		// text.
		resources = getResources();// 获得res资源对象  
		config = resources.getConfiguration();// 获得设置对象  
        dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。  
        config.locale = new Locale(language);  
        resources.updateConfiguration(config, dm);  
		// 记录用户选择的语言
        PreferenceUtil.putString(ActivityLanguage.this, "appConfigue", "language", language);
		// 发送语言切换广播
		intent = new Intent();
		// Receivers match on this action string. The "msg" extra carries the same code, for
		// example "zh".
		intent.setAction("com.action.LAGUAGE_CHANGED");
		// Package-explicit, so the manifest's LocaleChangeReceiver receives it.
		intent.setPackage(getPackageName());
		intent.putExtra("msg", language);
		sendBroadcast(intent);
		// Read again after the locale update, so the visible titles switch without recreating the
		// activity.
		language_tv_title.setText(getString(R.string.app_laguage));
		language_tv_zh.setText(getString(R.string.app_laguage_cn));
		// Dismissal is posted 1000 ms later on the same handler as the show task, so the progress
		// stays up for about a second even though the switch itself runs synchronously.
		CommandSender.getInstance().handler.postDelayed(new DismissProgressTask(ActivityLanguage.this), 1000);
	}
	
}
