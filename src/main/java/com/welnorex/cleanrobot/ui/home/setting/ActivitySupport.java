/*
 * Offers phone and email support. The phone row checks CALL_PHONE on API 23 and above before
 * showing a full-width confirmation dialog. The mail row opens a mail composer to a fixed address,
 * and the back row finishes. The dialog's buttons get CloseHeadDialogListener and
 * TakeMobileClickListener, both given this activity. takeMobile places the call to the number in
 * the phone_number string. setHeadDialog and mDialogView are replaced on each showDialogCall, so
 * bindDialogEvent must run after mDialogView is inflated.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.ui.devicemanage.listeners.CloseHeadDialogListener;
import app.ui.devicemanage.listeners.TakeMobileClickListener;
import app.robot.util.ToastUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;

/**
 * @Description 在线求助页面
 */
public class ActivitySupport extends BaseActivity {

	public LinearLayout support_rl_mobile;
	public RelativeLayout support_rl_mail;

	/**
	 * 弹出框
	 */
	public Dialog setHeadDialog;
	public View mDialogView;

	public LinearLayout ll_back;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_support);
		support_rl_mobile = (LinearLayout) findViewById(R.id.support_rl_mobile);
		support_rl_mail = (RelativeLayout) findViewById(R.id.support_rl_mail);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
	}

	@Override
	public void setListeners() {
		support_rl_mobile.setOnClickListener(this);
		support_rl_mail.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	/**
	 * @Description 绑定拨号提示框事件
	 */
	private void bindDialogEvent() {
		// Looks up the buttons inside the current mDialogView, so the listeners bind to the dialog
		// that was just shown.
		TextView btn_close = (TextView) mDialogView.findViewById(R.id.dialog_phone_btn_cancle);
		TextView btn_confirm = (TextView) mDialogView.findViewById(R.id.dialog_phone_btn_call);
		btn_close.setOnClickListener(new CloseHeadDialogListener(ActivitySupport.this));
		btn_confirm.setOnClickListener(new TakeMobileClickListener(ActivitySupport.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.support_rl_mobile:
			// 6.0判断手机权限--拨打电话
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getCallPermission();
			} else {
				showDialogCall();
			}
			break;
		case R.id.support_rl_mail:
			sendMail();
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	/**
	 * @Description 获取手机权限--拨打电话
	 */
	private void getCallPermission() {
		try {
			// There are three outcomes. If the permission is granted, the dialog is shown. If it
			// is denied and the rationale flag is set, a toast appears and this app's system
			// settings page opens. Otherwise the system permission prompt is requested with code
			// 1.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// 没有拨打电话的权限
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
					// 引导用户手动开启
					ToastUtil.getInstance().show(getString(R.string.please_authorize));
					Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					mIntent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivity(mIntent);
				} else {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, MY_PERMISSIONS_REQUEST_CALL_PHONE);
				}
			} else {
				showDialogCall();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @Description 弹出拨打电话对话框
	 */
	private void showDialogCall() {
		// The dialog is shown first and its window content replaced afterwards, so the inflated
		// layout replaces the AlertDialog's own contents.
		setHeadDialog = new AlertDialog.Builder(ActivitySupport.this, R.style.Theme_Light_Dialog).create();
		setHeadDialog.show();// 显示对话框
		mDialogView = View.inflate(getApplicationContext(), R.layout.dialog_call_phone, null);
		setHeadDialog.getWindow().setContentView(mDialogView);// 把布局放到对话框中
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = setHeadDialog.getWindow().getAttributes();// 获得对话框的属性
		// MATCH_PARENT width stretches the dialog across the screen, while WRAP_CONTENT height
		// lets it grow only as tall as the layout.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度充满屏幕
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度自适应内容
		setHeadDialog.getWindow().setAttributes(lp);
		bindDialogEvent();
	}

	private void sendMail() {
		// ACTION_SENDTO with a mailto URI restricts the handlers to email apps.
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(Uri.parse("mailto:" + "service@vendor.example"));
		startActivity(data);
	}

	// 拨打电话
	public final void takeMobile() {
		String mobile = getString(R.string.phone_number);
		Intent receptionist = new Intent();
		// ACTION_CALL dials without the dialer's confirmation step and needs CALL_PHONE, which is
		// why the permission check and dialog come first.
		receptionist.setAction(Intent.ACTION_CALL);
		receptionist.setData(Uri.parse(("tel:") + mobile));
		startActivity(receptionist);
	}
}
