/*
 * Reacts to language broadcasts. For the app's own language-changed action, it walks the
 * application's activity list and refreshes the menu-setting and home screens. On the language
 * screen, it toggles which language entry is clickable. For the system locale change, it only sets
 * a static flag on RobotApplication. The settings action is accepted but does nothing.
 */
package com.welnorex.cleanrobot.Broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityMenuSetting;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

import java.util.List;

/**
 * 语言切换广播接收器
 */
public class LocaleChangeReceiver extends BroadcastReceiver
{

    public static final String TAG = LocaleChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.i(TAG, " onReceive : " + action);
        if (TextUtils.equals(action, "com.action.LAGUAGE_CHANGED"))
        {// 设置中的切换语言
            String msg = intent.getStringExtra("msg");
            Log.i(TAG, "Language change : " + msg);
            // This is the list RobotApplication.addActivity fills, so only activities added there
            // are refreshed.
            List<Activity> actList = RobotApplication.getInstance().activities;
            for (Activity activity : actList)
            {
                // The checks are separate ifs, not else-if, so every activity in the list is
                // tested against all three types.
                if (activity instanceof ActivityMenuSetting)
                {
                    ((ActivityMenuSetting) activity).refreshActivity();
                }
                if (activity instanceof ActivityHomeNew)
                {
                    ((ActivityHomeNew) activity).refreshActivity();
                }
                if(activity instanceof ActivityLanguage)
                {
                    // The chosen language's entry becomes unclickable and the other clickable: msg
                    // "zh" disables the Chinese entry, "en" disables the English one, and any
                    // other value changes neither.
                    if(msg.equals("zh"))
                    {
                        // 设置界面 中文
                        ((ActivityLanguage) activity).setting_tv_chinese.setClickable(false);
                        ((ActivityLanguage) activity).setting_tv_english.setClickable(true);
                    }
                    if(msg.equals("en"))
                    {
                        // 设置界面 英文
                        ((ActivityLanguage) activity).setting_tv_chinese.setClickable(true);
                        ((ActivityLanguage) activity).setting_tv_english.setClickable(false);
                    }
                }
            }
        } else if (TextUtils.equals(action, Intent.ACTION_LOCALE_CHANGED))
        {// 系统中切换语言时
            RobotApplication.getInstance();
            // No screen is refreshed here; the change is only recorded in the static flag.
            RobotApplication.localeChanged = true;
        } else if (TextUtils.equals(action, "com.android.settings.action.SETTINGS"))
        {// 系统设置中，System界面中的切换语言按钮
        }
    }

}
