/*
 * Drives the settings screen for the robot whose id is held in AppCache. initViews registers this
 * screen as BridgeService.messagePtr, sends the first device queries, inflates the layout and
 * binds views in init; setListeners then routes the clickable views to onClick. onClick flips a
 * toggle and sends a command through CommandSender or NativeCaller, opens a dialog whose listener
 * objects do the sending, or navigates away. Replies come back into NetMessage by reply code,
 * which posts result tasks onto CommandSender's handler. The int toggle fields (1 on, 0 off) are
 * reloaded from the "cleanRobot" preferences on each onResume, and onDestroy stops both worker
 * threads and dismisses the cached dialogs.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import app.util.StringHelper;
import com.google.gson.JsonElement;
import app.preference.PreferenceUtil;
import app.robot.core.command.CommandSender;
import app.robot.util.AppCache;
import app.robot.util.AppConfig;
import app.robot.util.CacheUtil;
import app.robot.util.CommonDialog;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;
import app.robot.util.VersionUtil;
import app.ui.devicemanage.listeners.BackToDeviceListClickListener;
import app.ui.devicemanage.listeners.CloseNicknameDialogListener;
import app.ui.devicemanage.listeners.CloseUpgradeDialogListener;
import app.ui.devicemanage.listeners.DeviceManageHandler;
import app.ui.devicemanage.listeners.DeviceTimeTicker;
import app.ui.devicemanage.listeners.DialogCloseClickListener;
import app.ui.devicemanage.listeners.DismissRebootDialog;
import app.ui.devicemanage.listeners.HeartbeatThread;
import app.ui.devicemanage.listeners.MobThreadStopClickListener;
import app.ui.devicemanage.listeners.MyDialogCloseListener;
import app.ui.devicemanage.listeners.MyDialogConfirmListener;
import app.ui.devicemanage.listeners.NicknameResultTask;
import app.ui.devicemanage.listeners.NicknameSaveListener;
import app.ui.devicemanage.listeners.RebootDoneTask;
import app.ui.devicemanage.listeners.ResetDoneTask;
import app.ui.devicemanage.listeners.ResetFailedTask;
import app.ui.devicemanage.listeners.SendCommand3034ClickListener;
import app.ui.devicemanage.listeners.SendCommand3035ClickListener;
import app.ui.devicemanage.listeners.SendTimeSyncClickListener;
import app.ui.devicemanage.listeners.SetDeviceTimeResultTask;
import app.ui.devicemanage.listeners.SetFailedNotifyTask;
import app.ui.devicemanage.listeners.SetFailedTask;
import app.ui.devicemanage.listeners.SetSuccessTask;
import app.ui.devicemanage.listeners.SettingResultTask;
import app.ui.devicemanage.listeners.UpdateFailedTask;
import app.ui.devicemanage.listeners.UpgradeConfirmListener;
import app.ui.devicemanage.listeners.VolumeSeekBarListener;
import app.ui.devicemanage.listeners.WuraoDisableClickListener;
import app.ui.devicemanage.listeners.WuraoToggleTask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivityDeviceManage extends BaseActivity {
    /**
     * Built from the prefix "Robot/" plus this class's simple name; every log call here uses it
     * except the "tttt" call in showDialogReboot.
     */
    public static final String TAG = StringHelper.appendSimpleName(ActivityDeviceManage.class, StringHelper.newBuilder("Robot/"));
    public ImageView center_img_broken_clean;
    public CharSequence mobTimeStr;
    public long mobTime;
    public CharSequence sysTimeStr;
    public long sysTime;
    /**
     * A new HeartbeatThread is created and started each time showDialogResetTime runs; onDestroy
     * interrupts whichever instance is held last.
     */
    public HeartbeatThread mobThread;
    /**
     * Started once in initViews and interrupted in onDestroy.
     */
    public DeviceTimeTicker timethread;
    public RelativeLayout deviceman_rl_divice_zero;
    public View devicelist_img_line4;
    public View deviceman_rl_zero_line;
    public SeekBar deviceman_seekbar;
    public RelativeLayout deviceman_voice_ctrl;
    /**
     * Stored volume, read in onResume with default 1; the seek bar is zero-based, so volume 1
     * shows as progress 0 and volume 10 as progress 9.
     */
    public int volume;
    public int currentProgress;

    /**
     * Toggle mirrors: 1 means on, any other value off. The initial values here are overwritten in
     * onResume, which reads each one from preferences with default 1.
     */
    public int voiceMode = 1;
    public int brokenEnable = 0;
    public int wuraoEnable = 0;
    public int historymap_enable = 0;
    public View deviceman_rl_line3;

    public LinearLayout ll_back;

    public RelativeLayout deviceman_rl_nichen;
    public RelativeLayout deviceman_divice_upgrade_time;
    public TextView deviceman_nichen;
    public ImageView center_img_nicheng_go;
    public RelativeLayout deviceman_rl_broken_clean;

    public RelativeLayout deviceman_rl_memory_map;
    public View deviceman_rl_line_memory_map;
    public RelativeLayout deviceman_rl_divice_choose;
    public RelativeLayout deviceman_divice_upgrade;
    public RelativeLayout deveiceman_rl_reset_setting;
    public RelativeLayout deviceman_rl_wurao;
    public RelativeLayout deviceman_rl_manual_control;
    public View deviceman_rl_line_wurao;
    /**
     * Set to 2 by setVoiceStatus and 4 by setMemoryMap just before each sends command 3027; it is
     * not reset anywhere in this class.
     */
    public int currentStatus = 0;

    public TextView deviceman_tv_did;
    public TextView deviceman_tv_version_name;
    public ImageView deviceman_iv_new_version;//   只有这个才判断有没有新的版本号

    public ImageView deviceman_img_wurao;
    public ImageView deviceman_iv_memory_map;
    public TextView deveiceman_tv_time;

    /**
     * Recreated on every showDialogNichen call; dialog_cp_et_msg always points at the edit field
     * of the latest instance.
     */
    public Dialog dialogNichen = null;
    public String nichen = "";
    public EditText dialog_cp_et_msg;

    /**
     * Read only in the 3015 branch of NetMessage; while false, 3015 replies are dropped before any
     * work is done.
     */
    public boolean isUpdating = false;

    public Dialog restartDialog;
    /**
     * Device clock in seconds as taken from a 3030 reply; it is multiplied by 1000 wherever a
     * millisecond time is needed, e.g. 60 becomes 60000.
     */
    public long deviceTime;
    public Dialog upgradeDialog = null;
    public Dialog dialogReboot = null;
    /**
     * One CommonDialog is shared by the zero-calibration, time-sync, reset and wurao prompts; each
     * show method sets its own content and both buttons again before showing, so the last opener
     * decides what it does.
     */
    public CommonDialog myDialog;
    /**
     * Loaded once, on the first showDialogReboot, and reused; onDestroy recycles it and sets it to
     * null.
     */
    public GifDrawable gifFromAssets;
    public String lan;

    public Handler mHandler = new DeviceManageHandler(this);

    /**
     * Scans UTF-16 units and returns true at the first unit isEmojiCharacter rejects, false when
     * none is rejected or the string is empty. Example: for "a" the unit 0x61 is inside
     * 0x20–0xD7FF, so the loop ends and the result is false; a surrogate half such as 0xD83D lies
     * outside every range, so it returns true.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * True for NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. It is false for the other control
     * characters, for surrogate halves 0xD800–0xDFFF, and for 0xFFFE and 0xFFFF.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * Reads the stored flag (default 1) into a local that shadows the field, so only the icon
     * changes and the brokenEnable field keeps its value.
     */
    private void changeBrokenCleanStatus() {
        SharedPreferences activityPreferences = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE);
        int brokenEnable = activityPreferences.getInt("brokenEnable", 1);
        if (brokenEnable == 1) {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
        } else {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    /**
     * Same pattern as changeBrokenCleanStatus: it updates only the voice icon from the stored
     * "voiceMode" and leaves the voiceMode field unchanged.
     */
    public final void changeGetVoiceStatus() {
        SharedPreferences activityPreferences = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE);
        int voiceMode = activityPreferences.getInt("voiceMode", 1);
        if (voiceMode == 1) {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_pressed);
        } else {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    /**
     * findViewById only finds these views after setContentView(R.layout.activity_device_man), so
     * initViews calls this right after inflating the layout. setListeners and onResume use these
     * fields and need them to be non-null.
     */
    private void init() {
        ll_back = findViewById(R.id.ll_back);

        deviceman_rl_nichen = findViewById(R.id.deviceman_rl_nichen);
        deviceman_divice_upgrade_time = findViewById(R.id.deviceman_divice_upgrade_time);
        deviceman_nichen = findViewById(R.id.deviceman_nichen);
        deviceman_tv_did = findViewById(R.id.deviceman_tv_did);
        center_img_nicheng_go = findViewById(R.id.center_img_nicheng_go);
        deviceman_rl_broken_clean = findViewById(R.id.deviceman_rl_broken_clean);
        center_img_broken_clean = findViewById(R.id.center_img_broken_clean);
        deviceman_rl_divice_choose = findViewById(R.id.deviceman_rl_divice_choose);
        deviceman_divice_upgrade = findViewById(R.id.deviceman_divice_upgrade);
        deveiceman_rl_reset_setting = findViewById(R.id.deveiceman_rl_reset_setting);
        deviceman_tv_version_name = findViewById(R.id.deviceman_tv_version_name);
        deviceman_iv_new_version = findViewById(R.id.deviceman_iv_new_version);
        deviceman_seekbar = findViewById(R.id.deviceman_seekbar);
        deviceman_voice_ctrl = findViewById(R.id.deviceman_voice_ctrl);
        deviceman_rl_divice_zero = findViewById(R.id.deviceman_rl_divice_zero);
        deviceman_rl_wurao = findViewById(R.id.deviceman_rl_wurao);
        deviceman_rl_manual_control = findViewById(R.id.deviceman_rl_manual_control);
        deviceman_img_wurao = findViewById(R.id.deviceman_img_wurao);
        deviceman_rl_line3 = findViewById(R.id.deviceman_rl_line3);
        devicelist_img_line4 = findViewById(R.id.devicelist_img_line4);
        deviceman_rl_line_wurao = findViewById(R.id.deviceman_rl_line_wurao);
        deviceman_rl_zero_line = findViewById(R.id.deviceman_rl_zero_line);
        deveiceman_tv_time = findViewById(R.id.deveiceman_tv_time);
        deviceman_iv_memory_map = findViewById(R.id.deviceman_iv_memory_map);
        deviceman_rl_memory_map = findViewById(R.id.deviceman_rl_memory_map);
        deviceman_rl_line_memory_map = findViewById(R.id.deviceman_rl_line_memory_map);
        // Nickname and id are shown from AppCache as they are when the screen opens; later
        // nickname changes reach this text view only through code outside this method.
        String nickname = AppCache.deviceNickname;
        deviceman_nichen.setText(nickname);
        deviceman_tv_did.setText(String.valueOf(AppCache.deviceId));
    }

    /**
     * The field and icon are flipped first, and the new value is then passed to
     * NativeCaller.DeviceBrokenSetting. Example: brokenEnable 1 becomes 0, the icon turns
     * unpressed, and DeviceBrokenSetting(0) is called. The preference is not written here, so
     * onResume restores the stored value.
     */
    private void setBrokenClean() {
        if (brokenEnable == 1) {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
            brokenEnable = 0;
        } else {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
            brokenEnable = 1;
        }

        List<String> params = CommandSender.getInstance().newParams();
        if (brokenEnable == 1) {
            params.add("1");
            NativeCaller.DeviceBrokenSetting(1);
        } else {
            params.add("0");
            NativeCaller.DeviceBrokenSetting(0);
        }
    }

    /**
     * Sends command 3027 with the list ["7", "1"] or ["7", "0"]; setVoiceStatus uses the same code
     * with a leading "3". Replies to 3027 are handled in NetMessage, which posts
     * SettingResultTask.
     */
    private void setHistoryMapEnable(boolean enable) {
        List<String> params = StringHelper.newListWith("7");
        if (enable) {
            params.add("1");
        } else {
            params.add("0");
        }
        CommandSender.getInstance().sendCommand(this, 3027, params);
    }

    /**
     * Requests the opposite of the current state: historymap_enable 1 asks for 0, and any other
     * value asks for 1. Neither the field nor the icon changes here; updateHistoryMapImg is the
     * public method that redraws the icon.
     */
    private void setMemoryMap() {//  设置启用或禁用历史地图
        Log.e(TAG, StringHelper.newBuilder("setMemoryMap: historymap_enable = ").append(historymap_enable).toString());
        int enable;
        if (historymap_enable == 1) {
            enable = 0;
        } else {
            enable = 1;
        }
        // Marks the pending 3027 request as the history-map one before it is sent.
        currentStatus = 4;
        if (enable != 0) {
            setHistoryMapEnable(true);
        } else {
            setHistoryMapEnable(false);
        }
    }

    /**
     * When wurao is on, command 3035 with ["0"] is sent at once. Otherwise the user must first
     * confirm in showDialogWurao, whose confirm listener is SendCommand3035ClickListener.
     * NetMessage turns a 3035 reply into WuraoToggleTask on success and SetFailedNotifyTask on
     * failure.
     */
    private void setQuietHours() {  //设置勿扰时间
        Log.e(TAG, StringHelper.newBuilder("setQuietHours: wuraoEnable=").append(wuraoEnable).toString());
        if (wuraoEnable == 1) {
            List<String> params = StringHelper.newListWith("0");
            CommandSender.getInstance().sendCommand(this, 3035, params);
        } else {
            showDialogWurao();
        }
    }

    /**
     * Flips the field and icon before sending, so the command carries the new state. Example:
     * voiceMode 1 becomes 0 and ["3", "0"] is sent as 3027. The volume row's alpha and seek bar
     * state are set only in onResume.
     */
    private void setVoiceStatus() {
        if (voiceMode == 1) {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_no_press);
            voiceMode = 0;
        } else {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_pressed);
            voiceMode = 1;
        }
        // Marks the pending 3027 request as the voice one.
        currentStatus = 2;
        List<String> param = StringHelper.newListWith("3");
        if (voiceMode == 1) {
            param.add("1");
        } else {
            param.add("0");
        }
        CommandSender.getInstance().sendCommand(this, 3027, param);
    }

    /**
     * Confirming sends through SendCommand3034ClickListener; NetMessage maps a 3034 reply to
     * SetSuccessTask on result 0 and to SetFailedTask otherwise.
     */
    private void showDialogDeviceZeroCalibration() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice), getResources().getString(R.string.zero_calibration_notice), true);
        myDialog.messageView.setTextColor(getResources().getColor(R.color.color_title_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogCloseClickListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new SendCommand3034ClickListener(this));
        myDialog.show();
    }

    /**
     * Built and cached on the first call only, so the language check and the animation choice
     * happen once. Later calls just show the same dialog again.
     */
    public final void showDialogReboot() {//重启
        if (dialogReboot == null) {
            dialogReboot = new Dialog(this);
            // The no-title feature must be requested before setContentView.
            dialogReboot.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            GifImageView imageView = contentView.findViewById(R.id.update);
            lan = LanguageUtil.getLanguage(this);
            Log.d("tttt", StringHelper.newBuilder("onCreate: 当前语言  当前语言").append(lan).toString());
            // The Chinese animation for "zh"; any other language (also the system's, "") gets the
            // English one.
            if (lan.equals("zh")) {
                try {
                    // The drawable is opened from the app's assets only while none is held, so it
                    // is never opened twice for one activity.
                    if (gifFromAssets == null) {
                        gifFromAssets = new GifDrawable(getAssets().openFd("update.gif"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (gifFromAssets == null) {
                        gifFromAssets = new GifDrawable(getAssets().openFd("update_en.gif"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageView.setImageDrawable(gifFromAssets);
            // A loop count of 1000 keeps the animation running for as long as the dialog would
            // normally stay open.
            gifFromAssets.setLoopCount(1000);
            gifFromAssets.start();
            dialogReboot.setContentView(contentView);
            // Not cancelable, so the back key cannot close it. In this class it is closed by
            // onDestroy or by the DismissRebootDialog task that the 3015 branch posts with a
            // delay.
            dialogReboot.setCancelable(false);
        }
        dialogReboot.show();
    }

    /**
     * The phone time shown is formatted once, when the dialog opens, with the default locale, and
     * it is not refreshed while the dialog is open.
     */
    private void showDialogResetTime() {//手机时间重置提醒
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        String data = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(System.currentTimeMillis());
        // A fresh HeartbeatThread is started each time the prompt opens. The cancel listener is
        // MobThreadStopClickListener, and the mobThread field lets onDestroy interrupt it if it is
        // still held.
        mobThread = new HeartbeatThread(this);
        mobThread.start();
        myDialog.setContent(getResources().getString(R.string.notice), getResources().getString(R.string.mobile_phone_time) + data + getResources().getString(R.string.device_reset_time), true);
        myDialog.messageView.setTextColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new MobThreadStopClickListener(this));
        // The confirm action lives in SendTimeSyncClickListener. NetMessage posts
        // SetDeviceTimeResultTask for each 3029 reply, whatever its result.
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new SendTimeSyncClickListener(this));
        myDialog.show();
    }

    /**
     * Prompt before a factory reset. The outcome arrives as reply 3014 in NetMessage, which on
     * success clears the local cache and writes the default settings.
     */
    private void showDialogWarnReset() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_reset), true);
        myDialog.messageView.setTextColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new MyDialogCloseListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new MyDialogConfirmListener(this));
        myDialog.show();
    }

    /**
     * Built once and then cached. forceupgrade is read only while building, so a later call with a
     * different value shows the dialog with the button visibility set the first time.
     */
    private void showDialogWarnUpdate(int forceupgrade) {
        if (upgradeDialog == null) {
            upgradeDialog = new Dialog(this);
            upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            upgradeDialog.setContentView(R.layout.dialog_dev_upgrade);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(false);
            Button btncancel = upgradeDialog.findViewById(R.id.dialog_upgrade_btn_cancel);
            Button btnUpgrade = upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok);
            btncancel.setOnClickListener(new CloseUpgradeDialogListener(this));
            // Only the exact value 1 hides the cancel button; 0 or any other value keeps it.
            if (forceupgrade == 1) {//如果是强制升级. 不显示取消按钮
                // When an upgrade is forced, the cancel button is hidden so the user can only
                // confirm.
                btncancel.setVisibility(View.GONE);
            }
            btnUpgrade.setOnClickListener(new UpgradeConfirmListener(this));
        }
        // setCancelable(false) and setCanceledOnTouchOutside(false) above mean the dialog closes
        // only through its buttons' listeners or onDestroy.
        upgradeDialog.show();
    }

    /**
     * Shown only when wurao is off, as a confirmation before enabling it. Cancel goes to
     * WuraoDisableClickListener and confirm to SendCommand3035ClickListener.
     */
    private void showDialogWurao() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_wurao), true);
        myDialog.messageView.setTextColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new WuraoDisableClickListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new SendCommand3035ClickListener(this));
        myDialog.show();
    }

    /**
     * Cached after the first build and not cancelable; its single button, labelled with the ensure
     * string, runs BackToDeviceListClickListener.
     */
    public final void showUserKickoutDialog() {
        if (restartDialog == null) {
            restartDialog = new Dialog(this);
            restartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            restartDialog.setContentView(R.layout.dialog_user_kickoutl);
            restartDialog.setCancelable(false);
            TextView tips = restartDialog.findViewById(R.id.dialog_kickout_tv_msg);
            tips.setText(R.string.restart_device);
            Button btn_kik = restartDialog.findViewById(R.id.dialog_cp_btn_kik);
            btn_kik.setText(R.string.ensure);
            btn_kik.setOnClickListener(new BackToDeviceListClickListener(this));
        }
        restartDialog.show();
    }

    /**
     * Only 1 shows the pressed icon; 0 and any other value show the unpressed one.
     */
    public final void updateHistoryMapImg(int open) {
        if (open == 1) {
            deviceman_iv_memory_map.setImageResource(R.drawable.icon_black_pressed);
        } else {
            deviceman_iv_memory_map.setImageResource(R.drawable.icon_black_no_press);
        }
    }

    /**
     * Dispatch on the reply code in what. A result of 0 counts as success. UI changes are wrapped
     * in task objects posted to CommandSender's handler instead of being made here, while
     * preference writes and follow-up native requests run directly in this method.
     */
    @Override
    public void NetMessage(int what, int arg1, String userdate, byte[] Msgbuff, int MsgbuffLen) {
        super.NetMessage(what, arg1, userdate, Msgbuff, MsgbuffLen);
        // rsp is not declared in this class. Once super.NetMessage has run, a null rsp ends
        // handling for every code.
        if (rsp == null) return;
        switch (what) {
            // NicknameResultTask is posted for every 2023 reply, success or not.
            case 2023:
                CommandSender.getInstance().handler.post(new NicknameResultTask(this));
                break;
            case 3035:
                if (rsp.getResult() == 0) {
                    CommandSender.getInstance().handler.post(new WuraoToggleTask(this));
                } else {
                    CommandSender.getInstance().handler.post(new SetFailedNotifyTask(this));
                }
                break;
            case 3034:
                if (rsp.getResult() == 0) {
                    CommandSender.getInstance().handler.post(new SetSuccessTask(this));
                } else {
                    CommandSender.getInstance().handler.post(new SetFailedTask(this));
                }
                break;
            // A failed 3030 reply triggers another device-time request, so each failure causes one
            // more request.
            case 3030:
                try {
                    if (rsp.getResult() == 0) {
                        JsonElement timeElement = rsp.getInfo().get("deviceTime");
                        // A missing "deviceTime" entry or a non-numeric value throws inside the
                        // try, and the empty catch below swallows the exception.
                        deviceTime = timeElement.getAsLong();
                        Calendar cal = Calendar.getInstance();
                        // deviceTime is a long, so multiplying by 1000 cannot overflow int. The
                        // (int) cast in the log line below affects only the logged value.
                        cal.setTimeInMillis(deviceTime * 1000);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = dateFormat.format(cal.getTime());
                        Log.d(TAG, "NetMessage: " + time);
                        Log.e(TAG, "NetMessage: USER_GET_DEVICE_TIME  " + deviceTime + "  , int " + (int) deviceTime + " ,  "
                                + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(deviceTime * 1000));
                    } else {
                        NativeCaller.UserGetDeviceTime();
                    }
                } catch (Exception ignored) {}
                break;
            // On success the version is written into the matching cached device and the device
            // list is saved. Then AppCache.versionReceived is set and RebootDoneTask is posted. On
            // failure the version is requested again.
            case 3001:
                if (rsp.getResult() == 0) {
                    try {
                        JsonElement valueElement = rsp.getInfo().get("softversion");
                        // toString on a JSON string keeps its quotes, so a version of 1.2 becomes
                        // "\"1.2\"" and an empty one becomes "\"\"". That two-character value
                        // passes the isEmpty check, and the equals check below filters it out.
                        String version = valueElement.toString();
                        Log.e(TAG, "NetMessage: version=" + version + ",");
                        Log.e(TAG, "NetMessage: TextUtils.isEmpty(version) = " + TextUtils.isEmpty(version));
                        if (!TextUtils.isEmpty(version)) {
                            for (Device device : BridgeService.devices) {
                                if (device.getDevid() == AppCache.deviceId) {
                                    Log.e(TAG, "NetMessage: version.equals = " + version.equals("\"\""));
                                    if (!version.equals("\"\"")) {
                                        device.setVersion(version);
                                        // The whole device list is serialized again for each
                                        // matching entry, so a stored version survives even if a
                                        // later entry fails.
                                        CacheUtil.serialize(BridgeService.devices, getApplicationContext(), "deviceList");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, StringHelper.newBuilder("NetMessage: ").append(e.toString()).toString());
                    }
                    // Set even when the parse above failed, so RebootDoneTask runs once per
                    // successful reply.
                    AppCache.versionReceived = true;
                    CommandSender.getInstance().handler.post(new RebootDoneTask(this));
                } else {
                    NativeCaller.DeviceCtrlVersion(AppCache.deviceId);
                }
                break;
            // On success, SetFailedTask is scheduled to run 45000 ms later. The stored new-version
            // and force-upgrade flags are cleared, and RobotApplication.enabled is set to false.
            // On failure, UpdateFailedTask is posted at once.
            case 3023:
                if (rsp.getResult() == 0) {
                    Log.d(TAG, "run: 设备升级控制响应  释放控制权");
                    CommandSender.getInstance().handler.postDelayed(new SetFailedTask(this), 45 * 1000);
                    PreferenceUtil.putInt(this, "cleanRobot", "newVersion", 0);
                    PreferenceUtil.putInt(this, "cleanRobot", "forceupgrade", 0);
                    RobotApplication.enabled = false;
                } else {
                    CommandSender.getInstance().handler.post(new UpdateFailedTask(this));
                }
                break;
            // Replies to both 3025 and 3027 post SettingResultTask regardless of their result; the
            // pending kind of 3027 request is left in currentStatus.
            case 3025:
            case 3027:
                CommandSender.getInstance().handler.post(new SettingResultTask(this));
                break;
            case 3029:
                CommandSender.getInstance().handler.post(new SetDeviceTimeResultTask(this));
                break;
            // Only acted on while isUpdating is set. It schedules DismissRebootDialog for 120000
            // ms later. On result 0 it asks for the device version, whose 3001 reply posts
            // RebootDoneTask; otherwise it calls SelectedDeviceId for the same device.
            case 3015:
                if (!isUpdating) return;
                CommandSender.getInstance().handler.postDelayed(new DismissRebootDialog(this), 120 * 1000);
                if (rsp.getResult() == 0) {
                    NativeCaller.DeviceCtrlVersion(AppCache.deviceId);
                } else {
                    NativeCaller.SelectedDeviceId(AppCache.deviceId);
                }
                break;
            // On a successful reset, the cached plan-time file is deleted and the "ecoMode" key is
            // removed. Then firstPlan is set to "", volume to 10 and each toggle, plus ecoMode, to
            // 1. The next onResume therefore shows every toggle on and volume progress 9.
            case 3014:
                Log.d(TAG, "handle_Msg_Cb DEVICE_RESET_CONF_CTRL  ");
                if (rsp != null && rsp.getResult() == 0) {
                    CacheUtil.deleteCacheFile(this, "planTimeFile");//清理本地时间缓存
                    SharedPreferences modeCache = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE);
                    if (modeCache != null) {
                        SharedPreferences.Editor editor = modeCache.edit();
                        editor.remove("ecoMode");
                        editor.commit();
                    }
                    PreferenceUtil.putString(this, "cleanRobot", "firstPlan", "");
                    PreferenceUtil.putInt(this, "cleanRobot", "voiceMode", 1);
                    PreferenceUtil.putInt(this, "cleanRobot", "ecoMode", 1);
                    PreferenceUtil.putInt(this, "cleanRobot", "volume", 10);
                    PreferenceUtil.putInt(this, "cleanRobot", "brokenEnable", 1);
                    PreferenceUtil.putInt(this, "cleanRobot", "wuraoEnable", 1);
                    PreferenceUtil.putInt(this, "cleanRobot", "historyMapEnable", 1);
                    // ResetDoneTask runs 1000 ms later, after the preference writes above.
                    CommandSender.getInstance().handler.postDelayed(new ResetDoneTask(this), 1000);//延迟1s
                } else {
                    // Every failed 3014 reply posts ResetFailedTask with no delay.
                    CommandSender.getInstance().handler.post(new ResetFailedTask(this));
                }
                break;
        }
    }

    /**
     * The order matters: the layout must be inflated before init binds views, and init must run
     * before the seek bar is configured. The device-time request sent after init is answered with
     * reply 3030.
     */
    @Override
    public void initViews() {
        Log.d(TAG, "home;;;initViews: ActivityDeviceManage ");
        // Replies to the requests sent from here (3022, 3030) must reach this screen.
        BridgeService.messagePtr = this;
        NativeCaller.GetdeviceGlobalInfo(AppCache.deviceId);
        setContentView(R.layout.activity_device_man);
        init();
        NativeCaller.UserGetDeviceTime();
        timethread = new DeviceTimeTicker(this);
        timethread.start();
        // Shifts the thumb by a quarter of its drawable width. For example, a 40-pixel thumb gives
        // an offset of 10.
        deviceman_seekbar.setThumbOffset(deviceman_seekbar.getThumb().getIntrinsicWidth() / 4);
        deviceman_seekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        Intent intent = getIntent();
        // The "update" extra defaults to true, so an intent without it still opens the upgrade
        // dialog. "forceUpgrade" defaults to 0, which keeps the cancel button.
        boolean update = intent.getBooleanExtra("update", true);
        int forceupgrade = intent.getIntExtra("forceUpgrade", 0);
        if (update) {
            showDialogWarnUpdate(forceupgrade);
        }
        // The history-map row and its divider are shown only when VersionUtil accepts
        // AppCache.deviceVersion, and hidden otherwise.
        if (VersionUtil.isMemoryMapVersion(AppCache.deviceVersion)) {
            deviceman_rl_memory_map.setVisibility(View.VISIBLE);
            deviceman_rl_line_memory_map.setVisibility(View.VISIBLE);
        } else {
            deviceman_rl_memory_map.setVisibility(View.GONE);
            deviceman_rl_line_memory_map.setVisibility(View.GONE);
        }
    }

    /**
     * Each case handles one view registered in setListeners; clicks from any other id fall through
     * without effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:      // 返回    上部的标题
                finish();
                break;
            case R.id.center_img_nicheng_go: {
                setVoiceStatus();
            }
            break;

            case R.id.center_img_broken_clean://断点
                setBrokenClean();
                break;
            // The device-list request for AppCache.userId is sent before the list screen opens.
            // finish() then removes this screen, so back from the list does not return here.
            case R.id.deviceman_rl_divice_choose: {  //跳转设备选择界面
                NativeCaller.UserGetDeviceLists(AppCache.userId);
                Intent intent = new Intent(this, ActivityDeviceList.class);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.deviceman_rl_manual_control: {
                startActivity(new Intent(this, ActivityDeviceManualControl.class));
            }
            break;
            // The stored "newVersion" flag decides the action. When it is 1, the upgrade dialog
            // opens with the stored force flag. Otherwise a toast joins the stored version with
            // the latest-version text, and nothing appears when no version is stored.
            case R.id.deviceman_divice_upgrade: {
                SharedPreferences activityPreferences = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE);
                int updateFlag = activityPreferences.getInt("newVersion", 0);
                int forceupgrade = activityPreferences.getInt("forceupgrade", 0);
                Log.d(TAG, StringHelper.newBuilder("onClick: 固件升级  ").append(forceupgrade).toString());
                if (updateFlag == 1) {
                    showDialogWarnUpdate(forceupgrade);//开始升级
                } else {
                    String oldVersion = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE).getString("systemVersion", "");
                    if (!TextUtils.isEmpty(oldVersion)) {
                        ToastUtil.getInstance().show(oldVersion + getString(R.string.the_latest_version));
                    }
                }
            }
            break;
            case R.id.deveiceman_rl_reset_setting: { //恢复出厂设置提示
                showDialogWarnReset();
            }
            break;
            case R.id.deviceman_rl_nichen://设备昵称
                showDialogNichen();
                break;
            // The date formatted here is only logged; showDialogResetTime formats its own
            // timestamp for the prompt.
            case R.id.deviceman_divice_upgrade_time: { //与设备进行时间同步
                Log.e(TAG, StringHelper.newBuilder("onClick:  synchronization_time").append(System.currentTimeMillis()).toString());
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                String date = sDateFormat.format(System.currentTimeMillis());
                Log.e(TAG, StringHelper.newBuilder("onClick:  synchronization_time ---  ").append(date).toString());
                showDialogResetTime();
            }
            break;
            // The toggle goes through setQuietHours, which may send at once or ask first,
            // depending on wuraoEnable.
            case R.id.deviceman_img_wurao:
                setQuietHours();
                break;
            case R.id.deviceman_rl_divice_zero: { //设备回零校准
                showDialogDeviceZeroCalibration();
            }
            break;
            case R.id.deviceman_iv_memory_map: {
                setMemoryMap();
            }
            break;
        }
    }


    /**
     * After super.onDestroy, each held worker thread is interrupted, the GIF is recycled and each
     * cached dialog is dismissed. Every field is set to null afterwards, so none of them refers to
     * this destroyed activity any more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ActivityDeviceManage");
        // A thread that is already interrupted is left in its field untouched.
        if (mobThread != null && !mobThread.isInterrupted()) {
            mobThread.interrupt();
            mobThread = null;
        }
        if (timethread != null && !timethread.isInterrupted()) {
            timethread.interrupt();
            timethread = null;
        }
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        if (dialogReboot != null) {
            dialogReboot.dismiss();
            dialogReboot = null;
        }
        if (restartDialog != null) {
            restartDialog.dismiss();
            restartDialog = null;
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
    }

    /**
     * Back calls finish() and is still passed to super.onKeyDown. Every other key goes only to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown 111");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown 222");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers as messagePtr again so replies reach this screen each time it returns to the
     * foreground. It then redraws every toggle, the volume and the version row from stored
     * preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = this;
        Log.d(TAG, "home;;;onResume: ActivityDeviceManage");
        // The default of 1 puts the seek bar at progress 0.
        volume = PreferenceUtil.getInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "volume", 1);
        deviceman_seekbar.setProgress(volume - 1);
        SharedPreferences mActivityPreferences = getSharedPreferences("cleanRobot", Context.MODE_PRIVATE);
        voiceMode = mActivityPreferences.getInt("voiceMode", 1);
        brokenEnable = mActivityPreferences.getInt("brokenEnable", 1);
        wuraoEnable = mActivityPreferences.getInt("wuraoEnable", 1);
        historymap_enable = mActivityPreferences.getInt("historyMapEnable", 1);

        String softversion = mActivityPreferences.getString("systemVersion", "");//  获取固件版本，判断是否有更新
        int updateFlag = mActivityPreferences.getInt("newVersion", 0);
        // Both branches keep the upgrade row enabled and show the stored version when there is
        // one; only the new-version badge differs.
        if (updateFlag == 1) {
            deviceman_divice_upgrade.setEnabled(true);
            deviceman_iv_new_version.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(softversion)) {
                deviceman_tv_version_name.setText(softversion);
            }
        } else {
            deviceman_divice_upgrade.setEnabled(true);
            deviceman_iv_new_version.setVisibility(View.GONE);
            Log.d(TAG, "home;;;  initViews: ActivityDeviceManage  softversion " + softversion);
            if (!TextUtils.isEmpty(softversion)) {
                deviceman_tv_version_name.setText(softversion);
            }
        }
        // With voice off, the volume row is dimmed to 0.35 alpha and the seek bar is disabled;
        // voice on restores full alpha and enables it.
        if (voiceMode == 1) {
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_pressed);
            deviceman_voice_ctrl.setAlpha(1);
            deviceman_seekbar.setEnabled(true);
        } else {
            deviceman_voice_ctrl.setAlpha((float) 0.35);
            deviceman_seekbar.setEnabled(false);
            center_img_nicheng_go.setImageResource(R.drawable.icon_black_no_press);
        }
        if (brokenEnable == 1) {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_pressed);
        } else {
            center_img_broken_clean.setImageResource(R.drawable.icon_black_no_press);
        }
        // The wurao icon follows the same rule: only 1 shows the pressed state.
        updateHistoryMapImg(historymap_enable);
        if (wuraoEnable == 1) {
            deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
        } else {
            deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
        }
    }


    /**
     * All views are set with this activity as listener, so onClick handles them. The fields come
     * from init, so this must run after initViews.
     */
    @Override
    public void setListeners() {
        ll_back.setOnClickListener(this);
        deviceman_rl_nichen.setOnClickListener(this);
        center_img_nicheng_go.setOnClickListener(this);
        center_img_broken_clean.setOnClickListener(this);
        deviceman_rl_divice_choose.setOnClickListener(this);
        deviceman_divice_upgrade.setOnClickListener(this);
        deveiceman_rl_reset_setting.setOnClickListener(this);
        deviceman_rl_divice_zero.setOnClickListener(this);
        deviceman_rl_manual_control.setOnClickListener(this);
        deviceman_img_wurao.setOnClickListener(this);
        deviceman_divice_upgrade_time.setOnClickListener(this);
        deviceman_iv_memory_map.setOnClickListener(this);
    }

    /**
     * A new dialog is built on every call rather than cached. Cancel goes to
     * CloseNicknameDialogListener and save to NicknameSaveListener, and the result arrives as
     * reply 2023.
     */
    public void showDialogNichen() {
        dialogNichen = new Dialog(this);
        dialogNichen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNichen.setContentView(R.layout.dialog_change_nichen);
        dialogNichen.setCanceledOnTouchOutside(false);
        Button btndcancle = dialogNichen.findViewById(R.id.dialog_cp_btn_cancel);
        Button btnSure = dialogNichen.findViewById(R.id.dialog_cp_btn_sure_email_warn);
        dialog_cp_et_msg = dialogNichen.findViewById(R.id.dialog_cp_et_msg);

        // A nickname longer than 22 characters opens an empty field. A shorter one is prefilled
        // with the cursor placed at its end: a 5-character name puts the cursor at 5.
        if (AppCache.deviceNickname.length() > 22) {
            dialog_cp_et_msg.setText("");
        } else {
            dialog_cp_et_msg.setText(AppCache.deviceNickname);
            dialog_cp_et_msg.setSelection(AppCache.deviceNickname.length());//编辑框光标位置
        }
        btndcancle.setOnClickListener(new CloseNicknameDialogListener(this));
        btnSure.setOnClickListener(new NicknameSaveListener(this));
        dialogNichen.show();
    }

    /**
     * replaceAll deletes each character that the negated class matches. The listed set holds ASCII
     * letters and digits, ASCII and full-width punctuation, the range 一 to 龥, and space. Trailing
     * and leading whitespace is trimmed afterwards; for example, "  ab12  " keeps every character
     * and returns "ab12".
     */
    public String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9`~!@#$%^&*()+-=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）—-——+|{}【】‘；：”“’。，、？一-龥 ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
