/*
 * Runs the verification-code login page. It checks the typed account as an email or a phone
 * number, sends a code request command and starts a countdown on the get-code text. Later it sends
 * a login command with the account and the typed code. The agreement toggle writes the static
 * ActivityWelcome.FLAG_SURE, which sets the submit button here and which refreshProtocolState
 * reads again when the page is shown, so both login pages share one agreement state. Server errors
 * come in through showErrorTip, which draws one red line in errorLayout; clearErrorTip and a
 * successful code request remove it.
 */
package app.login.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.preference.PreferenceUtil;
import app.robot.core.command.CommandSender;
import app.robot.util.AppConfig;
import app.robot.util.CodeCountDownTimer;
import app.robot.core.util.InputValidator;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;

/**
 * The fragment is its own click listener: onClick switches on the view id for the six views
 * registered in onCreateView.
 */
public class FragmentLoginByCode extends Fragment implements View.OnClickListener {
    public static final String TAG = "Robot/" + FragmentLoginByCode.class.getSimpleName();

    public Button submitButton;
    public TextView getCodeText;
    public EditText accountEdit;
    public EditText codeEdit;
    /**
     * Holds the typed code, read from codeEdit only when submit is clicked, and sent in the second
     * slot of the 2001 command.
     */
    public String code = "";
    public String language;
    /**
     * Holds the account from the last get-code or submit click. requestCode sends this value, so
     * it must be set before that call. The get-code path stores it untrimmed and the submit path
     * stores it trimmed.
     */
    public String accountText = "";
    public TextView forgetText;
    public CodeCountDownTimer countDownTimer;// 计时器

    public ImageView protocolCheck;
    public TextView protocolText;
    public RelativeLayout errorLayout;
    /**
     * Holds the trimmed account text captured in onResume.
     */
    public String lastAccount;
    public TextView registerText;

