/*
 * Runs the user registration form. onClick reads the account, password and repeat fields and
 * checks them in a fixed order; any failed check shows one toast or an inline red tip and stops,
 * and a parameter list reaches CommandSender only when every check passes. The account text picks
 * the path: text that InputValidator.looksLikeEmail accepts must also pass isEmail, and anything
 * else must pass isPhoneNumber. The public fields hold the views and the last values read, and
 * each watcher and focus listener in setListeners is given the activity itself, so they can reach
 * that state. NetMessage does not handle replies inline but hands failures and successes to
 * separate task objects.
 */
package com.welnorex.cleanrobot.ui.login;

import app.robot.core.command.CommandSender;
import app.login.listeners.RegisterPswAgainFocusListener;
import app.login.listeners.RegisterPswInputWatcher;
import app.login.listeners.RegisterPswCodeWatcher;
import app.login.listeners.RegisterPswFocusListener;
import app.login.listeners.RegisterPswAgainInputWatcher;
import app.login.listeners.RegisterResultTask;
import app.login.listeners.RegisterSuccessTask;
import app.login.listeners.RegisterUserInputWatcher;
import app.robot.util.AppConfig;
import app.robot.util.CodeCountDownTimer;
import app.robot.core.util.InputValidator;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration screen. With AppConfig.isChinese it sends command 2010 to request a code
 * and 2011 to register with that code; otherwise it registers directly with command 180. Server
 * replies arrive through NetMessage once onResume has made this activity the BridgeService target.
 */
public class ActivityRegisterUser extends BaseActivity {

