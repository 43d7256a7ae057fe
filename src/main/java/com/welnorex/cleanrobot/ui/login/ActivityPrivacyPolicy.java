/*
 * Shows the privacy policy from a bundled HTML asset, using the Chinese file when the language is
 * "zh" and the English file for every other language; the back row finishes the activity.
 */
package com.welnorex.cleanrobot.ui.login;

import app.robot.core.util.LanguageUtil;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;

public class ActivityPrivacyPolicy extends BaseActivity {

    public LinearLayout ll_back;
    public WebView web_view;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_privacy_policy);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        web_view = (WebView) findViewById(R.id.web_view);
        String lanuage = LanguageUtil.getLanguage(this);
        if (lanuage.equals("zh")) {
            web_view.loadUrl("file:///android_asset/protocol/userPrivacy.html");
        } else {
            web_view.loadUrl("file:///android_asset/protocol/userPrivacy_en.html");
        }
    }

    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        // The web view also gets this listener, but onClick reacts only to ll_back, so clicks on
        // the web view do nothing.
        web_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent, its cache and child views are cleared, and
        // only then is it destroyed; all of this runs before super.onDestroy, and the field is set
        // to null in every case.
        if (web_view != null) {

            if (web_view.getParent() != null) {
                ((ViewGroup) web_view.getParent()).removeView(web_view);
            }
            web_view.setWebViewClient(null);
            web_view.clearCache(true);
            web_view.freeMemory();
            web_view.removeAllViews();
            web_view.destroy();
        }
        web_view = null;
        super.onDestroy();
    }
}
