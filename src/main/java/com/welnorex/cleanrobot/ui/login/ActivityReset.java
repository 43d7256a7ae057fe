/*
 * Sets a new password for an account whose number and code arrive as the "number" and "code"
 * Intent extras, which initViews reads. The reset button sends them together with the new password
 * as command 2006. Both password fields must be non-empty and equal, and no minimum length is
 * checked here. Replies reach NetMessage once onResume makes this activity the BridgeService
 * target; a failure goes to ResetResultTask on CommandSender's handler, and a 2006 success goes to
 * ResetSuccessTask on the UI thread. showResetPswSuccessDialog builds a confirmation dialog that
 * this activity keeps until onDestroy.
 */
package com.welnorex.cleanrobot.ui.login;

import app.robot.core.command.CommandSender;
import app.login.listeners.ResetDialogClickListener;
import app.login.listeners.ResetPswInputWatcher;
import app.login.listeners.ResetPswFocusListener;
import app.login.listeners.ResetPswAgainInputWatcher;
import app.login.listeners.ResetResultTask;
import app.login.listeners.ResetSuccessTask;
import app.robot.util.AppConfig;
import app.robot.util.CustomDialog;
import app.robot.util.ToastUtil;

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
import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.ArrayList;

public class ActivityReset extends BaseActivity {
    public static final String TAG = "Robot/" + ActivityReset.class.getSimpleName();
    public LinearLayout ll_back;
    public Button fragment_psw_btn_login;
    public ImageView login_psw_img_eye, reset_login_psw_img_eye_again;
    public EditText login_psw_edt_psw,reset_login_psw_edt_psw_again;
    public TextView reset_tv_title;
    public RelativeLayout reset_psw_error;
    /**
     * Number and code from the launching Intent, sent unchanged as the first two parameters of
     * 2006.
     */
    public String number;
    public String code;
    /**
     * Each flag is true while its password field masks its text.
     */
    public boolean  isHidden = true,isHiddenAgain = true;
    /**
     * Success dialog, created on first use, reused after that and dismissed in onDestroy.
     */
    public CustomDialog dialogSetOK;
    /**
     * Registers the activity with RobotApplication and reads the Intent extras while the views are
     * bound, so number and code are set before any click can send them.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_reset_psw);
        RobotApplication.getInstance().addActivity(this);

        number = getIntent().getStringExtra("number");
        code = getIntent().getStringExtra("code");

        ll_back = (LinearLayout) findView(R.id.reset_ll_back);
        fragment_psw_btn_login = (Button) findView(R.id.reset_fragment_psw_btn_login);
        login_psw_img_eye = (ImageView) findView(R.id.reset_login_psw_img_eye);
        login_psw_edt_psw = (EditText) findView(R.id.reset_login_psw_edt_psw);
        reset_login_psw_edt_psw_again = (EditText) findView(R.id.reset_login_psw_edt_psw_again);
        reset_login_psw_img_eye_again = (ImageView) findView(R.id.reset_login_psw_img_eye_again);
        reset_psw_error = (RelativeLayout) findView(R.id.reset_psw_error);
        reset_tv_title = (TextView) findView(R.id.reset_tv_title);



    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_ll_back:
                finish();
                break;
            // Builds the list before validation, so its order is number, code, new password,
            // productId. When the fields are empty or differ, the list is dropped and nothing is
            // sent. Example: "secret1" in both fields sends number, code, "secret1", productId.
            case R.id.reset_fragment_psw_btn_login:
                ArrayList<String> params = CommandSender.getInstance().newParams();
                params.add(number);
                params.add(code);

                String psw = login_psw_edt_psw.getText().toString().trim();
                String psw_again = reset_login_psw_edt_psw_again.getText().toString().trim();
                if(!TextUtils.isEmpty(psw)&&!TextUtils.isEmpty(psw_again)){
                    if (!TextUtils.equals(psw,psw_again)) {
                        errorPswTip(getResources().getString(R.string.new_psw_error));
                    } else {
                        params.add(psw);
                        params.add(AppConfig.productId);
                        Log.d(TAG, "_login;;;   onClick: "+ number + "code " + " " + code);
                        CommandSender.getInstance().sendCommand(this, 2006, params);


                    }

                }else {
                    ToastUtil.getInstance().show(getString(R.string.hint_new_psw));
                }
                break;
            // Eye toggle: a masked field switches to plain text and a visible one goes back to a
            // password mask; no typeface is reapplied here, and the cursor returns to the end.
            case R.id.reset_login_psw_img_eye:
                if (!isHidden) {
                    login_psw_img_eye.setImageResource(R.drawable.icon_hide_psw);
                    login_psw_edt_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    login_psw_img_eye.setImageResource(R.drawable.icon_show_psw);
                    login_psw_edt_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                login_psw_edt_psw.setSelection(login_psw_edt_psw.getText().toString().length());
                isHidden = !isHidden;
                break;
            // Same toggle for the repeat field, driven by isHiddenAgain.
            case R.id.reset_login_psw_img_eye_again:
                if (!isHiddenAgain) {
                    reset_login_psw_img_eye_again.setImageResource(R.drawable.icon_hide_psw);
                    reset_login_psw_edt_psw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    reset_login_psw_img_eye_again.setImageResource(R.drawable.icon_show_psw);
                    reset_login_psw_edt_psw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                reset_login_psw_edt_psw_again.setSelection(reset_login_psw_edt_psw_again.getText().toString().length());
                isHiddenAgain = !isHiddenAgain;
                break;
            default:
                break;
        }
    }

    /**
     * Wires clicks to onClick and attaches the text watchers and the focus listener, each built
     * with this activity.
     */
    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        login_psw_img_eye.setOnClickListener(this);
        fragment_psw_btn_login.setOnClickListener(this);
        reset_login_psw_img_eye_again.setOnClickListener(this);
        login_psw_edt_psw.setOnFocusChangeListener(new ResetPswFocusListener(this));
        // The focus listener is set only on the first field.
        login_psw_edt_psw.addTextChangedListener(new ResetPswInputWatcher(this));
        reset_login_psw_edt_psw_again.addTextChangedListener(new ResetPswAgainInputWatcher(this));
    }

    /**
     * Makes this activity the BridgeService message target, moves both cursors to the end and
     * gives both password fields the title's typeface.
     */
    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = this;
        login_psw_edt_psw.setSelection(login_psw_edt_psw.getText().toString().length());
        login_psw_edt_psw.setTypeface(reset_tv_title.getTypeface());
        reset_login_psw_edt_psw_again.setSelection(reset_login_psw_edt_psw_again.getText().toString().length());
        reset_login_psw_edt_psw_again.setTypeface(reset_tv_title.getTypeface());
    }

    /**
     * Shows one red tip under the fields; removeErrorPswTip runs first, so at most one tip is
     * visible.
     */
    public final void errorPswTip(String errorMsg) {
        Log.e(TAG, "errorPswTip----");
        removeErrorPswTip();
        TextView errTextView = new TextView(this);
        errTextView.setText(errorMsg);
        errTextView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reset_psw_error.addView(errTextView, 0, params);
    }
    public final void removeErrorPswTip() {
        if (reset_psw_error != null && reset_psw_error.getChildCount() > 0)
            reset_psw_error.removeAllViews();
    }

    /**
     * Dismisses and drops the success dialog so it does not stay on screen after the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialogSetOK!=null){
            dialogSetOK.dismiss();
            dialogSetOK = null;
        }
    }

    /**
     * Reuses the same dialog across calls and sets its message and confirm button each time; the
     * button's action lives in ResetDialogClickListener.
     */
    public final void showResetPswSuccessDialog(){
        if(dialogSetOK==null){
            dialogSetOK = new CustomDialog(this);
        }
        dialogSetOK.setMessage(getString(R.string.dialog_reset_psw_success));
        dialogSetOK.setConfirmButton(getString(R.string.text_confirm), new ResetDialogClickListener(this));
        dialogSetOK.show();
    }
    /**
     * Runs after BaseActivity's handling, and a null rsp means nothing to act on. Any non-zero
     * result posts ResetResultTask and returns. Only a successful reply whose index is 2006 runs
     * ResetSuccessTask on the UI thread; other successful replies do nothing.
     */
    @Override
    public void NetMessage(int index, int cmd, String value, byte[] buffer, int len) {
        super.NetMessage(index, cmd, value, buffer, len);
        Log.d(TAG, "NetMessage: json数据回调");
        if (rsp == null) {
            return;
        }
        if (rsp.getResult() != 0) {
            Log.e(TAG, "result != 0" + " rsp.getErrstr() = " + rsp.getErrstr());
            CommandSender.getInstance().handler.post(new ResetResultTask(this));
            return;
        }
        if(index==2006){
                runOnUiThread(new ResetSuccessTask(this));
        }
    }
}