    public static final String TAG = "Robot/" + ActivityRegisterUser.class.getSimpleName();
    public TextView register_tv_login;
    public EditText register_psw_edt_account;
    public EditText register_psw_edt_code;
    public TextView register_psw_txt_get_code;
    public Button register_psw_btn;
    public ImageView register_login_psw_img_eye;
    public LinearLayout register_psw_ll_find_psw;
    public LinearLayout register_psw_ll_find_psw_again;
    public EditText register_login_psw_edt_psw;
    public ImageView register_login_psw_img_eye_again;
    public EditText register_login_psw_edt_psw_again;
    public RelativeLayout register_user_error;
    public LinearLayout ll_back;
    public ImageView img_sure_protocol;
    public TextView tv_sure_protocol;
    public String lan;
    /**
     * Account text last read by onClick; getAuthCode sends this value, so onClick must set it
     * before the code request goes out.
     */
    public String userName = "";
    /**
     * Verification code, read only on the Chinese registration path.
     */
    public String edit_code = "";
    public String psw;
    public String psw_again = "";
    /**
     * Countdown bound to the get-code text view; it is created only in the Chinese layout and
     * started by getAuthCode after each code request.
     */
    public CodeCountDownTimer timeCount;
    /**
     * Each flag is true while its password field masks its text; an eye click switches the field
     * first and then flips the flag.
     */
    public boolean isHidden = true, isHidden_Again = true;
    /**
     * Protocol agreement state; it starts true, and while it is false the register button is
     * disabled.
     */
    public boolean FLAG_SURE = true;
    /**
     * Binds every view first, then adapts the layout to AppConfig.isChinese. The Chinese layout
     * shows the code row, its divider and the countdown. The other layout swaps the account icon
     * and hides the code row with INVISIBLE, so the row still takes up its space. Both layouts
     * show the repeat-password field.
     */
    @Override
    public void initViews() {

        setContentView(R.layout.activity_register_user);
        register_tv_login = (TextView) findView(R.id.register_tv_login);
        register_psw_edt_account = (EditText) findView(R.id.register_psw_edt_account);
        register_psw_edt_code = (EditText) findView(R.id.register_psw_edt_code);
        register_psw_txt_get_code = (TextView) findView(R.id.register_psw_txt_get_code);
        register_psw_btn = (Button) findView(R.id.register_psw_btn);
        ll_back = (LinearLayout) findView(R.id.register_ll_back);
        register_login_psw_edt_psw = (EditText) findView(R.id.register_login_psw_edt_psw);
        register_login_psw_img_eye = (ImageView) findView(R.id.register_login_psw_img_eye);
        register_login_psw_edt_psw_again = (EditText) findView(R.id.register_login_psw_edt_psw_again);
        register_login_psw_img_eye_again = (ImageView) findView(R.id.register_login_psw_img_eye_again);
        register_user_error = (RelativeLayout) findView(R.id.register_user_error);
        register_psw_ll_find_psw = (LinearLayout) findView(R.id.register_psw_ll_find_psw);
        img_sure_protocol = (ImageView) findView(R.id.img_sure_protocol);
        tv_sure_protocol = (TextView) findView(R.id.tv_sure_protocol);

        if(AppConfig.isChinese){
            // The null check keeps a second initViews call from replacing an existing timer; 91 *
            // 1000 gives 91000 as the span argument.
            if(timeCount==null){
                timeCount = new CodeCountDownTimer(this, register_psw_txt_get_code, 91 * 1000, 1000);
            }
            register_psw_edt_account.setHint(R.string.hint_account);
            register_login_psw_edt_psw_again.setVisibility(View.VISIBLE);
            register_psw_ll_find_psw.setVisibility(View.VISIBLE);
            findViewById(R.id.line4).setVisibility(View.VISIBLE);
        }else {
            ((ImageView)findViewById(R.id.register_iv_account)).setImageResource(R.drawable.icon_code);
            register_psw_edt_account.setHint(R.string.hint_account_en);
            register_psw_ll_find_psw.setVisibility(View.INVISIBLE);
            register_login_psw_edt_psw_again.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Routes every click registered in setListeners by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv_login:
                finish();
                break;
            case R.id.tv_sure_protocol:
                Intent intent = new Intent(this,ActivityProtocol.class);
                startActivity(intent);
                break;
            // Flips agreement: the icon and the register button's enabled state follow the new
            // FLAG_SURE value.
            case R.id.img_sure_protocol:
                if (!FLAG_SURE){
                    img_sure_protocol.setImageResource(R.drawable.icon_agree);
                    tv_sure_protocol.setTextColor(getResources().getColor(R.color.color_text_blue));
                    register_psw_btn.setEnabled(true);
                    FLAG_SURE = true;
                }else {
                    img_sure_protocol.setImageResource(R.drawable.icon_agree_disable);
                    tv_sure_protocol.setTextColor(getResources().getColor(R.color.color_text_blue));
                    register_psw_btn.setEnabled(false);
                    FLAG_SURE = false;
                }
                break;
            // Picks the code channel from the account format. A value that does not look like an
            // email must be a phone number and requests authType 1. An email-looking value must
            // pass isEmail and requests authType 2. A value that fails its check gets the matching
            // toast, and nothing is sent.
            case R.id.register_psw_txt_get_code:
                userName = register_psw_edt_account.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                } else {
                    if (!InputValidator.looksLikeEmail(userName)) {
                        if (InputValidator.isPhoneNumber(userName)) {
                            Log.i(TAG, "_login;;;   login_tv_codes----------");
                            getAuthCode(1);
                        } else {
                            Log.i(TAG, "_login;;;  手机号码错误");
                            ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                        }
                    } else {
                        if (InputValidator.isEmail(userName)) {
                            Log.i(TAG, "_login;;;   login_tv_codes---------- 2 username = " + userName);
                            getAuthCode(2);
                        } else
                            ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                    }
                }
                break;
            // Register: the account is validated the same way as for the code request, and each
            // invalid case returns early so nothing is sent.
            case R.id.register_psw_btn:
                userName = register_psw_edt_account.getText().toString().trim();
                psw = register_login_psw_edt_psw.getText().toString().trim();
                psw_again = register_login_psw_edt_psw_again.getText().toString().trim();
                if(TextUtils.isEmpty(userName)){
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                } else {
                    if (!InputValidator.looksLikeEmail(userName)) {
                        if (!InputValidator.isPhoneNumber(userName)) {
                            ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                            return;
                        }
                    } else {
                        if (!InputValidator.isEmail(userName)) {
                            ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                            return;
                        }
                    }
                    // On the Chinese path the checks run in this order: password not empty, both
                    // fields at least 6 characters, both fields equal, then code not empty. The
                    // repeat field needs no separate empty check because the length test already
                    // rejects it. Example: "abc123" and "abc124" pass the length test and fail the
                    // match, so the inline tip appears and the code is never read into the
                    // request.
                    if(AppConfig.isChinese){
                        edit_code = register_psw_edt_code.getText().toString().trim();
                        if(!TextUtils.isEmpty(psw)){
                            if (psw.length() >= 6 && psw_again.length() >= 6) {
                                if (!TextUtils.equals(psw, psw_again)) {
                                    errorPswTip(getResources().getString(R.string.new_psw_error));
                                } else {
                                    // Parameter order sent with 2011: account, password, code,
                                    // productId, then the language flag.
                                    ArrayList<String> params = CommandSender.getInstance().newParams();
                                    params.add(userName);
                                    params.add(psw);
                                    if(!TextUtils.isEmpty(edit_code)){
                                        params.add(edit_code);
                                        params.add((AppConfig.productId)+"");
                                        String language = LanguageUtil.getLanguage(this);
                                        // Only zh and en add a flag (1 and 2); any other language
                                        // sends the list one item shorter.
                                        if (language.equals("zh")) {
                                            params.add("1");
                                        }
                                        if (language.equals("en")) {
                                            params.add("2");
                                        }
                                        Log.d(TAG, "_login;;;   onClick: " + userName + "code " + " " + edit_code);
                                        CommandSender.getInstance().sendCommand(this, 2011, params);
                                    }else {
                                        ToastUtil.getInstance().show(getString(R.string.hint_code));
                                    }
                                }
                            } else {
                                ToastUtil.getInstance().show(getString(R.string.psw_length));
                            }

                        }else {
                            ToastUtil.getInstance().show(getString(R.string.psw_not_null));
                        }
                    }else{
                        // A second account check for this path accepts only an email, so a valid
                        // phone number that passed the checks above is still refused with the
                        // email toast.
                        if (InputValidator.looksLikeEmail(userName)) {
                            if (!InputValidator.isEmail(userName)) {
                                ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                                return;
                            }
                        }else{
                            ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                            return;
                        }
                        // Same password rules as the Chinese path but with no code, and here both
                        // fields are checked for emptiness explicitly.
                        if(!TextUtils.isEmpty(psw)&&!TextUtils.isEmpty(psw_again)){
                            if (psw.length() >= 6 && psw_again.length() >= 6) {
                                if (!TextUtils.equals(psw, psw_again)) {
                                    errorPswTip(getResources().getString(R.string.new_psw_error));
                                } else {

                                    // Parameter order sent with 180: account, password, productId,
                                    // then the language flag when the language is zh or en.
                                    ArrayList<String> params = CommandSender.getInstance().newParams();
                                    params.add(userName);
                                    params.add(psw);
                                    params.add((AppConfig.productId)+"");;

                                    String language = LanguageUtil.getLanguage(this);
                                    if (language.equals("zh")) {
                                        params.add("1");
                                    }
                                    if (language.equals("en")) {
                                        params.add("2");
                                    }
                                    Log.d(TAG, "_login;;;   onClick: " + userName);
                                    CommandSender.getInstance().sendCommand(this, 180, params);
                                }
                            } else {
                                ToastUtil.getInstance().show(getString(R.string.psw_length));
                            }

                        }else {
                            ToastUtil.getInstance().show(getString(R.string.psw_not_null));
                        }
                    }
                }

                break;
            case R.id.register_ll_back:
                finish();
                break;
            // Eye toggle for the repeat field: a masked field switches to plain text with
            // HideReturnsTransformationMethod, and a visible one goes back to
            // PasswordTransformationMethod. The account field's typeface is reapplied either way
            // so both fields share one font.
            case R.id.register_login_psw_img_eye_again:
                if (!isHidden_Again) {
                    register_login_psw_img_eye_again.setImageResource(R.drawable.icon_hide_psw);
                    register_login_psw_edt_psw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_login_psw_edt_psw_again.setTypeface(register_psw_edt_account.getTypeface());
                } else {
                    register_login_psw_img_eye_again.setImageResource(R.drawable.icon_show_psw);
                    register_login_psw_edt_psw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_login_psw_edt_psw_again.setTypeface(register_psw_edt_account.getTypeface());
                }
                // Puts the cursor back at the end of the text after the switch.
                register_login_psw_edt_psw_again.setSelection(register_login_psw_edt_psw_again.getText().toString().length());
                isHidden_Again = !isHidden_Again;
                break;
            // Same toggle for the first password field, driven by isHidden.
            case R.id.register_login_psw_img_eye:
                if (!isHidden) {
                    register_login_psw_img_eye.setImageResource(R.drawable.icon_hide_psw);
                    register_login_psw_edt_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_login_psw_edt_psw.setTypeface(register_psw_edt_account.getTypeface());
                } else {
                    register_login_psw_img_eye.setImageResource(R.drawable.icon_show_psw);
                    register_login_psw_edt_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_login_psw_edt_psw.setTypeface(register_psw_edt_account.getTypeface());
                }
                register_login_psw_edt_psw.setSelection(register_login_psw_edt_psw.getText().toString().length());
                isHidden = !isHidden;
                break;
            default:
                break;
        }
    }

    /**
     * Wires clicks to onClick and attaches the text watchers and focus listeners, each built with
     * this activity. The views must already be bound by initViews, since every call here
     * dereferences them.
     */
    @Override
    public void setListeners() {
        register_tv_login.setOnClickListener(this);
        register_psw_txt_get_code.setOnClickListener(this);
        register_psw_btn.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        register_login_psw_img_eye.setOnClickListener(this);
        register_login_psw_img_eye_again.setOnClickListener(this);
        img_sure_protocol.setOnClickListener(this);
        tv_sure_protocol.setOnClickListener(this);
        register_psw_edt_account.addTextChangedListener(new RegisterUserInputWatcher(this));
        register_login_psw_edt_psw.addTextChangedListener(new RegisterPswInputWatcher(this));
        register_psw_edt_code.addTextChangedListener(new RegisterPswCodeWatcher(this));
        register_login_psw_edt_psw_again.addTextChangedListener(new RegisterPswAgainInputWatcher(this));
        register_login_psw_edt_psw.setOnFocusChangeListener(new RegisterPswFocusListener(this));
        register_login_psw_edt_psw_again.setOnFocusChangeListener(new RegisterPswAgainFocusListener(this));
    }

    /**
     * Makes this activity the single BridgeService message target, so replies reach NetMessage
     * only while it is the last activity to resume. It then moves each cursor to the end and gives
     * both password fields the account field's typeface.
     */
    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = this;
        register_psw_edt_account.setSelection(register_psw_edt_account.getText().toString().length());
        register_login_psw_edt_psw.setSelection(register_login_psw_edt_psw.getText().toString().length());
        register_login_psw_edt_psw_again.setSelection(register_login_psw_edt_psw_again.getText().toString().length());
        register_login_psw_edt_psw.setTypeface(register_psw_edt_account.getTypeface());
        register_login_psw_edt_psw_again.setTypeface(register_psw_edt_account.getTypeface());
    }

    /**
     * Shows one red tip in register_user_error; any earlier child is removed first, so at most one
     * tip is visible at a time.
     */
    public final void errorPswTip(String errorMsg) {
        Log.e(TAG, "errorPswTip----");
        try {
            Log.e(TAG, "errorPswTip----");
            if (register_user_error != null) {
                if (register_user_error.getChildCount() > 0)
                    register_user_error.removeAllViews();
            }
            TextView errTextView = new TextView(this);
            errTextView.setText(errorMsg);
            errTextView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            register_user_error.addView(errTextView, 0, params);
        }catch (Exception e){
            // the tip is optional, failures are ignored
        }
    }
    /**
     * Clears the inline tip if one is showing; getAuthCode calls it after a code request, and it
     * is public so other holders of the activity can call it too.
     */
    public final void removeErrorPswTip(){
        if (register_user_error != null) {
            if (register_user_error.getChildCount() > 0)
                register_user_error.removeAllViews();
        }
    }
    /**
     * Cancels and drops the countdown so it stops driving the text view once the activity is gone.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "_login;;;   onDestroy:   ActivityRegisterUser ");
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Runs after BaseActivity's own NetMessage handling; rsp is the response field it reads, and a
     * null rsp means there is nothing to act on. Any non-zero result posts RegisterResultTask to
     * CommandSender's handler and returns, whichever command it answered. The index, not cmd,
     * decides which success applies.
     */
    @Override
    public void NetMessage(int index, int cmd, String value, byte[] buffer, int len) {
        super.NetMessage(index, cmd, value, buffer, len);
        Log.d(TAG, "_login;;;  NetMessage: json数据回调");
        if (rsp == null) {
            return;
        }
        if (rsp.getResult() != 0) {
            Log.e(TAG, "rsp.Result = " + rsp.getResult() + " rsp.getErrstr() = " + rsp.getErrstr());
            CommandSender.getInstance().handler.post(new RegisterResultTask(this));
            return;
        }
        // A successful 2011 (registration with a code) or 180 (without one) leads to the success
        // task. A successful reply to 2010 (code sent) causes no action here.
        if (index == 2011 || index == 180) {
            runOnUiThread(new RegisterSuccessTask(this));
        }
    }
    /**
     * Sends the code request only when NativeCaller reports a connection; otherwise it shows a
     * toast and the countdown does not start. authType is 1 for a phone and 2 for an email, as
     * chosen by onClick. Params are account, authType, productId, then the language flag. The
     * countdown starts right after sending, without waiting for the reply, and any inline tip is
     * then cleared.
     */
    private void getAuthCode(int authType){
        if(NativeCaller.NetConnctStatus()){
            List<String> params = new ArrayList<>();
            params.add(userName);
            params.add(authType+"");
            params.add(AppConfig.productId);
            // language code expected by the server: 1 = Chinese, 2 = English
            String language = LanguageUtil.getLanguage(this);
            if (language.equals("zh")) {
                params.add("1");
            }
            if (language.equals("en")) {
                params.add("2");
            }
            CommandSender.getInstance().sendCommand(this, 2010, params);
            timeCount.start();
            removeErrorPswTip();
        }else {
            ToastUtil.getInstance().show(getString(R.string.please_check_net));
        }

    }
}
