/*
 * Runs the first step of password recovery. The user enters an account that must be a phone number
 * or an email, and either control requests a verification code with command 2003. The account kind
 * picks the code type, 5 for a phone number and 6 for an email, and getAuthCode adds the product
 * id plus a language code for Chinese or English. NetMessage handles the 2003 reply: a failure
 * posts FindPsdResultTask to CommandSender's handler, and success opens ActivityFindPswSendCode
 * with the account as "number". errorPswTip and removeErrorPswTip keep a single red message in
 * find_psw_error.
 */
package com.welnorex.cleanrobot.ui.login;

import app.robot.core.command.CommandSender;
import app.robot.util.AppConfig;
import app.robot.util.CodeCountDownTimer;
import app.robot.core.util.InputValidator;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;
import app.login.listeners.FindPsdAccountWatcher;
import app.login.listeners.FindPsdResultTask;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

public class ActivityFindPsd extends BaseActivity {
    public static final String TAG = "Robot/" + ActivityFindPsd.class.getSimpleName();
    public CodeCountDownTimer timeCount;

    public EditText login_find_psw_edt_account;
    public EditText login_find_psw_edt_find_psw;
    public TextView login_find_psw_txt_get_find_psw;
    public Button find_psw_btn_next;
    public LinearLayout ll_back;
    public RelativeLayout find_psw_error;

