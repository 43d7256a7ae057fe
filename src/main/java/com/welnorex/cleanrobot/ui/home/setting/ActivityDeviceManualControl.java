/*
 * Hosts the manual-drive screen. initViews makes this activity the native message target through
 * BridgeService.messagePtr, sets the ControlView's language and hands its button clicks to a
 * ManualControlSender. When the screen goes to the background, onStop stops the control. Before
 * teardown, onDestroy sends DeviceAutoClean with 0 for the cached device.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.ui.devicemanage.listeners.ManualControlSender;
import app.robot.core.util.LanguageUtil;
import app.robot.util.AppCache;

import android.view.View;
import android.widget.ImageView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.views.ControlView;

/***
 * 
 * @file com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl.java
 * @description   手动控制页面
 */
public class ActivityDeviceManualControl extends BaseActivity {

	public ControlView control_view;
	public ImageView control_iv_back;

	/**
	 * Static, so any value written here outlives this activity instance. The constants below are
	 * command codes 1 to 5 and 0x0A.
	 */
	public static int manual_current;
	public static final int manual_forward = 1;
	public static final int manual_left = 2;
	public static final int manual_right = 3;
	public static final int manual_back = 4;

	public static final int manual_stop = 5;
	public static final int manual_exit = 0x0A;

	@Override
	public void initViews() {
		BridgeService.messagePtr = this;
		setContentView(R.layout.activity_device_manual_control);
		control_iv_back = (ImageView) findViewById(R.id.control_iv_back);
		control_view = (ControlView) findViewById(R.id.control_view);
		control_view.setControlViewLanguage(LanguageUtil.getLanguage(this));
		control_view.setControlViewClickListener(new ManualControlSender(this));
	}

	@Override
	public void setListeners() {
		control_iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.control_iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void NetMessage(int sourceid, int modelid, String msg, byte[] stream, int status) {
		super.NetMessage(sourceid, modelid, msg, stream, status);
		if (rsp == null)
			return;
	}

	@Override
	public void onDestroy() {
		// Issued on every destruction, whatever the last manual command was, and before the base
		// class tears down.
		NativeCaller.DeviceAutoClean(AppCache.deviceId, 0);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Guarded because control_view is assigned only in initViews.
		if (control_view != null) {
			control_view.stopControl();
		}
	}
}
