/*
 * Shows the About screen: it fills in the installed version name and lets the user open the app's
 * store listing, the website from a string resource, the service-terms screen or the privacy
 * screen, or close the page. init() looks up the rows and registers this activity as each row's
 * click listener, and onClick then dispatches on the view id. setListeners is left empty because
 * init() already does that wiring.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;

public class ActivityAbout extends BaseActivity implements View.OnClickListener {

	public RelativeLayout about_layout_com, about_layout_server, adout_rl_app_privacy, adout_rl_app_update;
	public TextView about_tv_version;
	public LinearLayout about_ll_back;
	/**
	 * Shared by every onClick branch that starts a screen; each branch builds a new Intent into it
	 * before starting it.
	 */
	public Intent intent;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_about);
		init();
	}

	/**
	 * Each of the five views registered here has a matching case in onClick, so every tap on them
	 * is handled.
	 */
	private void init() {
		about_layout_com = (RelativeLayout)findViewById(R.id.about_layout_com);
		about_layout_server = (RelativeLayout)findViewById(R.id.about_layout_server);
		about_tv_version = (TextView)findViewById(R.id.about_tv_version);
		about_ll_back = (LinearLayout)findViewById(R.id.about_ll_back);
		adout_rl_app_update = (RelativeLayout)findViewById(R.id.adout_rl_app_update);
		adout_rl_app_privacy = (RelativeLayout)findViewById(R.id.adout_rl_app_privacy);
		about_ll_back.setOnClickListener(this);
		about_layout_server.setOnClickListener(this);
		adout_rl_app_privacy.setOnClickListener(this);
		adout_rl_app_update.setOnClickListener(this);
		about_layout_com.setOnClickListener(this);
	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.adout_rl_app_update:
			// An implicit VIEW intent whose data is the store listing for this package's name, so
			// the system chooses which app opens it.
			intent = new Intent();        
            intent.setAction("android.intent.action.VIEW");    
            Uri urlupdate = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());   
            intent.setData(urlupdate);
            startActivity(intent);
			break;
		case R.id.about_layout_com:
			// Same VIEW pattern as the update row, but the address comes from the website string
			// resource.
			intent = new Intent();        
            intent.setAction("android.intent.action.VIEW");    
            Uri url = Uri.parse(getString(R.string.website));   
            intent.setData(url);
            startActivity(intent);
			break;
		case R.id.about_layout_server:
			intent = new Intent(this, ActivityProtocol.class);
			startActivity(intent);
			break;
		case R.id.adout_rl_app_privacy:
			intent = new Intent(this, ActivityPrivacyPolicy.class);
			startActivity(intent);
			break;
		case R.id.about_ll_back:
			finish();
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// about_tv_version is used right after super.onCreate, so the layout must already be bound
		// by then. The null check covers a package whose versionName is unset.
		String version = getVersionName(ActivityAbout.this);
		if(version != null){			
			about_tv_version.setText(version);
		}
	}
    
    //获取app版本号
    public String getVersionName(Context context) {
    	// Starts empty, so a failed package lookup returns "" rather than null. Flags 0 asks for
    	// no extra package details.
    	String versionName = "";
    	PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
    }
}
