/*
 * Lets a signed-in user change the account password. Three fields collect a first value, a new
 * password and its confirmation, and init wires each one to its own watcher or focus listener. The
 * two eye icons toggle masking on the new-password and confirmation fields. The button runs
 * changePsw, which sends command 2005 only when both new entries match after trimming. Replies
 * reach NetMessage once onResume has stored this activity in BridgeService.messagePtr; success and
 * result 10003 are each handed to a task run on the UI thread.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.robot.core.command.CommandSender;
import app.ui.devicemanage.listeners.OldPswErrorTask;
import app.ui.devicemanage.listeners.PswAgainWatcher;
import app.ui.devicemanage.listeners.PswChangedTask;
import app.ui.devicemanage.listeners.PswInputWatcher;
import app.ui.devicemanage.listeners.PswLengthFocusListener;
import app.ui.devicemanage.listeners.WifiSettingWatcher;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;

import java.util.ArrayList;

public class ActivityUserCenterPswSetting extends BaseActivity {

    public static final String TAG = "Robot/" + ActivityUserCenterPswSetting.class.getSimpleName();

    /**
     * Both flags start true, matching masked fields; each click on the matching eye icon swaps the
     * icon and transformation method and then flips its flag.
     */
    public boolean isHidden = true;
    public boolean isAgainHidden = true;

    public TextView psw_tv_forget;
    public ImageView login_psw_img_eye;
    public ImageView setting_iv_new_psw_again_eye;
    public LinearLayout ll_back;
    public Button net_setting_btn;
    /**
     * Its trimmed text is the first parameter of command 2005, sent ahead of the new password.
     */
    public EditText wifi_device_et_ssid;
    public EditText wifi_device_et_new_psw;
    public EditText setting_et_new_psw_again;
    public TextView change_psw_error;

    @Override
    public void initViews() {
        Log.d(TAG, "initViews: 用户中心    修改密码");
        // The layout is set before init so that init's findViewById calls can find the views.
        setContentView(R.layout.activity_psw_setting);
        RobotApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        wifi_device_et_ssid = (EditText) findViewById(R.id.wifi_device_et_ssid);
        wifi_device_et_new_psw = (EditText) findViewById(R.id.wifi_device_et_new_psw);
        setting_et_new_psw_again = (EditText) findViewById(R.id.setting_et_new_psw_again);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        psw_tv_forget = (TextView) findViewById(R.id.psw_tv_forget);
        login_psw_img_eye = (ImageView) findViewById(R.id.login_psw_img_eye);
        setting_iv_new_psw_again_eye = (ImageView) findViewById(R.id.setting_iv_new_psw_again_eye);
        net_setting_btn = (Button) findViewById(R.id.net_setting_btn);
        change_psw_error = (TextView) findViewById(R.id.change_psw_error);

        // The new-password field gets both a focus listener and a text watcher; the other two
        // fields get only a text watcher.
        wifi_device_et_ssid.addTextChangedListener(new PswInputWatcher(this));
        wifi_device_et_new_psw.setOnFocusChangeListener(new PswLengthFocusListener(this));
        wifi_device_et_new_psw.addTextChangedListener(new PswAgainWatcher(this));
        setting_et_new_psw_again.addTextChangedListener(new WifiSettingWatcher(this));
    }

    @Override
    public void setListeners() {
        login_psw_img_eye.setOnClickListener(this);
        setting_iv_new_psw_again_eye.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        psw_tv_forget.setOnClickListener(this);
        net_setting_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set again on every resume, so the static holds whichever activity resumed last;
        // coming back from ActivityFindPsd, which sets it too, puts this screen back.
        BridgeService.messagePtr = this;
        // Places the cursor at the end of any text already in each field.
        wifi_device_et_ssid.setSelection(wifi_device_et_ssid.getText().toString().length());
        wifi_device_et_new_psw.setSelection(wifi_device_et_new_psw.getText().toString().length());
        setting_et_new_psw_again.setSelection(setting_et_new_psw_again.getText().toString().length());

        // Gives all three inputs the typeface of psw_tv_forget.
        wifi_device_et_ssid.setTypeface(psw_tv_forget.getTypeface());
        wifi_device_et_new_psw.setTypeface(psw_tv_forget.getTypeface());
        setting_et_new_psw_again.setTypeface(psw_tv_forget.getTypeface());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_iv_new_psw_again_eye:
                // A false flag means the text is currently visible, so it is masked again and
                // shown with the hide icon; otherwise it is revealed. Example: on the first click
                // the flag is true, so the else branch shows the text and the flag becomes false.
                if (isAgainHidden == false) {
                    setting_iv_new_psw_again_eye.setImageResource(R.drawable.icon_hide_psw);
                    setting_et_new_psw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    setting_iv_new_psw_again_eye.setImageResource(R.drawable.icon_show_psw);
                    setting_et_new_psw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isAgainHidden = !isAgainHidden;
                // Keeps the cursor at the end after the transformation method is swapped.
                setting_et_new_psw_again.setSelection(setting_et_new_psw_again.getText().toString().length());
                break;
            case R.id.login_psw_img_eye:
                if (isHidden == false) {
                    login_psw_img_eye.setImageResource(R.drawable.icon_hide_psw);
                    wifi_device_et_new_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    login_psw_img_eye.setImageResource(R.drawable.icon_show_psw);
                    wifi_device_et_new_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                wifi_device_et_new_psw.setSelection(wifi_device_et_new_psw.getText().toString().length());
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.psw_tv_forget:
                // Opens the recovery flow on top of this screen without finishing it.
                startActivity(new Intent(this, ActivityFindPsd.class));
                break;
            case R.id.net_setting_btn:
                changePsw();
                break;
        }
    }

    private void changePsw() {
        Log.d(TAG, "changePsw: 修改密码");
        // The comparison is on trimmed text, so "abc1 " and "abc1" count as equal; on a mismatch
        // the error view is shown and nothing is sent.
        if (!TextUtils.equals(setting_et_new_psw_again.getText().toString().trim(), wifi_device_et_new_psw.getText().toString().trim())) {
            change_psw_error.setVisibility(View.VISIBLE);
            change_psw_error.setText(getResources().getString(R.string.new_psw_error));
            return;
        }
        // Parameter order is the first field's text, then the confirmation; the confirmation
        // equals the new password here because the check above passed.
        ArrayList<String> param = CommandSender.getInstance().newParams();
        param.add(wifi_device_et_ssid.getText().toString().trim());
        param.add(setting_et_new_psw_again.getText().toString().trim());
        CommandSender.getInstance().sendCommand(this, 2005, param);
    }

    @Override
    public void NetMessage(int msgId, int param1, String param2, byte[] buffer, int bufferLen) {
        super.NetMessage(msgId, param1, param2, buffer, bufferLen);
        // rsp comes from BaseActivity and is read only after super.NetMessage has run; a null rsp
        // ends handling.
        if (rsp == null) return;
        // Any nonzero result returns before the msgId switch, for every message id, and only 10003
        // starts a UI task; case 2005 therefore only ever sees result 0, so its inner check is
        // always true.
        if (rsp.getResult() != 0) {
            Log.d(TAG, "result != 0 rsp.getErrstr() = " + rsp.getErrstr());
            if (rsp.getResult() == 10003) {
                runOnUiThread(new OldPswErrorTask(this));
            }
            return;
        }
        switch (msgId) {
            case 2005:
                if (rsp.getResult() == 0) {
                    runOnUiThread(new PswChangedTask(this));
                }
                break;
        }
    }
}
