/*
 * Runs the second step of recovery: it shows where the code was sent, counts down on the resend
 * link and collects the code the user typed. The account arrives as the "number" extra from
 * ActivityFindPsd, and initData starts timeCount at once. The resend link repeats the first
 * screen's checks and command 2003, then restarts the timer and clears any error tip. The next
 * button passes the account and the trimmed code to ActivityReset without checking the code here.
 * Only failed 2003 replies are handled, by posting FindPswCodeResultTask; onDestroy cancels the
 * timer.
 */
package com.welnorex.cleanrobot.ui.login;

import app.robot.core.command.CommandSender;
import app.login.listeners.FindPswCodeResultTask;
import app.login.listeners.FindPswInputWatcher;
import app.robot.util.CodeCountDownTimer;
import app.robot.core.util.InputValidator;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;
import app.robot.util.AppConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

public class ActivityFindPswSendCode extends BaseActivity {
    public LinearLayout find_ll_back;
    public TextView login_find_psw_txt_get_find_psw;
    public Button find_psw_btn_next;
    public EditText find_psw_edt_code;
    public TextView text_youxiang_yifa_code;
    public RelativeLayout find_psw_code_error;
    public TextView text_youxiang_yifa;

    /**
     * The account from the intent extra; if the extra is absent it is null, and the resend link
     * then shows the empty-account toast because TextUtils.isEmpty treats null as empty.
     */
    public String number;
    /**
     * Created once in initData and reused, so each start, on open and on every resend, restarts
     * the same timer; onDestroy cancels it and sets it to null.
     */
    public CodeCountDownTimer timeCount;
    public String lan;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_find_psw_send_code);
        // init has to run first, because initData writes to the views and hands
        // login_find_psw_txt_get_find_psw to the timer.
        init();
        initData();
    }

    private void init() {
        find_ll_back = (LinearLayout) findViewById(R.id.find_ll_back);
        login_find_psw_txt_get_find_psw = (TextView) findViewById(R.id.login_find_psw_txt_get_find_psw);
        text_youxiang_yifa_code = (TextView) findViewById(R.id.text_youxiang_yifa_code);
        find_psw_edt_code = (EditText) findViewById(R.id.find_psw_edt_code);
        find_psw_btn_next = (Button) findViewById(R.id.find_psw_btn_next);
        find_psw_code_error = (RelativeLayout) findViewById(R.id.find_psw_code_error);
        text_youxiang_yifa = (TextView) findViewById(R.id.text_youxiang_yifa);
    }

    private void initData() {
        number = getIntent().getStringExtra("number");
        // Shows the account followed by the yifasongzhi_code string; for a phone number the second
        // label switches to yifasongzhi_phone, otherwise it keeps the layout's text.
        text_youxiang_yifa_code.setText(number + getString(R.string.yifasongzhi_code));
        if (InputValidator.isPhoneNumber(number)) {
            text_youxiang_yifa.setText(R.string.yifasongzhi_phone);
        }
        // The null check keeps a single timer bound to the resend link; it starts right away
        // because the previous screen opens this one only after a successful code request.
        if (timeCount == null)
            timeCount = new CodeCountDownTimer(this, login_find_psw_txt_get_find_psw, 91000, 1000);
        timeCount.start();
        find_psw_edt_code.addTextChangedListener(new FindPswInputWatcher(this));
    }

    @Override
    public void setListeners() {
        find_ll_back.setOnClickListener(this);
        login_find_psw_txt_get_find_psw.setOnClickListener(this);
        find_psw_btn_next.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores this activity in the static BridgeService.messagePtr on every resume.
        BridgeService.messagePtr = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_ll_back:
                finish();
                break;
            case R.id.find_psw_btn_next:
                // The code is trimmed but not checked for emptiness here; ActivityReset receives
                // both the "number" and "code" extras.
                Intent it = new Intent(ActivityFindPswSendCode.this, ActivityReset.class);
                it.putExtra("number", number);
                it.putExtra("code", find_psw_edt_code.getText().toString().trim());
                startActivity(it);
                break;
            case R.id.login_find_psw_txt_get_find_psw:
                // Uses the same rules as ActivityFindPsd: text that does not look like an email
                // must pass isPhoneNumber and is sent as type 5, and text that looks like an email
                // must pass isEmail and is sent as type 6.
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                    return;
                } else if (!InputValidator.looksLikeEmail(number)) {
                    if (!InputValidator.isPhoneNumber(number)) {
                        ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                        return;
                    } else {
                        getAuthCode(5);
                    }

                } else if (!InputValidator.isEmail(number)) {
                    ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                    return;
                } else {
                    getAuthCode(6);
                }
                break;
        }
    }

    @Override
    public void NetMessage(int msgId, int param1, String param2, byte[] buffer, int bufferLen) {
        super.NetMessage(msgId, param1, param2, buffer, bufferLen);
        if (rsp == null) return;
        switch (msgId) {
            case 2003:
                // A successful reply needs no action, because the user is already on the code
                // screen.
                if (rsp.getResult() != 0) {
                    CommandSender.getInstance().handler.post(new FindPswCodeResultTask(this));
                }
                break;
        }
    }

    public final void errorPswTip(String str) {
        // Any existing tip is removed first, so the new red tip replaces it at index 0.
        removeErrorPswTip();
        TextView textView = new TextView(ActivityFindPswSendCode.this);
        textView.setText(str);
        textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        find_psw_code_error.addView(textView, 0, rl);
    }

    public final void removeErrorPswTip() {
        // Does nothing when the container is null or already empty.
        if (find_psw_code_error != null && find_psw_code_error.getChildCount() > 0) {
            find_psw_code_error.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared so the timer does not outlive the activity.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }

    }


    private void getAuthCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> param = new ArrayList<>();
            param.add(number);
            // Same parameter layout as ActivityFindPsd: account, type, product id, then "1" for zh
            // or "2" for en, and nothing for any other language.
            param.add(type + "");
            param.add(AppConfig.productId);
            lan = LanguageUtil.getLanguage(this);
            if (lan.equals("zh")) {
                param.add("1");
            }
            if (lan.equals("en")) {
                param.add("2");
            }
            CommandSender.getInstance().sendCommand(this, 2003, param);
            // After sending, the countdown restarts and any earlier error tip is cleared; when
            // offline neither happens and only a toast is shown.
            timeCount.start();
            removeErrorPswTip();
        } else {
            ToastUtil.getInstance().show(getString(R.string.please_check_net));
        }
    }

}
