/*
 * Second step of email binding: shows which address the code was sent to, then on tap calls
 * NativeCaller.UserBindEmail with that address and the trimmed code. Replies reach NetMessage
 * because onResume makes this activity BridgeService.messagePtr. Non-zero results are logged, and
 * result 10012 posts CodeInputAgainTask on CommandSender's handler. A zero result is not acted on
 * here.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.util.StringHelper;
import app.robot.core.command.CommandSender;
import app.ui.devicemanage.listeners.BindEmailCodeWatcher;
import app.ui.devicemanage.listeners.CodeInputAgainTask;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

public class ActivityUserCenterBingdEmailCode extends BaseActivity {
	
	public static final String TAG = StringHelper.appendSimpleName(ActivityUserCenterBingdEmailCode.class, StringHelper.newBuilder("Robot/"));
	public String email;
	public Button btn_get_code;
	public TextView yifasong_email;
	public LinearLayout ll_back;
	public TextView text_youxiang_yifa;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_verify_email);
		// getExtras() throws here when the intent carries no extras, so this page expects the
		// "email" extra put by the previous step.
		email = getIntent().getExtras().getString("email");
		yifasong_email = (TextView) findViewById(R.id.yifasong_email);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		// Despite its name, this field is the code input, and BindEmailCodeWatcher observes its
		// text.
		yifasong_email.addTextChangedListener(new BindEmailCodeWatcher(this));
		text_youxiang_yifa = (TextView) findViewById(R.id.text_youxiang_yifa);
		// The message joins the sent-to text, the address and the check-inbox text, with a space
		// between each.
		text_youxiang_yifa.setText(getResources().getString(R.string.yifasongzhi)+" "+email+" "+getResources().getString(R.string.zhuyichashou));
	}
	
	@Override
	public void setListeners() {
		ll_back.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_get_code:
			Log.d(TAG, "onClick: 输入验证码，开始绑定");
			// Leading and trailing spaces around the code are removed before sending. The address
			// is the one passed in, not re-entered on this page.
			NativeCaller.UserBindEmail(email, yifasong_email.getText().toString().trim());
			break;
		}
	}

	@Override
	public void NetMessage(int sourceid, int modelid, String msg, byte[] stream, int status) {
		super.NetMessage(sourceid, modelid, msg, stream, status);
		if(rsp == null) return;
		int result = rsp.getResult();
		if(result != 0){
			StringBuilder builder = StringHelper.newBuilder("result != 0 rsp.getErrstr() = ");
			builder.append(rsp.getErrstr());
			Log.d(TAG, builder.toString());
			// Only result 10012 brings up the code re-entry prompt; any other failure is just
			// logged.
			if(10012 == result){
				CommandSender.getInstance().handler.post(new CodeInputAgainTask(ActivityUserCenterBingdEmailCode.this));
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		BridgeService.messagePtr = this;
	}
}