    /**
     * Static accessor for the submit button, for callers that hold only the fragment reference.
     */
    public static Button getSubmitButton(FragmentLoginByCode fragment) {
        return fragment.submitButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root element's layout_* attributes are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_login_by_code, null);

        errorLayout = view.findViewById(R.id.error_code);

        accountEdit = view.findViewById(R.id.login_code_edt_account);

        protocolText = view.findViewById(R.id.tv_sure_protocol);
        protocolCheck = view.findViewById(R.id.img_sure_protocol);
        codeEdit = (EditText) view.findViewById(R.id.login_code_edt_code);
        getCodeText = (TextView) view.findViewById(R.id.login_code_txt_get_code);
        submitButton = (Button) view.findViewById(R.id.fragment_find_psw_btn_code);
        forgetText = view.findViewById(R.id.login_code_tv_forget);
        registerText = view.findViewById(R.id.login_code_tv_register);

        getCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        protocolCheck.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);

        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeInputWatcher(this));

        // The timer is created only while the field is null, bound to getCodeText with the
        // arguments 91000 and 1000. onDestroy cancels it and sets it to null, so a view rebuilt
        // before destruction reuses the same timer.
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(getActivity(), getCodeText, 91000, 1000);
        }

        // Colors the agreement sentence black and makes it clickable wherever either link phrase
        // occurs. Each phrase resource is compiled as a regular expression, so regex characters in
        // a translation change what matches. A phrase that is not found leaves the sentence plain.
        String protocolSecond=getString(R.string.sure_protocol);
        SpannableString ss = new SpannableString(protocolSecond);
        String sp_agree = getString(R.string.sure_protocol_1);
        Pattern pattern_agree = Pattern.compile(sp_agree);
        Matcher matcher_agree = pattern_agree.matcher(protocolSecond);
        while (matcher_agree.find()) {
            // A new span object is made for each match, because setting one span instance again
            // only moves it to the new range.
            ProtocolSpan protocolSpan = new ProtocolSpan(this);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), matcher_agree.start(), matcher_agree.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(protocolSpan, matcher_agree.start(), matcher_agree.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        String protocolSecond2 = getString(R.string.sure_protocol_2);
        Pattern patternPlicy = Pattern.compile(protocolSecond2);
        Matcher matcherPolicy = patternPlicy.matcher(protocolSecond);
        while (matcherPolicy.find()) {
            LoginByCodePrivacyPolicySpan privacyPolicySpan = new LoginByCodePrivacyPolicySpan(this);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), matcherPolicy.start(), matcherPolicy.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(privacyPolicySpan, matcherPolicy.start(), matcherPolicy.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolText.setText(ss);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // Submit starts disabled; the agreement toggle and refreshProtocolState turn it on.
        submitButton.setEnabled(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared agreement flag, so later reads see false until the user agrees again.
        ActivityWelcome.FLAG_SURE=false;
        if (countDownTimer != null) {
            // Cancelled and dropped, so a later onCreateView builds a fresh timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sends command 2003 to ask for a code for accountText, with type 4 for an email and 3 for a
     * phone number, as chosen in onClick. The params go in order: account, type as text,
     * productId, then "1" for zh or "2" for en. Any other language adds nothing, so three items
     * are sent instead of four. The countdown start and the clearing of the error tip happen only
     * when NetConnctStatus is true; otherwise a toast asks the user to check the network.
     */
    public final void requestCode(int type) {
        Log.d(TAG, "_login;;;;   getAuthCode: getConnectedType=" );
        if (NativeCaller.NetConnctStatus()) {
            List<String> param = new ArrayList<String>();
            param.add(accountText);
            param.add(type+"");
            param.add(AppConfig.productId);
            language = LanguageUtil.getLanguage(getActivity());
            if (language.equals("zh")) {
                param.add("1");
            }
            if (language.equals("en")) {
                param.add("2");
            }
            CommandSender.getInstance().sendCommand(getActivity(), 2003, param);

            countDownTimer.start();

            if (null!= errorLayout && errorLayout.getChildCount()>0 ){
                errorLayout.removeAllViews();
            }
        } else {
            ToastUtil.getInstance().show(getString(R.string.please_check_net));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With text present, the cursor moves to the end of the account; when the field is empty,
        // the Chinese or English hint is picked from AppConfig.isChinese.
        lastAccount = accountEdit.getText().toString().trim();
        if (!lastAccount.equals("")) {
            Log.e(TAG, "onResume: acc"+lastAccount+"z");
            accountEdit.setSelection(lastAccount.length());
        } else {
            Log.e(TAG, "onResume: acc "+" null ");
            if (AppConfig.isChinese) {
                accountEdit.setHint(getString(R.string.hint_account));
            } else {
                accountEdit.setHint(getString(R.string.hint_account_en));
            }
        }
    }

    /**
     * Does nothing when errorLayout is still null or has no children.
     */
    public static void clearErrorTip(FragmentLoginByCode fragment) {
        if (null!=fragment.errorLayout && fragment.errorLayout.getChildCount()>0){
            fragment.errorLayout.removeAllViews();
        }
    }

    /**
     * Replaces whatever is in errorLayout with one full-width red TextView holding s, added at
     * index 0. Any exception, for example from getResources on a detached fragment, is swallowed
     * and no tip is shown.
     */
    public void showErrorTip(String s){
        try {
            Log.d(TAG, "errorCodeTip----");
            if (null!= errorLayout && errorLayout.getChildCount()>0 ){
                errorLayout.removeAllViews();
            }
            TextView errorTip = new TextView(getActivity());
            errorTip.setText(s);
            errorTip.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            errorLayout.addView(errorTip, 0, params);
        }catch (Exception ignored){

        }
    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick v = " + v.getId());
        switch (v.getId()) {
            case R.id.login_code_txt_get_code:
                //获取验证码
                accountText = accountEdit.getText().toString();
                if (TextUtils.isEmpty(accountText)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                } else {
                    if (InputValidator.looksLikeEmail(accountText)) {
                        if (InputValidator.isEmail(accountText)) {
                            Log.i(TAG, "login_tv_codes---------- 2" + " username = " + accountText);
                            requestCode(4);
                        } else {
                            Log.e(TAG, "邮箱格式错误");
                            ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                        }
                    } else if (InputValidator.isPhoneNumber(accountText)) {
                        Log.d(TAG, "login_tv_codes----------");
                        requestCode(3);
                    } else {
                        Log.e(TAG, "手机号码错误");
                        ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                    }
                }
                break;
            case R.id.fragment_find_psw_btn_code:
                accountText = accountEdit.getText().toString().trim();
                // The trimmed account is saved under the key "mobile" before the empty check, so
                // an empty value is stored too.
                PreferenceUtil.putString(getActivity(), "appConfigue", "mobile", accountText);
                code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(accountText)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                } else {
                    String user = accountText;
                    String pwd = code;
                    // The code itself is not checked here; command 2001 gets the account, the
                    // code, the literal "false" and productId, in that order.
                    if (NativeCaller.NetConnctStatus()) {
                        List<String> param = new ArrayList<String>();
                        param.add(user);
                        param.add(pwd);
                        param.add("false");
                        param.add(AppConfig.productId);
                        CommandSender.getInstance().sendCommand(getActivity(), 2001, param);
                    } else {
                        ToastUtil.getInstance().show(getString(R.string.please_check_net));
                    }
                }
                break;
            case R.id.img_sure_protocol:
                // Flips the shared flag and mirrors it in the icon, the sentence color and the
                // submit button.
                if (!ActivityWelcome.FLAG_SURE) {
                    protocolCheck.setImageResource(R.drawable.icon_agree);
                    protocolText.setTextColor(getResources().getColor(R.color.color_text_blue));
                    submitButton.setEnabled(true);
                    ActivityWelcome.FLAG_SURE = true;
                }else {
                    protocolCheck.setImageResource(R.drawable.icon_agree_disable);
                    protocolText.setTextColor(getResources().getColor(R.color.color_text_shadow));
                    submitButton.setEnabled(false);
                    ActivityWelcome.FLAG_SURE = false;
                }
                break;
            case R.id.tv_sure_protocol:
                // A tap on the sentence view opens the protocol screen.
                startActivity(new Intent(getActivity(), ActivityProtocol.class));
                break;
            case R.id.login_code_tv_forget:
                startActivity(new Intent(getActivity(), ActivityFindPsd.class));
                break;
            case R.id.login_code_tv_register:
                startActivity(new Intent(getActivity(), ActivityRegisterUser.class));
                break;
        }
    }

    /**
     * Redraws the icon and text color and sets the submit button from the shared flag. It
     * is called when the pager switches to this page.
     */
    public void refreshProtocolState(){
        // Unlike the toggle in onClick, this only reads FLAG_SURE and never writes it.
        if (ActivityWelcome.FLAG_SURE){
            protocolCheck.setImageResource(R.drawable.icon_agree);
            protocolText.setTextColor(getResources().getColor(R.color.color_text_blue));
            submitButton.setEnabled(true);
        }else {
            protocolCheck.setImageResource(R.drawable.icon_agree_disable);
            protocolText.setTextColor(getResources().getColor(R.color.color_text_shadow));
            submitButton.setEnabled(false);
        }
    }
}
