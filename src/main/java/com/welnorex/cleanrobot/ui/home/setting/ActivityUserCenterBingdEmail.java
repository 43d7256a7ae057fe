/*
 * The address field is observed by BindEmailWatcher and checked with InputValidator.isEmail when
 * the button is tapped. A valid address is sent as command 2010 through CommandSender. The code
 * page then opens at once with the address as the "email" extra, without waiting for a reply.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.ui.devicemanage.listeners.BindEmailWatcher;
import app.robot.core.util.InputValidator;
import app.robot.util.ToastUtil;
import app.robot.core.command.CommandSender;
import app.robot.core.util.LanguageUtil;
import app.robot.util.AppConfig;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of email binding: checks the address format, asks the cloud to mail a code to it
 * (auth type 2, as on the register page), then passes it on to the code entry page.
 */
public class ActivityUserCenterBingdEmail extends BaseActivity {

	public LinearLayout ll_back;
	public Button btn_get_code;
	public EditText bind_edt_email;

	@Override
	public void initViews() {

		setContentView(R.layout.activity_bind_email);
		RobotApplication.getInstance().addActivity(this);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		bind_edt_email = (EditText) findViewById(R.id.bind_edt_email);
		bind_edt_email.addTextChangedListener(new BindEmailWatcher(this));
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
	}

	@Override
	public void setListeners() {
		btn_get_code.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_get_code:
			boolean isEmail = InputValidator.isEmail(bind_edt_email.getText().toString());
			if (isEmail) {
				String email = bind_edt_email.getText().toString();
				List<String> params = new ArrayList<>();
				params.add(email);
				// The parameters go in this order: the address, "2", the product id, then the
				// language flag.
				params.add("2");
				params.add(AppConfig.productId);
				// The flag is "1" when the language is "zh" and "2" otherwise, so "en" gives "2".
				params.add(LanguageUtil.getLanguage(this).equals("zh") ? "1" : "2");
				// The next page starts right after sending, so a failed 2010 request is not
				// reported on this screen.
				CommandSender.getInstance().sendCommand(this, 2010, params);
				// 点击后进入验证页面
				Intent intent = new Intent(ActivityUserCenterBingdEmail.this,
						ActivityUserCenterBingdEmailCode.class);
				intent.putExtra("email", email);
				startActivity(intent);
			} else {
				// Input that fails the format check only shows a toast and stays on this page.
				ToastUtil.getInstance().show(
						getResources().getString(R.string.correct_emial));
			}
			break;
		}

	}
}
