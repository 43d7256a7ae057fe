/*
 * Fragment for logging in with an account and a password. onCreateView inflates the layout, wires
 * each click and text listener to this fragment, and builds the agreement text with clickable
 * protocol and policy spans. onClick handles the agreement toggle, password visibility, login
 * validation and sending, and navigation to the register and find-password screens. The shared
 * static ActivityWelcome.FLAG_SURE records whether the agreement is ticked, and it decides whether
 * the login button is enabled. onResume refills the account from preferences, and onDestroy resets
 * the agreement flag.
 */
package app.login.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.preference.PreferenceUtil;
import app.robot.core.command.CommandSender;
import app.robot.util.AppConfig;
import app.robot.core.util.InputValidator;
import app.robot.util.ToastUtil;
import app.util.StringHelper;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag formed by appending this class's simple name to the "Robot/" prefix.
     */
    public static final String TAG = StringHelper.appendSimpleName(LoginPasswordFragment.class, StringHelper.newBuilder("Robot/"));
    public Button loginButton;
    public ImageView eyeImage;
    public EditText passwordEdit;
    public RelativeLayout errorContainer;
    public TextView forgetText;
    public TextView registerText;
    public TextView protocolText;
    public ImageView protocolImage;

    /**
     * Trimmed account text read in onResume, used only to place the cursor.
     */
    public String accountText;
    public String passwordText;
    /**
     * Only cleared in onDestroy; no code in this file starts it.
     */
    public Thread thread;
    /**
     * Account from the last login click. It is trimmed and also written to preferences.
     */
    public String account;
    public EditText accountEdit;
    /**
     * Starts true because the password field starts masked; the eye click flips it after changing
     * the view.
     */
    public boolean passwordHidden = true;
    /**
     * 保存的账号
     */
    public String savedAccount = "";

    /**
     * Clears the container first, so only the newest error shows. The message is added as a red
     * TextView at index 0 that spans the full width.
     */
    public void errorPswTip(String errorMsg) {
        Log.e(TAG, "errorPswTip----");
        errorContainer.removeAllViews();
        TextView text = new TextView(getActivity());
        text.setText(errorMsg);
        text.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        errorContainer.addView(text, 0, layoutParams);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_sure_protocol:
                // Toggles the shared agreement flag and keeps the icon, the text color and the
                // login button in step with it, so the user cannot log in until the agreement is
                // ticked.
                if (!ActivityWelcome.FLAG_SURE) {
                    protocolImage.setImageResource(R.drawable.icon_agree);
                    protocolText.setTextColor(getResources().getColor(R.color.color_text_blue));
                    loginButton.setEnabled(true);
                    ActivityWelcome.FLAG_SURE = true;
                } else {
                    protocolImage.setImageResource(R.drawable.icon_agree_disable);
                    protocolText.setTextColor(getResources().getColor(R.color.color_text_shadow));
                    loginButton.setEnabled(false);
                    ActivityWelcome.FLAG_SURE = false;
                }
                break;
            case R.id.tv_sure_protocol:
                Intent intent = new Intent(getActivity(), ActivityProtocol.class);
                startActivity(intent);
                break;
            case R.id.login_psw_img_eye:
                // When passwordHidden is false the password is showing, so this branch masks it
                // again. The typeface is copied from the account field so both fields use the same
                // font after the switch.
                if (!passwordHidden) {
                    Log.d(TAG, "onClick: login_psw_img_eye " + passwordHidden);
                    eyeImage.setImageResource(R.drawable.icon_hide_psw);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setTypeface(accountEdit.getTypeface());
                } else {
                    Log.d(TAG, "onClick: login_psw_img_eye  isHidden  " + passwordHidden);
                    eyeImage.setImageResource(R.drawable.icon_show_psw);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setTypeface(accountEdit.getTypeface());
                }
                //Input Cursor at the End
                passwordEdit.setSelection(passwordEdit.getText().length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.fragment_psw_btn_login:
                // Both values are trimmed, so leading or trailing spaces never reach the command.
                String pswCode = passwordEdit.getText().toString().trim();
                account = accountEdit.getText().toString().trim();
                // The account is saved before any check, so even an empty or rejected value is
                // stored and comes back in onResume.
                PreferenceUtil.putString(getActivity(), "appConfigue", "mobile", account);
                // 输入用户名 或者手机号
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.getInstance().show(getString(R.string.account_not_null));
                    return;
                }
                // An account that looks like an email must pass the full email check; every other
                // account must be a valid phone number. Each failure shows a toast and sends
                // nothing.
                if (InputValidator.looksLikeEmail(account)) {
                    // 判断是否是电子邮件
                    if (!InputValidator.isEmail(account)) {
                        ToastUtil.getInstance().show(getString(R.string.input_correct_email));
                        return;
                    }
                } else if (!InputValidator.isPhoneNumber(account)) {
                    ToastUtil.getInstance().show(getString(R.string.input_correct_number));
                    return;
                }
                // The parameter order is account, password, the literal "true", then the product
                // id; the command reads them by position.
                ArrayList<String> strList = CommandSender.getInstance().newParams();
                strList.add(account);
                strList.add(pswCode);
                strList.add("true");
                strList.add(AppConfig.productId);
                Log.e(TAG, "_login;;;  userLogin");
                CommandSender.getInstance().sendCommand(getActivity(), 2001, strList);

                break;
            case R.id.login_psw_tv_register:
                startActivity(new Intent(getActivity(), ActivityRegisterUser.class));
                break;
            case R.id.login_psw_tv_forget:
                startActivity(new Intent(getActivity(), ActivityFindPsd.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view below is looked up once here and kept in a field, so these fields stay null
        // until the view is created.
        View view = inflater.inflate(R.layout.fragment_login_by_psw, null);
        loginButton = view.findViewById(R.id.fragment_psw_btn_login);
        eyeImage = view.findViewById(R.id.login_psw_img_eye);
        accountEdit = view.findViewById(R.id.login_psw_edt_account);
        protocolText = view.findViewById(R.id.tv_sure_protocol);
        protocolImage = view.findViewById(R.id.img_sure_protocol);
        passwordEdit = view.findViewById(R.id.login_psw_edt_psw);
        errorContainer = view.findViewById(R.id.error_code_psw);
        forgetText = view.findViewById(R.id.login_psw_tv_forget);
        registerText = view.findViewById(R.id.login_psw_tv_register);

        protocolText.setOnClickListener(this);
        protocolImage.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        // Each watcher gets this fragment and can use its public fields and static helpers.
        accountEdit.addTextChangedListener(new LoginPasswordAccountTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        // Each match of the protocol string inside the full agreement sentence gets a black color
        // span and a span that opens the protocol. For example, if the phrase occurs twice, both
        // occurrences become clickable.
        String string = getString(R.string.sure_protocol);
        SpannableString mSpannableString = new SpannableString(string);
        String protocol = getString(R.string.sure_protocol_1);
        // The localized phrase is compiled as a regular expression and matched against the
        // sentence.
        Pattern pattern = Pattern.compile(protocol);
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            ProtocolClickableSpan span = new ProtocolClickableSpan(this);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.BLACK), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Policy matches get the same treatment, but their span opens the privacy policy screen.
        String policy = getString(R.string.sure_protocol_2);
        Pattern policyPattern = Pattern.compile(policy);
        Matcher policyMatcher = policyPattern.matcher(string);
        while (policyMatcher.find()) {
            PrivacyPolicySpan span = new PrivacyPolicySpan(this);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.BLACK), policyMatcher.start(), policyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(span, policyMatcher.start(), policyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolText.setText(mSpannableString);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // In non-Chinese builds the account icon is replaced with another drawable.
        if (!AppConfig.isChinese) {
            ImageView psw_img = view.findViewById(R.id.login_psw_iv_account);
            psw_img.setImageResource(R.drawable.icon_code);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Resets the shared flag, so the agreement must be ticked again the next time this screen
        // is created.
        ActivityWelcome.FLAG_SURE = false;
        if (thread != null && thread.isAlive()) {
            thread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the account saved by the login click. A non-empty value fills the field; otherwise
        // a hint picked by language is shown.
        savedAccount = PreferenceUtil.getString(getActivity(), "appConfigue", "mobile");

        if (!savedAccount.equals("")) {
            accountEdit.setText(savedAccount);
        } else {
            // 第一次打开这个APP，才提示默认账号
            if (AppConfig.isChinese) {
                accountEdit.setHint(getString(R.string.hint_account));
            } else {
                accountEdit.setHint(getString(R.string.hint_account_en));
            }
        }

        accountText = accountEdit.getText().toString().trim();
        passwordText = passwordEdit.getText().toString().trim();

        // Places both cursors at the end of the trimmed text lengths. The typeface is copied again
        // so the password field matches the account field.
        if (accountText != null) {
            accountEdit.setSelection(accountText.length());
        }
        if (passwordText != null) {
            passwordEdit.setSelection(passwordText.length());
        }
        passwordEdit.setTypeface(accountEdit.getTypeface());
    }

    public static Button getLoginButton(LoginPasswordFragment loginPasswordFragment) {
        return loginPasswordFragment.loginButton;
    }

    /**
     * Safe to call before onCreateView: a null container or an empty one is left alone.
     */
    public static void clearErrorTip(LoginPasswordFragment loginPasswordFragment) {
        if (loginPasswordFragment.errorContainer != null && loginPasswordFragment.errorContainer.getChildCount() > 0) {
            loginPasswordFragment.errorContainer.removeAllViews();
        }
    }

    /**
     * Syncs the agreement icon, color and login button with the flag.
     */
    public void refreshProtocolState() {
        // Reads the flag without flipping it, unlike the img_sure_protocol click, so it can
        // restore the view to match the current state.
        if (ActivityWelcome.FLAG_SURE) {
            protocolImage.setImageResource(R.drawable.icon_agree);
            protocolText.setTextColor(getResources().getColor(R.color.color_text_blue));
            loginButton.setEnabled(true);
        } else {
            protocolImage.setImageResource(R.drawable.icon_agree_disable);
            protocolText.setTextColor(getResources().getColor(R.color.color_text_shadow));
            loginButton.setEnabled(false);
        }
    }
}