    /**
     * Holds the account read by the last click; getAuthCode sends it and a successful 2003 reply
     * forwards it, so it is set before the command goes out. It starts empty.
     */
    public String userName = "";
    /**
     * Set from LanguageUtil on each getAuthCode call that finds a connection.
     */
    public String lan;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_find_psw);
        RobotApplication.getInstance().addActivity(this);

        login_find_psw_edt_account = (EditText) findView(R.id.login_find_psw_edt_account);
        login_find_psw_edt_find_psw = (EditText) findView(R.id.login_find_psw_edt_find_psw);
        login_find_psw_txt_get_find_psw = (TextView) findView(R.id.login_find_psw_txt_get_find_psw);
        find_psw_btn_next = (Button) findView(R.id.find_psw_btn_next);
        ll_back = (LinearLayout) findView(R.id.find_ll_back);
        find_psw_error = (RelativeLayout) findView(R.id.find_psw_error);
        // With a non-Chinese configuration the account icon becomes icon_code; otherwise the icon
        // from the layout stays.
        if (!AppConfig.isChinese) {
            ImageView find_psw_iv_account = (ImageView) findViewById(R.id.find_psw_iv_account);
            find_psw_iv_account.setImageResource(R.drawable.icon_code);
        }
    }

    @Override
    public void setListeners() {
        login_find_psw_txt_get_find_psw.setOnClickListener(this);
        find_psw_btn_next.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        login_find_psw_edt_account.addTextChangedListener(new FindPsdAccountWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores this activity in the static BridgeService.messagePtr each time it comes to the
        // front.
        BridgeService.messagePtr = this;

        // A saved account fills the field, puts the cursor at its end and enables the next button
        // without any typing. With no saved account only the hint is set, chosen by
        // AppConfig.isChinese, whereas getAuthCode chooses its language from LanguageUtil.
        if (!AppConfig.savedAccount.equals("")) {
            login_find_psw_edt_account.setText(AppConfig.savedAccount);
            login_find_psw_edt_account.setSelection(AppConfig.savedAccount.length());
            find_psw_btn_next.setEnabled(true);
        } else {
            if (AppConfig.isChinese) {
                login_find_psw_edt_account.setHint(getString(R.string.find_account_psw));
            } else {
                login_find_psw_edt_account.setHint(getString(R.string.find_account_psw_en));
            }
        }
        login_find_psw_edt_find_psw.setSelection(login_find_psw_edt_find_psw.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_find_psw_txt_get_find_psw:
                // Checks run in order. Empty text gets the account toast. Text that does not look
                // like an email must pass isPhoneNumber and is sent as type 5. Text that looks
                // like an email must also pass isEmail and is sent as type 6. Example: a string of
                // digits fails looksLikeEmail, passes isPhoneNumber and sends type 5. This branch
                // reads the raw text.
                userName = login_find_psw_edt_account.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                    return;
                } else if (!InputValidator.looksLikeEmail(userName)) {
                    if (!InputValidator.isPhoneNumber(userName)) {
                        Log.i(TAG, "手机号码错误");
                        ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                        return;
                    } else {
                        Log.i(TAG, "login_tv_codes----------");
                        getAuthCode(5);
                    }
                } else if (!InputValidator.isEmail(userName)) {
                    ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                    return;
                } else {
                    Log.i(TAG, "login_tv_codes---------- 2 username = " + userName);
                    getAuthCode(6);
                }
                break;
            case R.id.find_psw_btn_next:
                login_find_psw_edt_find_psw.getText().toString().trim();
                // Runs the same checks on the trimmed account, so this button also only requests a
                // code; moving on to the next screen happens in NetMessage when the reply
                // succeeds.
                userName = login_find_psw_edt_account.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                    return;
                }
                if (!InputValidator.looksLikeEmail(userName)) {
                    if (!InputValidator.isPhoneNumber(userName)) {
                        ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                        return;
                    } else {
                        getAuthCode(5);
                    }
                } else if (!InputValidator.isEmail(userName)) {
                    ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                    return;
                } else {
                    getAuthCode(6);
                }
                break;
            case R.id.find_ll_back:
                finish();
                break;
        }
    }

    private void getAuthCode(int type) {
        // If NativeCaller.NetConnctStatus reports no connection, only a toast is shown and nothing
        // is sent.
        if (NativeCaller.NetConnctStatus()) {
            List<String> param = new ArrayList<>();
            param.add(userName);
            // Parameters are the account, the type as text and the product id, then "1" for zh or
            // "2" for en. Any other language adds nothing, leaving three entries. Example: an
            // English phone request sends [account, "5", productId, "2"].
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
        } else {
            ToastUtil.getInstance().show(getString(R.string.please_check_net));
        }
    }

    @Override
    public void NetMessage(int msgId, int param1, String param2, byte[] buffer, int bufferLen) {
        super.NetMessage(msgId, param1, param2, buffer, bufferLen);
        // rsp comes from BaseActivity and is read after super.NetMessage has run; a null rsp stops
        // handling.
        if (rsp == null) return;
        switch (msgId) {
            case 2003:
                // On a nonzero result the error is logged and handling is posted to
                // CommandSender.getInstance().handler rather than done here.
                if (rsp.getResult() != 0) {
                    Log.e(TAG, "rsp.Result = " + rsp.getResult() + " rsp.getErrstr() = " + rsp.getErrstr());
                    CommandSender.getInstance().handler.post(new FindPsdResultTask(this));
                } else {
                    // userName is read when the reply arrives, so the next screen receives
                    // whatever the latest click stored.
                    Intent it = new Intent(ActivityFindPsd.this, ActivityFindPswSendCode.class);
                    it.putExtra("number", userName);
                    startActivity(it);
                }
                break;
        }
    }

    public final void errorPswTip(String str) {
        Log.e(TAG, "errorPswTip----");
        // Clearing first keeps at most one tip from this method in the container.
        removeErrorPswTip();
        TextView textView = new TextView(ActivityFindPsd.this);
        textView.setText(str);
        textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tip is inserted at index 0, at full width and wrap-content height.
        find_psw_error.addView(textView, 0, rl);
    }

    public final void removeErrorPswTip() {
        // The null and child-count checks make this do nothing before the views are found or when
        // no tip is shown.
        if (find_psw_error != null && find_psw_error.getChildCount() > 0) {
            find_psw_error.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "_login;;;   onDestroy:   ActivityFindPsd ");
    }
}
