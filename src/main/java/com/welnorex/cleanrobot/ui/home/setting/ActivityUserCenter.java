/*
 * Shows the account page with the stored mobile number and email, and routes to email binding or
 * password change. Each onResume makes this activity the native message target, asks the native
 * layer for the user's properties and refills the fields from the appConfigue preferences.
 * NetMessage then updates the email through EmailInfoTask on the UI thread. The email value
 * decides what the bind row does: empty opens the binding flow, otherwise a warning dialog offers
 * to unbind.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.util.StringHelper;
import app.ui.devicemanage.listeners.DismissWarnClickListener;
import app.ui.devicemanage.listeners.EmailInfoTask;
import app.ui.devicemanage.listeners.UnbindEmailClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

public class ActivityUserCenter extends BaseActivity {

	public static final String TAG = StringHelper.appendSimpleName(ActivityUserCenter.class, StringHelper.newBuilder("Robot/"));
	public RelativeLayout center_rl_bangding_mail;
	public RelativeLayout center_rl_change_psw;
	public TextView center_mail_name, center_nichen;
	/**
	 * Refreshed from preferences on every resume; an empty value means no email is bound.
	 */
	public String email = "";
	public LinearLayout ll_back;
		
	@Override
	public void initViews() {
		setContentView(R.layout.activity_center);
		RobotApplication.getInstance().addActivity(this);

		center_mail_name = (TextView) findViewById(R.id.center_mail_name);
		center_rl_bangding_mail = (RelativeLayout) findViewById(R.id.center_rl_bangding_mail);
		center_nichen = (TextView) findViewById(R.id.center_nichen);
		center_rl_change_psw = (RelativeLayout) findViewById(R.id.center_rl_change_psw);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
	}

	@Override
	public void setListeners() {
		center_rl_bangding_mail.setOnClickListener(this);
		center_rl_change_psw.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_rl_bangding_mail:
			Log.i(TAG, "center_rl_bangding_mail 111");
			// An empty stored email, for example after an unbind, leads to the bind page. Any
			// address shows the unbind warning instead.
			if (TextUtils.isEmpty(email)) {
				Log.i(TAG, "center_rl_bangding_mail 222");
				startActivity(new Intent(ActivityUserCenter.this,
						ActivityUserCenterBingdEmail.class));
			} else {
				showDialogWarn();
			}
			break;
		case R.id.center_rl_change_psw:
			startActivity(new Intent(ActivityUserCenter.this,
					ActivityUserCenterPswSetting.class));
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	public Dialog dialogWarn;

	private void showDialogWarn() {
		// A new dialog is built on each tap and kept in dialogWarn so onDestroy can dismiss it.
		// The listeners for both buttons are given this activity.
		dialogWarn = new Dialog(this);
		dialogWarn.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogWarn.setContentView(R.layout.dialog_email_yiyou);
		Button sure_email_warn = (Button) dialogWarn
				.findViewById(R.id.dialog_cp_btn_sure_email_warn);
		Button cancel = (Button) dialogWarn
				.findViewById(R.id.dialog_cp_btn_cancel);
		cancel.setOnClickListener(new DismissWarnClickListener(this));
		sure_email_warn.setOnClickListener(new UnbindEmailClickListener(
				ActivityUserCenter.this));
		// Touching outside the dialog closes it without unbinding.
		dialogWarn.setCanceledOnTouchOutside(true);
		dialogWarn.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on resume rather than on create, so replies go to whichever screen of this kind came
		// to the foreground last.
		BridgeService.messagePtr = this;
		Log.d(TAG, "initViews: 获取用户信息");
		NativeCaller.UserGetPropertyInfo();
		// A missing key gives "" from the default, so the mobile label is never null. The email
		// label is overwritten only when the value is non-empty, so otherwise its previous text
		// stays.
		String mobile = getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getString("mobile", "");
		center_nichen.setText(mobile);
		email = getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getString("email", "");
		if (!TextUtils.isEmpty(email)) {
			center_mail_name.setText(email);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialogWarn != null) {
			dialogWarn.dismiss();
		}
	}

	@Override
	public void NetMessage(int sourceid, int modelid, String msg, byte[] stream, int status) {
		super.NetMessage(sourceid, modelid, msg, stream, status);
		if(rsp == null) return;
		// rsp is an inherited field; when it is null after the super call, there is nothing to
		// read.
		int result = rsp.getResult();
		// Failures are only logged; the user info and the unbind update the shown email.
		if (result != 0) {
			StringBuilder builder = StringHelper.newBuilder("result != 0 rsp.getErrstr() = ");
			builder.append(rsp.getErrstr());
			Log.i(TAG, builder.toString());
		} else if (sourceid == 2007 && rsp.getInfo().get("email") != null) {
			// The user info asked for in onResume: its email is the bound one.
			runOnUiThread(new EmailInfoTask(this, rsp.getInfo().get("email").getAsString()));
		} else if (sourceid == 2009) {
			// Source 2009 with result 0 passes an empty email to the same task the user-info reply
			// uses.
			runOnUiThread(new EmailInfoTask(this, ""));
		}
	}
}
