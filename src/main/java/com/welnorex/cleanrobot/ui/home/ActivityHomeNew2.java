/*
 * Runs the home screen of the robot cleaner. Taps become device commands, sent through
 * CommandSender or NativeCaller, and the screen is rebuilt from the status, map and area replies
 * that come back. JSON replies arrive in NetJsonMessage. Status values go through refreshStatus
 * into a WorkStatusUpdate on the UI thread, and binary map data is queued onto the map view's GL
 * thread. Two fields drive nearly every handler: mCurrentMode, the mode the screen shows, and
 * mCurrentWorkStatus, the last work mode applied. Together they choose the command, layout and
 * title. Each loading dialog is paired with a delayed MSG_TIME_OUT on mHandler, and map requests
 * repeat on a Timer until a map reply or cancelGetMapTimer stops them.
 */
package com.welnorex.cleanrobot.ui.home;

import app.util.StringHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import app.preference.PreferenceUtil;
import app.log.RobotLog;
import app.map.parse.BinaryMapDataTask;
import app.map.parse.HeadListener;
import app.map.parse.HistoryListener;
import app.map.parse.MapDataParser;
import app.map.model.StatusInfo;
import app.map.view.MapView;
import app.ui.widget.CleanModeAdapter;
import app.robot.core.command.CommandSender;
import app.listener.NetChangeListener;
import app.home.task.AreaMapBackClickListener;
import app.home.task.BackChargeClick;
import app.home.task.CacheMapUpdateTask;
import app.home.task.CancelMapTimerCallback;
import app.home.task.CleanModeConfirmClick;
import app.home.task.CleanModeItemClick;
import app.home.task.ClearMapBackgroundConsumer;
import app.home.task.DeviceMapClickListener;
import app.home.task.DialogCloseClick;
import app.home.task.DialogCancelClick;
import app.home.task.DialogDismissClick;
import app.home.task.DialogDismissClickListener;
import app.home.task.DialogDismissClickListener2;
import app.home.task.DismissLoadingRunnable;
import app.home.task.GlobalMapSaveCallback;
import app.home.task.GlobalMapTask;
import app.home.task.HomeActivity2DialogDismissListener;
import app.home.task.HomeMessageHandler;
import app.home.task.HomeSetFailedNotifyTask;
import app.home.task.HomeSetFailedToastTask;
import app.home.task.PowerModeItemClick;
import app.home.task.PromptDismissClick;
import app.home.task.ResetMapResultTask;
import app.home.task.RobotPoseDetectListenerImpl;
import app.home.task.SaveAreaClickListener;
import app.home.task.SetAreaResultRunnable;
import app.home.task.SettingItemClick;
import app.home.task.ShowLoadingDialogRunnable;
import app.home.task.SpotDetectListenerImpl;
import app.home.task.StartupVersionTask;
import app.home.task.StopCleanClickListener;
import app.home.task.ExitModeStopCleanClickListener;
import app.home.task.StopCleanTask;
import app.home.task.TouchDismissDialog;
import app.home.task.TouchDismissLoadingDialog;
import app.home.task.TwiceEnableClickListener;
import app.home.task.UpdateAppEnsureClick;
import app.home.task.UpgradeDeviceManageClick;
import app.home.task.VoiceSwitchImageTask;
import app.home.task.WarnTipTask;
import app.home.task.WorkStatusUpdate;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;
import app.robot.util.CommonDialog;
import app.robot.util.ToastUtil;
import app.robot.util.VersionUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.bean.ModeInfo;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Network-state changes and the map parser's history and head callbacks come in through the
 * implemented interfaces. The activity is registered as the click listener for its own views and
 * for the voice switch in the more-dialog, so onClick routes every button on the page.
 */
public class ActivityHomeNew2 extends BaseActivity implements NetChangeListener,
        HistoryListener, HeadListener {
    /**
     * 清扫模式
     */
    public static final int CLEAN_MODE_AREA = 9;
    /**
     * Screen modes kept in mCurrentMode and mPreviousMode. The values 0 to 7 also equal the grid
     * positions of the matching items built in initCleanMode, through the identity map from
     * initDeviceType. The larger values (auto 8, area 9, wall 10, spot 11, point 12) have no grid
     * item, so setCleanModeFlag on them only clears the grid flags.
     */
    public static final int CLEAN_MODE_AUTO = 8;
    public static final int CLEAN_MODE_EDGE = 2;
    public static final int CLEAN_MODE_LOCATION = 6;
    public static final int CLEAN_MODE_MANUAL = 0;
    public static final int CLEAN_MODE_POINT = 12;
    public static final int CLEAN_MODE_QUIET = 4;
    public static final int CLEAN_MODE_SCRUBBING = 1;
    public static final int CLEAN_MODE_SPIRAL = 3;
    public static final int CLEAN_MODE_SPOT = 11;
    public static final int CLEAN_MODE_TWICE = 5;
    public static final int CLEAN_MODE_UPDATE = 7;
    public static final int CLEAN_MODE_WALL = 10;
    /**
     * 正常清扫
     */
    public static final int CLEAN_PREFERENCE_POWER = 1;
    /**
     * 复拖
     */
    public static final int CLEAN_PREFERENCE_TWICE = 2;
    /**
     * Delay in milliseconds before getMapDelay's MSG_GET_MAP is delivered; 15 * 1000 gives 15
     * seconds. NetBinaryMessage removes a pending MSG_GET_MAP when a 4015 map reply arrives.
     */
    public static final int GET_MAP_TIME_OUT = 15 * 1000;
    /**
     * These values go out as the first command parameter. startClean sends 1, pauseClean 2,
     * pauseFakeClean 3 and stopClean 0.
     */
    public static final int MODE_CLEAN_FAKE_PAUSE = 0x3;
    public static final int MODE_CLEAN_PAUSE = 0x2;
    public static final int MODE_CLEAN_START = 0x1;
    public static final int MODE_CLEAN_STOP = 0x0;
    // 绘地图超时
    public static final int MSG_DEVICE_UPGRADE = 0x02;
    /**
     * Message codes handled by mHandler. MSG_TIME_OUT is posted TIME_OUT after a loading dialog is
     * shown, MSG_GET_MAP by getMapDelay, and MSG_DEVICE_UPGRADE by update when a newer device
     * version is flagged.
     */
    public static final int MSG_GET_MAP = 0x01;
    public static final int MSG_TIME_OUT = 0x00;
    /**
     * 清扫设置模式
     */
    public static final int POWER_MODE_ECO = 0x00;
    /**
     * Power levels double as indexes into mPowerModeList, in the order initPowerMode builds it: 0
     * eco, 1 normal, 2 turbo.
     */
    public static final int POWER_MODE_NORMAL = 0x01;
    public static final int POWER_MODE_TURBO = 0x02;
    public static final int SETTING_RECORDS = 1; // --- 清扫记录
    /**
     * Grid position of the reset-map item handled in clickSettingMode. initSettingMode builds a
     * one-item list, so position 0 is the only reachable value.
     */
    public static final int SETTING_RESET_MAP = 0;// --- 重置地图
    public static final int SETTING_SCHEDULE = 0x00;
    public static final String TAG = ActivityHomeNew2.class.getSimpleName();
    /**
     * Ten seconds, the delay of the MSG_TIME_OUT posted next to each showLoadingDialog.
     * dismissLoadingDialog removes that message once a reply closes the dialog in time.
     */
    public static final int TIME_OUT = 10 * 1000;

    public ImageView mAddImage;
    public LinearLayout mAddLayout;
    public TextView mAddText;
    public ImageView mAreaEditImage;
    public RelativeLayout mAreaEditLayout;
    /**
     * Set by clickAreaCleanButton. The next area-pause or area-idle report in refreshWorkMode
     * consumes it by setting it back to false, and that report opens the edit layout instead of
     * the normal area widgets.
     */
    public boolean mAreaEditMode;
    public ImageView mAreaImage;
    public RelativeLayout mAreaLayout;
    public TextView mAreaText;
    public ImageView mBackImage;
    public GifImageView mBatteryGif;
    public ImageView mBatteryImage;
    public TextView mCleanAreaText;
    public ImageView mCleanImage;
    public LinearLayout mCleanLayout;
    public CleanModeAdapter mCleanModeAdapter;
    public Dialog mCleanModeDialog;
    /**
     * Items of the "more" grid, where index i is both the grid position and, through
     * mModeIndexMap, mode value i. The enable flags mark the current mode. The quiet and twice
     * entries are kept apart as toggles that clearCleanModeFlag never touches.
     */
    public List<ModeInfo> mCleanModeList;
    /**
     * Preference category last sent with command 3044: setCleanPreference stores
     * CLEAN_PREFERENCE_POWER (1) and setTwiceEnable stores CLEAN_PREFERENCE_TWICE (2).
     */
    public int mCleanPreference;
    public TextView mCleanText;
    public TextView mCleanTimeText;
    public TextView mCleanedAreaText;
    public TextView mCleanedTimeText;
    public LinearLayout mControlLayout;
    /**
     * Parser that owns the map view and holds the map id and navigation pose. initMap creates a
     * view when the parser has none. Most callers still check mapView for null before use.
     */
    public MapDataParser mDrawMapApi;
    public LinearLayout mEditLayout;
    public TextView mEditText;
    /**
     * 绘制地图
     */
    public Timer mGetMapTimer;
    public FrameLayout mHomeMapLayout;
    public LinearLayout mHomePowerMode;
    public Button mHomeWarnButton;
    public ImageView mHomeWarnImage;
    public RelativeLayout mHomeWarnLayout;
    public TextView mHomeWarnText;
    /**
     * True when entering area or wall editing fake-paused a running clean. onBackPressedWall and
     * the area branch of onBackPressed then call startClean to resume it; the paused and idle
     * entry paths set it to false.
     */
    public boolean mIsAutoStart;
    /**
     * showStatusTip sets this to true on code 2105 and to false on code 2103. When the battery is
     * at level 4 while charging, updateBatteryView shows the static full icon only when this is
     * true, and keeps the charging animation otherwise.
     */
    public boolean mIsChargeFinished;
    public Dialog mLoadingDialog;
    public ImageView mMapLocationImage;
    public ImageView mMenuImage;
    /**
     * Maps a mode value to its grid position in mCleanModeList. initDeviceType fills it with the
     * identity for 0 to 7, so get returns null for any larger mode.
     */
    public Map<Integer, Integer> mModeIndexMap;
    public ImageView mMoreImage;
    public LinearLayout mMoreLayout;
    public TextView mMoreText;
    public NetChangeBroadcast mNetChangeBroadcast;
    public CleanModeAdapter mPowerModeAdapter;
    public Dialog mPowerModeDialog;
    public ImageView mPowerModeImage;
    public LinearLayout mPowerModeLayout;
    public List<ModeInfo> mPowerModeList;
    public TextView mPowerModeText;
    public int mPreviousType;
    /**
     * Set by status tip 2108. While it is true, setWallVisibility keeps the wall button hidden.
     */
    public boolean mReLocalitionMode;
    public ImageView mRechargeImage;
    public LinearLayout mRechargeLayout;
    public TextView mRechargeText;
    public RelativeLayout mRightControlLayout;
    public ImageView mSaveImage;
    public LinearLayout mSaveLayout;
    public TextView mSaveText;
    /**
     * Set by status tip 2110. Like mReLocalitionMode, while it is true setWallVisibility keeps the
     * wall button hidden.
     */
    public boolean mSelfCheckMode;
    public CleanModeAdapter mSettingModeAdapter;
    public List<ModeInfo> mSettingModeList;
    public ImageView mSpotImage;
    public RelativeLayout mSpotLayout;
    public TextView mSpotText;
    public TextView mStatusText;
    /**
     * Repeating StopCleanTask scheduled on mStopCleanTimer. stopCleanTimer creates it at most
     * once, and cancelStopCleanTimer nulls it together with the timer.
     */
    public TimerTask mStopCleanTask;
    public Timer mStopCleanTimer;
    /**
     * GlobalMapTask scheduled on mGetMapTimer by getGlobalMapData. A null value means no map
     * request is repeating.
     */
    public TimerTask mTask;
    /**
     * Set by status tip 2109. clickTwiceButton reads it to choose between showing the disable
     * prompt and sending the disable command straight away.
     */
    public boolean mTwiceCleanMode;
    /**
     * 1 means voice on, as stored under "voiceMode" (default 1). setVoiceStatus asks the device
     * for the opposite state, and setVoiceResponse flips this field only when the device confirms.
     */
    public int mVoiceEnabled;
    public ImageView mVoiceImage;
    public TextView mVoiceText;
    public ImageView mWallImage;
    public RelativeLayout mWallLayout;
    public TextView mWallText;
    /**
     * A single CommonDialog serves every confirm prompt on the page. Each show method rewrites its
     * title, text and both buttons before showing it, so a new prompt replaces the content of the
     * one before.
     */
    public CommonDialog myDialog;

    /**
     * 工作模式
     */
    public final int WORK_MODE_DEFAULT = -1;
    /**
     * Work modes compared with mCurrentWorkStatus and switched on in refreshWorkMode, which maps
     * each one to a screen mode and a layout. The values are sparse, and a value with no constant
     * here falls into the default branch there and changes nothing.
     */
    public final int WORK_MODE_IDLE = 0x00;
    public final int WORK_MODE_AUTO = 0x01;
    public final int WORK_MODE_MANUAL = 0x02;
    public final int WORK_MODE_AUTO_PAUSE = 0x04;
    public final int WORK_MODE_GO_HOME = 0x05;
    public final int WORK_MODE_FIX_POINT = 0x06;
    public final int WORK_MODE_NAVIGATION = 0x07;
    public final int WORK_MODE_NAVIGATION_PAUSE = 0x09;
    public final int WORK_MODE_GLOBAL_GO_HOME = 0x0A;
    public final int WORK_MODE_GLOBAL_BROKEN = 0x0B;
    public final int WORK_MODE_NAVIGATION_GO_HOME = 0x0c;
    public final int WORK_MODE_FIX_POINT_GO_HOME = 0x0d;
    public final int WORK_MODE_NAVIGATION_IDLE = 0x0E;
    public final int WORK_MODE_SCREW_CLEAN = 0x14;
    public final int WORK_MODE_SCREW_GO_HOME = 0x15;
    public final int WORK_MODE_CORNERS_CLEAN = 0x19;
    public final int WORK_MODE_CORNERS_GO_HOME = 0x1a;
    public final int WORK_MODE_CORNERS_PAUSE = 0x1b;
    public final int WORK_MODE_AREA_CLEAN = 0x1e;
    public final int WORK_MODE_AREA_PAUSE = 0x1f;
    public final int WORK_MODE_AREA_GO_HOME = 0x20;
    public final int WORK_MODE_AREA_BROKEN = 0x21;
    public final int WORK_MODE_AREA_IDLE = 0x23;
    public final int WORK_MODE_MOPPING_CLEAN = 0x24;
    public final int WORK_MODE_MOPPING_PAUSE = 0x25;
    public final int WORK_MODE_MOPPING_GO_HOME = 0x26;
    public final int WORK_MODE_MOPPING_BROKEN = 0x27;

    /**
     * Arguments for setStatusView. Only STATUS_CHARGING and STATUS_CHARGED grey out the recharge
     * button; the other four values restore it.
     */
    public final int STATUS_CONNECT = 0x00;
    public final int STATUS_ONLINE = 0x01;
    public final int STATUS_WORKING = 0x02;
    public final int STATUS_CHARGING = 0x03;
    public final int STATUS_CHARGED = 0x04;// 充电完毕
    public final int STATUS_RECHARGE = 0x05;// 回充
    /**
     * 清扫按钮状态
     */
    public final int PLAY_STATUS_START = 0x00;
    /**
     * Clean-button label states stored in mPlayTextStatus by setPlayButton. clickCleanButton falls
     * back on this value when the work status alone does not settle start versus stop.
     */
    public final int PLAY_STATUS_STOP = 0x01;
    public final int PLAY_STATUS_PAUSE = 0x02;

    /**
     * Last work mode applied to the screen. It returns to WORK_MODE_DEFAULT in onResume, onStop,
     * onDestroy and onNetChange, on the 3015 and 3041 replies, and when entering area or spot
     * mode.
     */
    public int mCurrentWorkStatus = WORK_MODE_DEFAULT;
    /**
     * Charge state. The value 1 makes clickWallCleanButton refuse, makes setWallVisibility hide
     * the wall button, and selects the charging animations in updateBatteryView through its
     * chargeStatus argument.
     */
    public int mChargeStatus = -1;
    public int mCurrentMode = CLEAN_MODE_AUTO;
    /**
     * Mode to return to when wall editing ends. clickWallCleanButton saves mCurrentMode here and
     * onBackPressedWall restores it.
     */
    public int mPreviousMode = CLEAN_MODE_AUTO;
    /**
     * Area-clean flag from the device status (areaCleanFlag). The area and spot buttons go on only
     * when it equals 1; any other value, including the initial -1, shows a toast instead.
     */
    public int mAreaCleanFlag = -1;
    /**
     * Last fault or status code, or -1 after a reset. showBackChargeDialog returns without a
     * prompt for 2101, 2103, 2105 and 2106, and onClick ignores the area and spot buttons while it
     * is 502.
     */
    public int mPreFaultCode = -1;
    /**
     * Counter that cancelGetMapTimer sets back to 0 whenever it stops an active map timer.
     */
    public int mTimeCount = 0;
    public int mPowerPreference = POWER_MODE_NORMAL;
    public int mDeviceDid = -1;
    /**
     * Mirrors the clean-button label; only setPlayButton writes it. Its initial MODE_CLEAN_STOP
     * (0) equals PLAY_STATUS_START (0), so before any report the button counts as showing "start".
     */
    public int mPlayTextStatus = MODE_CLEAN_STOP;
    /**
     * Handler for MSG_TIME_OUT, MSG_GET_MAP and MSG_DEVICE_UPGRADE. onDestroy removes every
     * pending message and callback from it.
     */
    public Handler mHandler = new HomeMessageHandler(this);
    /**
     * Asset name passed to the last startGifAnimation call.
     */
    public String preGifName = "";
    /**
     * Battery GIF currently shown. startGifAnimation recycles it before decoding the next one, so
     * at most one decoded drawable is held at a time.
     */
    public GifDrawable gifFromAssets = null;

    /**
     * Appends the navigation target x and y to params as strings and returns true. Without a map
     * view it appends "0","0". It returns false when params is null, and also when the parser has
     * no pose, after a toast asking the user to set a point; false means params was not completed.
     */
    private boolean addNavigationPose(List params) {
        if (params == null) {
            return false;
        }
        if (mDrawMapApi.mapView == null) {
            params.add("0");
            params.add("0");
        } else {
            // getNavigationPose gives an array or null; only entries 0 and 1 (x and y) are read.
            float[] devicePose = mDrawMapApi.getNavigationPose();
            if (devicePose == null) {
                ToastUtil.getInstance().show(getString(R.string.toast_set_point));
                return false;
            }
            RobotLog.logInfo(TAG, "addNavigationPose -> x : " + devicePose[0] + ", y : " + devicePose[1]);
            params.add("" + devicePose[0]);
            params.add("" + devicePose[1]);
        }
        return true;
    }

    /**
     * Stops the repeating StopCleanTask. Cancelling the Timer discards its scheduled task, and
     * both fields are nulled so the next stopCleanTimer builds a fresh pair.
     */
    private void cancelStopCleanTimer() {
        if (mStopCleanTimer != null) {
            mStopCleanTimer.cancel();
            mStopCleanTimer = null;
        }
        if (mStopCleanTask != null) {
            mStopCleanTask = null;
        }
    }

    /**
     * Disables every grid item except the twice and quiet toggles. Those two record device
     * settings rather than the current mode, so mode changes must not clear them. With the
     * identity map, positions 4 and 5 keep their flags and positions 0 to 3, 6 and 7 are cleared.
     */
    private void clearCleanModeFlag() {
        for (int i = 0; i < mCleanModeList.size(); i++) {
            if (i == mModeIndexMap.get(CLEAN_MODE_TWICE).intValue() ||
                    i == mModeIndexMap.get(CLEAN_MODE_QUIET).intValue()) {
                continue;
            }
            ModeInfo info = mCleanModeList.get(i);
            info.setEnable(false);
        }
    }

    /**
     * Arms the map for drawing one more shape. In area mode that is an area (countAreas(false),
     * setEditState(false, 1)); in any other mode it is a wall (countAreas(true),
     * setEditState(true, 1)). Each kind is capped at 10, so with 10 or more already drawn nothing
     * is armed and the matching limit toast appears.
     */
    private void clickAddAreaButton() {
        StringHelper.logAppended(StringHelper.newBuilder("clickAddAreaButton mCurrentMode : "), mCurrentMode, TAG);
        // An event mode of 1 on the view blocks adding; saveAreaMap makes the same check before
        // saving.
        if (mDrawMapApi.mapView.getEventMode() == 1) {
            return;
        }
        // The layer flag is set to true before the cap check, so the current mode's layer stays in
        // edit state even when the cap is then hit.
        mDrawMapApi.setLayerFlag(mCurrentMode, true);
        int num = 0;
        if (mCurrentMode == CLEAN_MODE_AREA) {
            num = mDrawMapApi.mapView != null ? mDrawMapApi.mapView
                    .countAreas(false) : 0;
            if (num < 10) {
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.setEditState(false, 1);
                }
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.setAreaEdit(true);
                }
            }
        } else {
            num = mDrawMapApi.mapView != null ? mDrawMapApi.mapView.countAreas(true) : 0;
            if (num < 10) {
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.setEditState(true, 1);
                }
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.setAreaEdit(true);
                }
            }
        }
        if (num >= 10) {
            if (mCurrentMode == CLEAN_MODE_AREA) {
                ToastUtil.getInstance().show(
                        getString(R.string.area_mage_save_limited));
            } else {
                ToastUtil.getInstance().show(
                        getString(R.string.vwall_mage_save_limited));
            }
        }
    }

    /**
     * Enters area mode. This needs the memory map enabled ("historyMapEnable", default 1) and
     * mAreaCleanFlag equal to 1; otherwise a toast explains which is missing and nothing changes.
     */
    private void clickAreaCleanButton() {
        RobotLog.logInfo(TAG, "clickAreaCleanButton");
        SharedPreferences sp = getSharedPreferences("cleanRobot",
                MODE_PRIVATE);
        int enable = sp.getInt("historyMapEnable", 1);
        if (enable != 1) {
            // 历史地图未启用
            ToastUtil.getInstance().show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mAreaCleanFlag != 1) {
            ToastUtil.getInstance().show(getString(R.string.clean_complete_area));
            return;
        }
        mAreaEditMode = true;
        mCurrentMode = CLEAN_MODE_AREA;
        // Three paths by work status. A running area clean is fake-paused and marked for resume;
        // mCurrentMode is already area, so pauseFakeClean sends 3009 with 3. A paused or idle area
        // clean opens the editor at once, with no map request. Any other status enters area mode
        // with nothing to resume.
        if (mCurrentWorkStatus == WORK_MODE_AREA_CLEAN) {
            mIsAutoStart = true;
            pauseFakeClean(this);
        } else if (mCurrentWorkStatus == WORK_MODE_AREA_PAUSE
                || mCurrentWorkStatus == WORK_MODE_AREA_IDLE) {
            showEditLayout();
            mIsAutoStart = false;
            return;
        } else {
            mIsAutoStart = false;
        }
        // Resetting mCurrentWorkStatus makes the next report rebuild the layout. The loading
        // dialog gets its 10-second timeout, and map request 511 repeats every 5 seconds until a
        // 4015 reply or cancelGetMapTimer stops it.
        setCleanModeFlag(CLEAN_MODE_AREA);
        mDrawMapApi.setLayerFlag(CLEAN_MODE_AREA, false);
        mCurrentWorkStatus = WORK_MODE_DEFAULT;
        showLoadingDialog();
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
        getGlobalMapData(511);
    }

    /**
     * Sends command 3008 with "true" or "false" as its only parameter.
     */
    public final void clickBackCharge(boolean isBackCharge) {
        List params = CommandSender.getInstance().newParams();
        params.add("" + isBackCharge);
        CommandSender.getInstance().sendCommand(this, 3008, params);
    }

    /**
     * Chooses start, pause or stop for the main clean button. For auto, wall, spot, scrubbing,
     * edge and area modes the last work status decides. Spiral and the other modes, and any status
     * not listed, fall back on the label: start when it reads start, otherwise stop.
     */
    private void clickCleanButton() {
        if (mCurrentMode == CLEAN_MODE_AUTO
                || mCurrentMode == CLEAN_MODE_WALL
                || mCurrentMode == CLEAN_MODE_SPOT
                || mCurrentMode == CLEAN_MODE_SCRUBBING
                || mCurrentMode == CLEAN_MODE_EDGE
                || mCurrentMode == CLEAN_MODE_AREA) {
            // Idle and paused statuses start or resume; fixed-point cleaning can only be stopped;
            // running auto, navigation, mopping, area and corner cleans are paused. For example,
            // auto mode with status 0x04 (auto pause) calls startClean, which sends 3010 with 1.
            if (mCurrentWorkStatus == WORK_MODE_IDLE
                    || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE
                    || mCurrentWorkStatus == WORK_MODE_AREA_IDLE
                    || mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE
                    || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE
                    || mCurrentWorkStatus == WORK_MODE_CORNERS_PAUSE
                    || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE) {
                startClean(this);
            } else if (mCurrentWorkStatus == WORK_MODE_FIX_POINT) {
                stopClean(this);
            } else if (mCurrentWorkStatus == WORK_MODE_AUTO
                    || mCurrentWorkStatus == WORK_MODE_NAVIGATION
                    || mCurrentWorkStatus == WORK_MODE_MOPPING_CLEAN
                    || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN
                    || mCurrentWorkStatus == WORK_MODE_CORNERS_CLEAN
            ) {
                pauseClean(this);
            } else {
                // Covers go-home and broken statuses as well as WORK_MODE_DEFAULT. After a reset
                // and before a new report, the label decides.
                if (mPlayTextStatus == PLAY_STATUS_START) {
                    startClean(this);
                } else {
                    stopClean(this);
                }
            }
        } else {
            if (mPlayTextStatus == PLAY_STATUS_START) {
                startClean(this);
            } else {
                stopClean(this);
            }
        }
    }

    /**
     * Handles a tap on grid position key of the more-dialog, refusing with a toast while
     * NativeCaller reports no network. The loop looks up the mode whose grid position equals key;
     * with the identity map from initDeviceType the mode equals key. For example, key 3 gives
     * CLEAN_MODE_SPIRAL, and startClean then sends 3043 with 1.
     */
    public final void clickCleanMode(final int key) {
        if (!NativeCaller.NetConnctStatus()) {
            ToastUtil.getInstance()
                    .show(getString(R.string.check_net_is_disconnected));
            return;
        }
        int realKey = key;
        Set<Integer> keySet = mModeIndexMap.keySet();
        for (int keyIndex : keySet) {
            int value = mModeIndexMap.get(keyIndex);
            if (value == realKey) {
                realKey = keyIndex;
                break;
            }
        }
        switch (realKey) {
            case CLEAN_MODE_MANUAL:
                // The running clean is stopped using the old mCurrentMode, the grid is reset to
                // auto (which only clears it, since auto has no grid item), and manual control
                // opens in its own activity.
                stopClean(this);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                Intent intent = new Intent(this,
                        ActivityDeviceManualControl.class);
                startActivity(intent);
                break;
            case CLEAN_MODE_SCRUBBING:
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                startClean(this);
                break;
            case CLEAN_MODE_EDGE:
                mCurrentMode = CLEAN_MODE_EDGE;
                startClean(this);
                break;
            case CLEAN_MODE_SPIRAL:
                mCurrentMode = CLEAN_MODE_SPIRAL;
                startClean(this);
                break;
            case CLEAN_MODE_QUIET:
                setQuietHours();
                break;
            case CLEAN_MODE_TWICE:
                clickTwiceButton();
                break;
            // The location item sends command 3040 through seekLocation and returns before
            // hideCleanModeDialog, so the dialog stays open. Every other key, including unknown
            // ones, closes it.
            case CLEAN_MODE_LOCATION: {
                seekLocation();
            }
            return;
            case CLEAN_MODE_UPDATE:
                update();
                break;
            default:
                break;
        }
        hideCleanModeDialog();
    }

    /**
     * Closes the more-dialog first, then acts on the setting-grid position. Only SETTING_RESET_MAP
     * has an action: it shows the reset-map confirm prompt.
     */
    public final void clickSettingMode(final int key) {
        hideCleanModeDialog();
        switch (key) {
            case SETTING_RESET_MAP:
                showClearHistoryMap();
                break;
            default:
                break;
        }
    }

    /**
     * Enters spot mode with the same memory-map and mAreaCleanFlag checks as the area button.
     * Non-idle work is stopped, the mode switches to spot, and the status is reset. A loading
     * dialog with a 10-second timeout appears, map request 767 repeats every 5 seconds, and a spot
     * listener is attached to the map view.
     */
    private void clickSpotCleanButton() {
        RobotLog.logInfo(TAG, "clickSpotCleanButton");
        SharedPreferences sp = getSharedPreferences("cleanRobot",
                MODE_PRIVATE);
        int enable = sp.getInt("historyMapEnable", 1);
        if (enable != 1) {
            // 历史地图未启用
            ToastUtil.getInstance().show(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mAreaCleanFlag != 1) {
            ToastUtil.getInstance().show(getString(R.string.clean_complete));
            return;
        }
        // stopClean routes by mCurrentMode, so it must run before the mode changes. Run after the
        // change, the stop would always go out as the spot stop command 3011 instead of the
        // running mode's command.
        if (mCurrentWorkStatus != WORK_MODE_IDLE) {
            stopClean(this);
        }
        mCurrentMode = CLEAN_MODE_SPOT;
        mCurrentWorkStatus = WORK_MODE_DEFAULT;
        showLoadingDialog();
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
        getGlobalMapData(767);
        setSpotDetectListener();
    }

    /**
     * Twice toggle. If its grid flag is on and a twice clean is in progress, the disable prompt
     * appears. If the flag is on but no twice clean runs, disable is sent at once. If the flag is
     * off, the enable prompt appears.
     */
    private void clickTwiceButton() {
        if (mCleanModeList.get(mModeIndexMap
                .get(CLEAN_MODE_TWICE)).isEnable()) {
            if (mTwiceCleanMode) {
                showTwiceTipDialog(false);
            } else {
                setTwiceEnable(false);
            }
        } else {
            showTwiceTipDialog(true);
        }
    }

    /**
     * Opens wall editing. It refuses while charging (mChargeStatus 1), when the map view is absent
     * or not localized, and while idle. Running cleans are fake-paused with resume marked; paused
     * ones open the editor directly. Both paths attach the pose and spot listeners, and any other
     * status only shows a toast.
     */
    private void clickWallCleanButton() {
        StringHelper.logAppended(StringHelper.newBuilder("clickWallCleanButton -> mCurrentMode : ").append(mCurrentMode)
                .append(", mCurrentWorkStatus : "), mCurrentWorkStatus, TAG);
        if (mChargeStatus == 1) {
            ToastUtil.getInstance().show(
                    getString(R.string.wall_not_other_mode));
            return;
        }
        if (mDrawMapApi.mapView != null ? !mDrawMapApi.mapView.isLocalized() : true) {
            ToastUtil.getInstance().show(getString(R.string.home_no_map));
            return;
        }
        if (mCurrentWorkStatus == WORK_MODE_IDLE) {
            ToastUtil.getInstance().show(
                    getString(R.string.tip_auto_clean_firt_vwall));
            return;
        }
        // pauseFakeClean runs while mCurrentMode still holds the running mode, so the matching
        // pause command goes out; only then does the mode switch to wall. For example, a running
        // auto clean sends 3010 with 3, while a running navigation clean in spot mode calls
        // DeviceMapIDNavigateMove with 2.
        if (mCurrentWorkStatus == WORK_MODE_AUTO
                || mCurrentWorkStatus == WORK_MODE_CORNERS_CLEAN
                || mCurrentWorkStatus == WORK_MODE_MOPPING_CLEAN
                || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION) {
            mIsAutoStart = true;
            pauseFakeClean(this);
            mPreviousMode = mCurrentMode;
            mCurrentMode = CLEAN_MODE_WALL;
            mDrawMapApi.setLayerFlag(mCurrentMode, false);
            setRobotPoseDetectListener();
            setSpotDetectListener();
        } else if (mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE
                || mCurrentWorkStatus == WORK_MODE_CORNERS_PAUSE
                || mCurrentWorkStatus == WORK_MODE_MOPPING_PAUSE
                || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE) {
            // A paused clean needs no pause command. The edit layout opens at once, and leaving it
            // does not restart anything because mIsAutoStart is false.
            mIsAutoStart = false;
            mPreviousMode = mCurrentMode;
            mCurrentMode = CLEAN_MODE_WALL;
            setCleanModeFlag(mCurrentMode);
            showEditLayout();
            setRobotPoseDetectListener();
            setSpotDetectListener();
        } else {
            ToastUtil.getInstance().show(
                    getString(R.string.wall_not_other_mode));
        }
    }

    /**
     * Warn-bar button. When its label is the "how to connect" text it opens the connection help
     * screen. Otherwise, broken area or global tasks get a stop-task confirm prompt, go-home calls
     * DeviceBackCharge with false, and any other status is stopped through stopClean.
     */
    private void clickWarnButton() {
        StringHelper.logAppended(StringHelper.newBuilder("clickWarnButton -> mCurrentWorkStatus : "),
                mCurrentWorkStatus, TAG);
        if (TextUtils.equals(mHomeWarnButton.getText().toString(),
                getString(R.string.how_to_connect))) {
            startActivity(new Intent(this, ActivityConnectHelp.class));
            return;
        }
        switch (mCurrentWorkStatus) {
            case WORK_MODE_AREA_BROKEN:
            case WORK_MODE_GLOBAL_BROKEN:
                showResetDialog();
                break;
            case WORK_MODE_GO_HOME:
                NativeCaller.DeviceBackCharge(AppCache.deviceId, false);
                break;
            default:
                stopClean(this);
                break;
        }
    }

    /**
     * Removes the pending MSG_TIME_OUT before dismissing, so the timeout does not also fire for a
     * reply that already arrived. The dismissal is posted with runOnUiThread, so any thread may
     * call this.
     */
    public final void dismissLoadingDialog() {
        RobotLog.logInfo(TAG, "dismissLoadingDialog");
        mHandler.removeMessages(MSG_TIME_OUT);
        runOnUiThread(new DismissLoadingRunnable(this));
    }

    /**
     * Applies a list from the current response rsp to the map parser: walls when isWall is true
     * (reply 3501), areas when it is false (reply 3502). A non-zero result is ignored. A count of
     * 0 or an empty AreaList calls applyMapData with null lists, which passes the parser an empty
     * set for that kind.
     */
    private void doParseAreaInfo(final boolean isWall) {
        StringHelper.logAppended(StringHelper.newBuilder("doParseAreaInfo -> mCurrentMode : "), mCurrentMode, TAG);
        // Area and wall replies are applied while the screen is in area mode, and wall replies
        // also in wall mode. In any other mode they are dropped.
        if (mCurrentMode != CLEAN_MODE_AREA && !(isWall && mCurrentMode == CLEAN_MODE_WALL)) {
            return;
        }
        if (rsp.getResult() != 0) {
            return;
        }
        // Both values are read and thrown away. A missing key still throws here; the callers in
        // NetJsonMessage catch and log the exception, and the map stays unchanged.
        rsp.getInfo().get("map_head_id").getAsInt();
        rsp.getInfo().get("clean_plan_id").getAsInt();

        int numWalls = rsp.getInfo().get("areacount").getAsInt();

        if (numWalls == 0) {
            mDrawMapApi.applyMapData(isWall, numWalls, null, null, null);
            return;
        }

        JsonArray wallInfo = rsp.getInfo().get("AreaList").getAsJsonArray();

        if (wallInfo.size() == 0) {
            mDrawMapApi.applyMapData(isWall, numWalls, null, null, null);
            return;
        }
        Vector<Integer> wallIds = new Vector<Integer>();
        Vector<Integer> wallTypes = new Vector<Integer>();
        Vector<float[]> wallDatas = new Vector<float[]>();
        for (JsonElement element : wallInfo) {
            JsonObject object = element.getAsJsonObject();
            int aid = object.get("ID").getAsInt();
            int atyp = object.get("Type").getAsInt();
            int pointCount = object.get("Count").getAsInt();
            // Entries with Count 0 are skipped, but numWalls keeps the reported total, so that
            // count can exceed the size of the lists passed on.
            if (pointCount == 0) {
                continue;
            }
            JsonArray pointInfo = object.get("PointList").getAsJsonArray();
            // The array size comes from Count. For example, Count 3 gives 6 floats filled as x, y
            // pairs in PointList order. A PointList with more points than Count throws and is
            // logged by the caller; a shorter one leaves trailing zeros.
            float[] xyArray = new float[pointCount * 2];
            int i = 0;
            for (JsonElement point : pointInfo) {
                JsonObject pt = point.getAsJsonObject();
                xyArray[i++] = pt.get("PointX").getAsFloat();
                xyArray[i++] = pt.get("PointY").getAsFloat();
            }

            wallIds.add(aid);
            wallTypes.add(atyp);
            wallDatas.add(xyArray);
        }

        mDrawMapApi.applyMapData(isWall, numWalls, wallIds, wallTypes, wallDatas);
    }

    /**
     * Posts MSG_GET_MAP after 15 seconds, except when the status is idle, manual, or one of the
     * auto, navigation, area or mopping pause modes, where nothing is posted.
     */
    private void getMapDelay(final int workStatus) {
        if (workStatus == WORK_MODE_IDLE
                || workStatus == WORK_MODE_MANUAL
                || workStatus == WORK_MODE_AUTO_PAUSE
                || workStatus == WORK_MODE_NAVIGATION_PAUSE
                || workStatus == WORK_MODE_AREA_PAUSE
                || workStatus == WORK_MODE_MOPPING_PAUSE
        ) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_GET_MAP, GET_MAP_TIME_OUT);
    }

    /**
     * Posts a WarnTipTask for the given type and code to the UI thread. The layout methods here
     * call it with type 9 and codes 0 to 3.
     */
    private void handleWarn(final int type, final int code) {
        runOnUiThread(new WarnTipTask(this, type, code));
    }

    /**
     * Builds the eight more-grid items in the order of mode values 0 to 7, so each position equals
     * its mode value. The disabled and enabled icons differ only for the quiet item (position 4)
     * and the twice item (position 5), the two toggles. Every item starts disabled.
     */
    private void initCleanMode() {
        mCleanModeList = new ArrayList<ModeInfo>();
        int[] disableImageArray = {
                R.drawable.icon_more_manual,
                R.drawable.icon_more_puntual,
                R.drawable.icon_more_corners,
                R.drawable.icon_more_spot,
                R.mipmap.quiet_disable,
                R.drawable.icon_more_twice,
                R.mipmap.device_loc,
                R.mipmap.device_update};
        int[] enableImageArray = {
                R.drawable.icon_more_manual,
                R.drawable.icon_more_puntual,
                R.drawable.icon_more_corners,
                R.drawable.icon_more_spot,
                R.mipmap.quiet_enable,
                R.drawable.icon_more_twice_enable,
                R.mipmap.device_loc,
                R.mipmap.device_update};
        int[] textArray = {
                R.string.manual,
                R.string.mopping,
                R.string.corners,
                R.string.puntual,
                R.string.device_wurao,
                R.string.twice_clean,
                R.string.device_loc,
                R.string.device_update};

        for (int i = 0; i < disableImageArray.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageArray[i]);
            info.setEnableImageResId(enableImageArray[i]);
            info.setTextResId(textArray[i]);
            info.setEnable(false);
            mCleanModeList.add(info);
        }

        mCleanModeAdapter = new CleanModeAdapter(this, mCleanModeList);
    }

    /**
     * Reloads persisted settings on each call from onCreate and onResume. The quiet flag comes
     * from "wuraoEnable" (default 0) and the voice state from "voiceMode" (default 1).
     * mCleanModeList and mModeIndexMap must already exist. The selected device is then looked up
     * in BridgeService.devices; if its default ID is 0, UserSetDefaultOptdevice marks it as the
     * default.
     */
    public final void initData() {
        SharedPreferences sp = getSharedPreferences("cleanRobot",
                Context.MODE_PRIVATE);

        int wurao = sp.getInt("wuraoEnable", 0);
        int voiceEnabled = sp.getInt("voiceMode", 1);
        sp.getInt("ecoMode", 2);

        mCleanModeList
                .get(mModeIndexMap.get(CLEAN_MODE_QUIET))
                .setEnable(wurao == 1 ? true : false);
        mVoiceEnabled = voiceEnabled;

        for (Device device : BridgeService.devices) {
            if (AppCache.deviceId != device.getDevid()) {
                continue;
            }
            if (device.getDefaultID() == 0) {
                NativeCaller.UserSetDefaultOptdevice(AppCache.deviceId);
            }
            break;
        }
    }

    /**
     * Fills mModeIndexMap with the identity mapping for modes 0 to 7, one entry per grid item.
     */
    private void initDeviceType() {
        mModeIndexMap = new HashMap();
        mModeIndexMap.put(0, 0);
        mModeIndexMap.put(1, 1);
        mModeIndexMap.put(2, 2);
        mModeIndexMap.put(3, 3);
        mModeIndexMap.put(4, 4);
        mModeIndexMap.put(5, 5);
        mModeIndexMap.put(6, 6);
        mModeIndexMap.put(7, 7);
    }

    /**
     * Creates the parser, and a map view if it has none, and puts the view alone in
     * mHomeMapLayout, emptying the layout first. The activity is registered as history and head
     * listener. The cached map is loaded with CacheMapUpdateTask on the io scheduler, and
     * ClearMapBackgroundConsumer receives the result on the main thread. mHomeMapLayout must
     * already be bound by initViews.
     */
    private void initMap() {
        mDrawMapApi = new MapDataParser();
        if (mDrawMapApi.mapView == null) {
            mDrawMapApi.mapView = new MapView(this);
        }
        if (mHomeMapLayout.getChildCount() != 0) {
            mHomeMapLayout.removeAllViews();
        }
        mHomeMapLayout.addView(mDrawMapApi.mapView);
        mDrawMapApi.setHistoryListener(this);
        mDrawMapApi.setHeadListener(this);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setMapDataParseListener(new CancelMapTimerCallback(this));
        }
        Observable.create(new CacheMapUpdateTask(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ClearMapBackgroundConsumer(this));
    }

    /**
     * Builds the eco, normal and turbo items in that order, so the POWER_MODE_* values are list
     * indexes. Normal starts enabled and is shown on the bottom bar. The bar always uses the
     * disabled-image id, which here equals the enabled one. mPowerModeImage and mPowerModeText
     * must already be bound.
     */
    private void initPowerMode() {
        mPowerModeList = new ArrayList<ModeInfo>();
        int[] disableImageArray = {
                R.mipmap.eco_enable,
                R.mipmap.normal_enable,
                R.mipmap.powerful};
        int[] enableImageArray = {
                R.mipmap.eco_enable,
                R.mipmap.normal_enable,
                R.mipmap.powerful};
        int[] textArray = {
                R.string.eco,
                R.string.normal,
                R.string.powerful};

        for (int i = 0; i < disableImageArray.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageArray[i]);
            info.setEnableImageResId(enableImageArray[i]);
            info.setTextResId(textArray[i]);
            info.setEnable(false);
            mPowerModeList.add(info);
        }

        // This matches mPowerPreference's initial POWER_MODE_NORMAL. A first refreshPowerMode(2)
        // computes 2 - 1 = 1, equal to the stored value, and returns without redrawing.
        ModeInfo temp = mPowerModeList.get(POWER_MODE_NORMAL);
        temp.setEnable(true);

        mPowerModeImage.setImageResource(temp.getDisableImageResId());
        mPowerModeText.setText(temp.getTextResId());

        mPowerModeAdapter = new CleanModeAdapter(this, mPowerModeList);
    }

    /**
     * Builds the one-item setting grid holding the reset-map entry used by clickSettingMode.
     */
    private void initSettingMode() {
        mSettingModeList = new ArrayList<ModeInfo>();
        int[] disableImageArray = {R.drawable.home_reset_map};
        int[] enableImageArray = {R.drawable.home_reset_map};
        int[] textArray = {R.string.home_mode_map};

        for (int i = 0; i < disableImageArray.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageArray[i]);
            info.setEnableImageResId(enableImageArray[i]);
            info.setTextResId(textArray[i]);
            info.setEnable(false);
            mSettingModeList.add(info);
        }

        mSettingModeAdapter = new CleanModeAdapter(this, mSettingModeList);
    }

    /**
     * Leaves wall editing without saving and restores the previous mode with its layout. Coming
     * back to spot, the spot widgets return only when navigation is paused or idle; otherwise the
     * wall-style widgets appear. If entering the wall editor fake-paused a running clean,
     * startClean resumes it in the restored mode.
     */
    public final void onBackPressedWall() {
        mCurrentMode = mPreviousMode;
        setTitleModeText(mCurrentMode);
        if (mCurrentMode == CLEAN_MODE_AREA) {
            showAreaWidget();
        } else if (mCurrentMode == CLEAN_MODE_SPOT) {
            if (mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE
                    || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE) {
                showSpotWidget();
            } else {
                showWallWidget();
            }
        } else if (mCurrentMode == CLEAN_MODE_EDGE || mCurrentMode == CLEAN_MODE_SCRUBBING) {
            showWallWidget();
        } else {
            showAllWidget();
            setBackImage(false);
        }
        if (mIsAutoStart) {
            startClean(this);
        }
    }

    /**
     * Sends pause value 2 with the current mode's command: scrubbing 3042, edge 3041, area 3009,
     * and auto plus every mode without a case 3010. Spiral therefore goes out as 3010. Spot
     * instead calls DeviceMapIDNavigateMove with 2 and the target pose. A missing pose or the pair
     * (1100, 1100) counts as no target, and only a toast appears.
     */
    private void pauseClean(final Context context) {
        RobotLog.logInfo(TAG, "pauseClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : "
                + mCurrentWorkStatus);
        List params = CommandSender.getInstance().newParams();
        params.add("" + MODE_CLEAN_PAUSE);
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                CommandSender.getInstance().sendCommand(context, 3042, params);
                break;
            case CLEAN_MODE_EDGE:
                CommandSender.getInstance().sendCommand(context, 3041, params);
                break;
            case CLEAN_MODE_AUTO:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
            case CLEAN_MODE_AREA:
                CommandSender.getInstance().sendCommand(context, 3009, params);
                break;
            case CLEAN_MODE_SPOT:
                float[] devicePose = mDrawMapApi.getNavigationPose();
                if (devicePose == null
                        || (devicePose[0] == 1100.0F && devicePose[1] == 1100.0F)) {
                    ToastUtil.getInstance().show(
                            getString(R.string.toast_set_point));
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mDrawMapApi.mapId,
                        2, devicePose[0], devicePose[1], 0);
                break;
            default:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
        }
    }

    /**
     * Same routing as pauseClean but with value 3 (MODE_CLEAN_FAKE_PAUSE); used when area or wall
     * editing interrupts a running clean. Spot still calls DeviceMapIDNavigateMove with 2, exactly
     * as pauseClean does.
     */
    private void pauseFakeClean(final Context context) {
        RobotLog.logInfo(TAG, "pauseFakeClean -> mCurrentMode : " + mCurrentMode
                + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        List params = CommandSender.getInstance().newParams();
        params.add("" + MODE_CLEAN_FAKE_PAUSE);
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                CommandSender.getInstance().sendCommand(context, 3042, params);
                break;
            case CLEAN_MODE_EDGE:
                CommandSender.getInstance().sendCommand(context, 3041, params);
                break;
            case CLEAN_MODE_AUTO:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
            case CLEAN_MODE_AREA:
                CommandSender.getInstance().sendCommand(context, 3009, params);
                break;
            case CLEAN_MODE_SPOT:
                float[] devicePose = mDrawMapApi.getNavigationPose();
                if (devicePose == null
                        || (devicePose[0] == 1100.0F && devicePose[1] == 1100.0F)) {
                    ToastUtil.getInstance().show(
                            getString(R.string.toast_set_point));
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mDrawMapApi.mapId,
                        2, devicePose[0], devicePose[1], 0);
                break;
            default:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
        }
    }

    /**
     * The power level is key minus one: key 1 eco, 2 normal, 3 turbo. A key for the current level
     * returns at once. The new value is stored before the range check, so key 0 stores -1 and
     * returns without touching the list or the bar.
     */
    public final void refreshPowerMode(final int key) {
        if (mPowerPreference == key - 1) {
            return;
        }
        mPowerPreference = key - 1;
        if (mPowerPreference < POWER_MODE_ECO
                || mPowerPreference > POWER_MODE_TURBO) {
            return;
        }
        for (ModeInfo info : mPowerModeList) {
            info.setEnable(false);
        }
        ModeInfo info = mPowerModeList.get(mPowerPreference);
        info.setEnable(true);
        mPowerModeImage.setImageResource(info.getDisableImageResId());
        mPowerModeText.setText(info.getTextResId());
    }

    /**
     * Passes one status snapshot to WorkStatusUpdate on the UI thread. The int clean sizes from
     * the callers widen to the double cleanArea parameter.
     */
    private void refreshStatus(final int workTime, final int batteryValue, final double cleanArea,
                               final int chargeStatus, final int workMode,
                               final int cleanPreference, final int repeatStatus) {
        runOnUiThread(new WorkStatusUpdate(this, chargeStatus, workMode,
                batteryValue, cleanPreference,
                repeatStatus, workTime, cleanArea));
    }

    /**
     * Rebuilds the screen for a reported work mode: mCurrentMode, title, clean-button label,
     * charge button and visible widget set. Unlisted values change nothing. The pause modes keep a
     * wall edit in progress (mCurrentMode equal to wall) by showing the edit layout instead of
     * switching mode.
     */
    public final void refreshWorkMode(final int workMode) {
        switch (workMode) {
            case WORK_MODE_IDLE:
                setBackImage(false);
                mCurrentMode = CLEAN_MODE_AUTO;
                setTitleModeText(mCurrentMode);
                setPlayButton(PLAY_STATUS_START);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                showAllWidget();
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.refreshMap();
                }
                break;
            case WORK_MODE_AUTO:
                setBackImage(false);
                mCurrentMode = CLEAN_MODE_AUTO;
                setTitleModeText(mCurrentMode);
                setStatusText(getString(R.string.clean_auto));
                setStatusView(STATUS_WORKING);
                setPlayButton(PLAY_STATUS_PAUSE);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                showAllWidget();
                break;
            case WORK_MODE_MANUAL:
                mCurrentMode = CLEAN_MODE_AUTO;
                setTitleModeText(mCurrentMode);
                setPlayButton(PLAY_STATUS_START);
                setStatusView(STATUS_ONLINE);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.refreshMap();
                }
                break;
            case WORK_MODE_AUTO_PAUSE:
                // Example: the user is drawing walls after a fake pause and the robot reports auto
                // pause (0x04). The mode stays wall, the back arrow shows, and the edit layout
                // stays up.
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    setBackImage(true);
                } else {
                    setBackImage(false);
                }
                setTitleModeText(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_START);
                setStatusView(STATUS_ONLINE);
                setStatusText(getString(R.string.clean_auto));
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    setCleanModeFlag(CLEAN_MODE_WALL);
                    showEditLayout();
                } else {
                    mCurrentMode = CLEAN_MODE_AUTO;
                    setCleanModeFlag(CLEAN_MODE_AUTO);
                    showAllWidget();
                }
                break;
            case WORK_MODE_GO_HOME:
                setBackImage(false);
                // setButtonStatus(true) greys out the whole bar but then re-enables the recharge
                // button, relabelled as cancel, so the return to the charger can still be stopped.
                setButtonStatus(true);
                setTitleModeText(CLEAN_MODE_AUTO);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                break;
            case WORK_MODE_FIX_POINT:
                setBackImage(false);
                mCurrentMode = CLEAN_MODE_POINT;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_STOP);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.clean_point));
                showNoneWidget();
                break;
            case WORK_MODE_NAVIGATION:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SPOT;
                setTitleModeText(mCurrentMode);
                setCleanModeFlag(CLEAN_MODE_SPOT);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.clean_navigation));
                showSpotWidget();
                mDrawMapApi.setLayerFlag(mCurrentMode, false);
                break;
            case WORK_MODE_NAVIGATION_PAUSE:
                setBackImage(true);
                // A wall edit in progress keeps its editor. Otherwise navigation pause becomes
                // spot mode with the target layer editable (setLayerFlag true), so a new target
                // can be picked before resuming.
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else {
                    setSpotDetectListener();
                    mCurrentMode = CLEAN_MODE_SPOT;
                    setTitleModeText(mCurrentMode);
                    setCleanModeFlag(CLEAN_MODE_SPOT);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                    showSpotWidget();
                    mDrawMapApi.setLayerFlag(mCurrentMode, true);
                }
                break;
            case WORK_MODE_GLOBAL_GO_HOME:
            case WORK_MODE_GLOBAL_BROKEN:
                setBackImage(false);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                break;
            case WORK_MODE_NAVIGATION_GO_HOME:
                setBackImage(true);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                break;
            case WORK_MODE_NAVIGATION_IDLE:
                setBackImage(true);
                setSpotDetectListener();
                mCurrentMode = CLEAN_MODE_SPOT;
                setTitleModeText(mCurrentMode);
                setCleanModeFlag(CLEAN_MODE_SPOT);
                setPlayButton(PLAY_STATUS_START);
                setStatusView(STATUS_ONLINE);
                showSpotWidget();
                mDrawMapApi.setLayerFlag(mCurrentMode, true);
                break;
            case WORK_MODE_SCREW_CLEAN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SPIRAL;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_STOP);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.puntual));
                showNoneWidget();
                break;
            case WORK_MODE_SCREW_GO_HOME:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SPIRAL;
                setCleanModeFlag(mCurrentMode);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.puntual));
                showNoneWidget();
                break;
            case WORK_MODE_CORNERS_CLEAN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_EDGE;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.corners));
                showWallWidget();
                break;
            case WORK_MODE_CORNERS_GO_HOME:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_EDGE;
                setCleanModeFlag(mCurrentMode);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.corners));
                showNoneWidget();
                break;
            case WORK_MODE_CORNERS_PAUSE:
                setBackImage(true);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else {
                    mCurrentMode = CLEAN_MODE_EDGE;
                    setCleanModeFlag(mCurrentMode);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_WORKING);
                    setStatusText(getString(R.string.corners));
                    showWallWidget();
                }
                break;
            case WORK_MODE_AREA_CLEAN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setTitleModeText(mCurrentMode);
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                showAreaWidget();
                mDrawMapApi.setLayerFlag(mCurrentMode, false);
                break;
            case WORK_MODE_AREA_PAUSE:
                setBackImage(true);
                RobotLog.logInfo(TAG, "mAreaEditMode : " + mAreaEditMode);
                // Three cases. A wall edit keeps the editor. A pending area entry (mAreaEditMode)
                // is consumed and opens the area editor with a start label. Otherwise the normal
                // paused area widgets appear.
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else if (mAreaEditMode) {
                    mAreaEditMode = false;
                    mCurrentMode = CLEAN_MODE_AREA;
                    showEditLayout();
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                } else {
                    mCurrentMode = CLEAN_MODE_AREA;
                    setCleanModeFlag(CLEAN_MODE_AREA);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                    setStatusText(getString(R.string.area_clean));
                    showAreaWidget();
                }
                break;
            case WORK_MODE_AREA_GO_HOME:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setButtonStatus(true);
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.area_clean));
                showAreaWidget();
                break;
            case WORK_MODE_AREA_BROKEN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_STOP);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.area_clean));
                showAreaWidget();
                break;
            case WORK_MODE_AREA_IDLE:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setTitleModeText(mCurrentMode);
                Log.e(TAG, "refreshWorkMode: *****************************  mAreaEditMode =" + mAreaEditMode);
                // The flag is consumed here, so only the first idle report after
                // clickAreaCleanButton opens the editor; later idle reports show the area widgets.
                if (mAreaEditMode) {
                    mAreaEditMode = false;
                    showEditLayout();
                } else {
                    showAreaWidget();
                }
                break;
            case WORK_MODE_MOPPING_CLEAN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.mopping));
                showWallWidget();
                break;
            case WORK_MODE_MOPPING_PAUSE:
                setBackImage(true);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else {
                    mCurrentMode = CLEAN_MODE_SCRUBBING;
                    setCleanModeFlag(mCurrentMode);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                    setStatusText(getString(R.string.mopping));
                    showWallWidget();
                }
                break;
            case WORK_MODE_MOPPING_GO_HOME:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setCleanModeFlag(mCurrentMode);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.mopping));
                showWallWidget();
                break;
            default:
                break;
        }
    }

    /**
     * Registers for CONNECTIVITY_ACTION broadcasts, with this activity as the receiver's listener
     * for onNetChange. The receiver object is reused across calls. unregisterNetworkReceiver in
     * onDestroy undoes this.
     */
    private void registerNetworkReceiver() {
        if (mNetChangeBroadcast == null) {
            mNetChangeBroadcast = new NetChangeBroadcast();
        }
        mNetChangeBroadcast.setNetChangeListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeBroadcast, filter);
    }

    /**
     * Sends the drawn areas or walls to the device. It is blocked while the view's event mode is 1
     * and, in area mode, while no area exists. getAreaData returns one float array per shape laid
     * out as [id, type, count, x0, y0, ...]. These are split into parallel id, type and count
     * arrays plus one flat coordinate array.
     */
    public final void saveAreaMap() {
        if (mDrawMapApi.mapView == null) {
            return;
        }
        if (mDrawMapApi.mapView.getEventMode() == 1) {
            return;
        }
        if (mCurrentMode == CLEAN_MODE_AREA) {
            int num = mDrawMapApi.mapView != null ? mDrawMapApi.mapView
                    .countAreas(false) : 0;
            if (num == 0) {
                ToastUtil.getInstance().show(getString(R.string.area_at_least));
                return;
            }
        }
        Vector<float[]> wallArray = mDrawMapApi.mapView.getAreaData();
        if (wallArray == null) {
            return;
        }
        RobotLog.logWarn(TAG, "wallArray.size() : " + wallArray.size());
        if (wallArray.size() > 0) {
            int[] areaId = new int[wallArray.size()];
            int[] areaType = new int[wallArray.size()];
            int[] num = new int[wallArray.size()];
            int arraySize = 0;
            // Example: two shapes with counts 4 and 3 give arraySize 7 and a 14-float data array.
            // The second shape's coordinates start at data[8]. In each source array the
            // coordinates begin at index 3, after id, type and count.
            for (int i = 0; i < wallArray.size(); i++) {
                arraySize += (int) wallArray.get(i)[2];
            }
            float[] data = new float[arraySize * 2];
            int j = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                areaId[i] = (int) wallArray.get(i)[0];
                areaType[i] = (int) wallArray.get(i)[1];
                num[i] = (int) wallArray.get(i)[2];
                for (int k = 0; k < num[i] * 2; k++) {
                    data[j++] = wallArray.get(i)[k + 3];
                }
            }
            RobotLog.logInfo(TAG, "saveAreaMap -> Area type  =" + Arrays.toString(areaType));
            RobotLog.logInfo(TAG, "saveAreaMap -> Area data  =" + Arrays.toString(data));
            showLoadingDialog();
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
            // Area mode calls DeviceSetMapIDAreaCleanInfo with 1; every other mode calls
            // DeviceSetMapIDVirwallListInfo with 0. The loading dialog stays up until
            // dismissLoadingDialog runs or the 10-second MSG_TIME_OUT fires.
            if (mCurrentMode == CLEAN_MODE_AREA) {
                NativeCaller.DeviceSetMapIDAreaCleanInfo(mDrawMapApi.mapId, 1, areaType, areaId,
                        num, data, wallArray.size());
            } else {
                NativeCaller.DeviceSetMapIDVirwallListInfo(mDrawMapApi.mapId, 0, areaType, areaId,
                        num, data, wallArray.size());
            }
        } else {
            if (mCurrentMode == CLEAN_MODE_AREA) {
                ToastUtil.getInstance().show(getString(R.string.area_at_least));
            } else {
                ToastUtil.getInstance().show(getString(R.string.wall_at_least));
            }
        }
    }

    /**
     * Sends command 3040 with the selected device id as its only parameter.
     */
    private void seekLocation() {
        List params = CommandSender.getInstance().newParams();
        params.add("" + AppCache.deviceId);
        CommandSender.getInstance().sendCommand(this, 3040, params);
    }

    private void setAreaInfoResult() {
        runOnUiThread(new SetAreaResultRunnable(this));
    }

    /**
     * Swaps the title's menu icon for a back arrow; exactly one of the two is visible after the
     * call.
     */
    public final void setBackImage(boolean isBack) {
        RobotLog.logInfo(TAG, "setBackImage : " + isBack);
        if (isBack) {
            mMenuImage.setVisibility(View.GONE);
            mBackImage.setVisibility(View.VISIBLE);
        } else {
            mMenuImage.setVisibility(View.VISIBLE);
            mBackImage.setVisibility(View.GONE);
        }
    }

    /**
     * Greys out (alpha 0.5) and blocks every bottom-bar and mode control and hides the right-hand
     * column. Used at startup, while offline or connecting, and during a return to the charger.
     * The power icon and text are redrawn from the first enabled power item.
     */
    private void setButtonDisable() {
        mRechargeLayout.setClickable(false);
        mCleanLayout.setClickable(false);
        mPowerModeLayout.setClickable(false);
        mMoreLayout.setClickable(false);
        mAddLayout.setClickable(false);
        mSaveLayout.setClickable(false);
        mAreaImage.setClickable(false);
        mSpotImage.setClickable(false);
        mWallImage.setClickable(false);
        mAreaEditImage.setClickable(false);
        mRightControlLayout.setVisibility(View.GONE);
        // Only the first enabled item is applied. Normally exactly one power item is enabled, set
        // by initPowerMode or refreshPowerMode.
        for (ModeInfo info : mPowerModeList) {
            if (info.isEnable()) {
                mPowerModeImage.setImageResource(info.getDisableImageResId());
                mPowerModeText.setText(info.getTextResId());
                break;
            }
        }
        mRechargeText.setAlpha(0.5f);
        mCleanText.setAlpha(0.5f);
        mPowerModeText.setAlpha(0.5f);
        mMoreText.setAlpha(0.5f);
        mAddText.setAlpha(0.5f);
        mSaveText.setAlpha(0.5f);
        mRechargeImage.setAlpha(0.5f);
        mCleanImage.setAlpha(0.5f);
        mPowerModeImage.setAlpha(0.5f);
        mMoreImage.setAlpha(0.5f);
        mAddImage.setAlpha(0.5f);
        mSaveImage.setAlpha(0.5f);
    }

    /**
     * Mirror of setButtonDisable at full alpha, with clicks allowed and the right-hand column
     * shown again.
     */
    private void setButtonEnable() {
        mRechargeLayout.setClickable(true);
        mCleanLayout.setClickable(true);
        mPowerModeLayout.setClickable(true);
        mMoreLayout.setClickable(true);
        mAddLayout.setClickable(true);
        mSaveLayout.setClickable(true);
        mAreaImage.setClickable(true);
        mSpotImage.setClickable(true);
        mWallImage.setClickable(true);
        mAreaEditImage.setClickable(true);
        mRightControlLayout.setVisibility(View.VISIBLE);
        for (ModeInfo info : mPowerModeList) {
            if (info.isEnable()) {
                mPowerModeImage.setImageResource(info.getDisableImageResId());
                mPowerModeText.setText(info.getTextResId());
                break;
            }
        }
        mRechargeText.setAlpha(1f);
        mCleanText.setAlpha(1f);
        mPowerModeText.setAlpha(1f);
        mMoreText.setAlpha(1f);
        mAddText.setAlpha(1f);
        mSaveText.setAlpha(1f);
        mRechargeImage.setAlpha(1f);
        mCleanImage.setAlpha(1f);
        mPowerModeImage.setAlpha(1f);
        mMoreImage.setAlpha(1f);
        mAddImage.setAlpha(1f);
        mSaveImage.setAlpha(1f);
    }

    /**
     * After setButtonDisable the recharge icon's alpha is 0.5, so setChargeButton(false) really
     * restores it, giving a bar where only the relabelled cancel button works. In the enable
     * branch the alpha is already 1 and the same call changes nothing.
     */
    public final void setButtonStatus(boolean isReCharging) {
        RobotLog.logInfo(TAG, "setButtonStatus -> isReCharging : " + isReCharging);
        if (isReCharging) {
            setButtonDisable();
            setChargeButton(false);
            mRechargeText.setText(getString(R.string.pl_charge_cancel));
        } else {
            setButtonEnable();
            setChargeButton(false);
            mRechargeText.setText(getString(R.string.charge));
        }
    }

    /**
     * The recharge icon's alpha serves as the stored state, and the method acts only when the
     * alpha differs from the target. Repeated calls with the same value therefore leave
     * clickability untouched.
     */
    public final void setChargeButton(boolean isCharging) {
        if (isCharging) {
            if (mRechargeImage.getAlpha() != 0.5f) {
                mRechargeLayout.setClickable(false);
                mRechargeImage.setAlpha(0.5f);
                mRechargeText.setAlpha(0.5f);
            }
        } else {
            if (mRechargeImage.getAlpha() != 1f) {
                mRechargeLayout.setClickable(true);
                mRechargeImage.setAlpha(1f);
                mRechargeText.setAlpha(1f);
            }
        }
    }

    /**
     * Marks one mode in the grid. All non-toggle flags are cleared, then the item for mode is
     * enabled when it has a grid position inside the list. For example, CLEAN_MODE_AUTO (8) has no
     * entry and only clears, while CLEAN_MODE_SPIRAL (3) enables position 3.
     */
    private void setCleanModeFlag(final int mode) {
        clearCleanModeFlag();
        Integer index = mModeIndexMap.get(mode);
        if (index != null) {
            if (index.intValue() >= mCleanModeList.size()) {
                return;
            }
            ModeInfo info = mCleanModeList.get(index.intValue());
            info.setEnable(true);
        }
    }

    /**
     * Sends command 3044 with the power category "1" followed by type, and records the power
     * category in mCleanPreference.
     */
    public final void setCleanPreference(final int type) {
        RobotLog.logInfo(TAG, "setCleanPreference -> type : " + type);
        mCleanPreference = CLEAN_PREFERENCE_POWER;
        final List params = CommandSender.getInstance().newParams();
        params.add(mCleanPreference + "");
        params.add(type + "");
        CommandSender.getInstance().sendCommand(ActivityHomeNew2.this, 3044, params);
    }

    /**
     * Sizes the dialog window to the full display size and anchors it at the bottom of the screen.
     */
    private void setMatchParent(final Dialog dialog) {
        Display d = getWindowManager().getDefaultDisplay();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        win.setAttributes(lp);
    }

    /**
     * Stores status and sets the clean button's icon and label. Stop and pause share the pause
     * icon and differ only in text. Any other value updates only mPlayTextStatus.
     */
    private void setPlayButton(final int status) {
        mPlayTextStatus = status;
        switch (status) {
            case PLAY_STATUS_START:
                mCleanImage.setImageResource(R.mipmap.start_enable);
                mCleanText.setText(getString(R.string.start));
                break;
            case PLAY_STATUS_STOP:
                mCleanImage.setImageResource(R.mipmap.pause);
                mCleanText.setText(getString(R.string.stop));
                break;
            case PLAY_STATUS_PAUSE:
                mCleanImage.setImageResource(R.mipmap.pause);
                mCleanText.setText(getString(R.string.pause));
                break;
        }
    }

    /**
     * Sends command 3035 with "1" or "0" followed by the fixed values "1320" and "420". The quiet
     * grid flag changes only when the 3035 reply succeeds in NetJsonMessage.
     */
    public final void setQuietEnable(final boolean status) {
        List params = CommandSender.getInstance().newParams();
        if (status) {
            params.add("1");
        } else {
            params.add("0");
        }
        params.add("1320");
        params.add("420");
        CommandSender.getInstance().sendCommand(this, 3035, params);
    }

    /**
     * When quiet mode is off, a confirm prompt comes before enabling; when it is on, disable is
     * sent with no prompt.
     */
    private void setQuietHours() {
        if (!mCleanModeList.get(mModeIndexMap
                .get(CLEAN_MODE_QUIET)).isEnable()) {
            showSetQuietDialog();
        } else {
            setQuietEnable(false);
        }
    }

    /**
     * A new RobotPoseDetectListenerImpl is built on each call and handed to the map view when it
     * exists.
     */
    private void setRobotPoseDetectListener() {
        RobotPoseDetectListenerImpl listener = new RobotPoseDetectListenerImpl(this);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setRobotPoseDetectListener(listener);
        }
    }

    /**
     * Makes the text scroll as a single-line marquee. The view must be focusable and selected for
     * the marquee to run, and a repeat limit of -1 repeats it forever.
     */
    private void setScrollText(TextView tv) {
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setFocusable(true);
        tv.setMarqueeRepeatLimit(-1);
        tv.setFocusableInTouchMode(true);
        tv.setSelected(true);
    }

    /**
     * A new SpotDetectListenerImpl is built on each call and handed to the map view when it
     * exists.
     */
    private void setSpotDetectListener() {
        SpotDetectListenerImpl listener = new SpotDetectListenerImpl(this);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setSpotDetectListener(listener);
        }
    }

    private void setStatusText(final String status) {
        mStatusText.setText(status);
    }

    /**
     * Charging and charged grey out the recharge button. Online, connect, working and recharge
     * restore it; any other value changes nothing.
     */
    private void setStatusView(final int status) {
        switch (status) {
            case STATUS_ONLINE:
            case STATUS_CONNECT:
            case STATUS_WORKING:
                setChargeButton(false);
                break;
            case STATUS_CHARGING:
                setChargeButton(true);
                break;
            case STATUS_CHARGED:
                setChargeButton(true);
                break;
            case STATUS_RECHARGE:
                setChargeButton(false);
                break;
        }
    }

    /**
     * Writes the mode's name into the status line. Modes without a case, such as manual, quiet and
     * point, leave the current text as it is.
     */
    private void setTitleModeText(final int workMode) {
        switch (workMode) {
            case CLEAN_MODE_SCRUBBING:
                mStatusText.setText(getString(R.string.mopping));
                break;
            case CLEAN_MODE_EDGE:
                mStatusText.setText(getString(R.string.corners));
                break;
            case CLEAN_MODE_SPIRAL:
                mStatusText.setText(getString(R.string.puntual));
                break;
            case CLEAN_MODE_AUTO:
                mStatusText.setText(getString(R.string.clean_auto));
                break;
            case CLEAN_MODE_AREA:
                mStatusText.setText(getString(R.string.area_clean));
                break;
            case CLEAN_MODE_WALL:
                mStatusText.setText(getString(R.string.wall));
                break;
            case CLEAN_MODE_SPOT:
                mStatusText.setText(getString(R.string.clean_navigation));
                break;
            default:
                break;
        }
    }

    /**
     * Sends command 3044 with the twice category "2" followed by "1" to enable or "0" to disable,
     * and records that category in mCleanPreference.
     */
    public final void setTwiceEnable(final boolean enable) {
        mCleanPreference = CLEAN_PREFERENCE_TWICE;
        List params = StringHelper.newListWith(mCleanPreference + "");
        if (enable) {
            params.add(1 + "");
        } else {
            params.add(0 + "");
        }
        CommandSender.getInstance().sendCommand(ActivityHomeNew2.this, 3044, params);
    }

    /**
     * Handles reply 3027. On success the voice state flips, is saved under "voiceMode", and the
     * switch image is redrawn on the UI thread; on failure HomeSetFailedNotifyTask runs instead.
     * The reply does not carry the new state; success alone flips it.
     */
    private void setVoiceResponse() {
        if (rsp.getResult() == 0) {
            if (mVoiceEnabled == 1) {
                mVoiceEnabled = 0;
            } else {
                mVoiceEnabled = 1;
            }
            PreferenceUtil.putInt(ActivityHomeNew2.this, "cleanRobot", "voiceMode", mVoiceEnabled);
            runOnUiThread(new VoiceSwitchImageTask(this));
        } else {
            runOnUiThread(new HomeSetFailedNotifyTask(this));
        }
    }

    /**
     * Asks for the opposite voice state with DeviceParamsSetting(3, value): 0 while voice is on, 1
     * while it is off. The stored state waits for setVoiceResponse.
     */
    private void setVoiceStatus() {
        if (mVoiceEnabled == 1) {
            NativeCaller.DeviceParamsSetting(3, 0);
        } else {
            NativeCaller.DeviceParamsSetting(3, 1);
        }
    }

    /**
     * Hides the wall button first, then shows it only when not charging, not in an idle status,
     * and neither relocalizing nor self-checking. Because it hides first, every early return
     * leaves the button hidden.
     */
    private void setWallVisibility() {
        mWallLayout.setVisibility(View.GONE);
        Log.e(TAG, "setWallVisibility: ++++++  mCurrentWorkStatus : " + mCurrentWorkStatus + "mSelfCheckMode: " +
                "" + mSelfCheckMode + "" + " , mReLocalitionMode : " + mReLocalitionMode);
        if (mChargeStatus == 1) {
            return;
        }
        if (mCurrentWorkStatus == WORK_MODE_IDLE
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE
                || mCurrentWorkStatus == WORK_MODE_AREA_IDLE) {
            return;
        }
        if (mSelfCheckMode || mReLocalitionMode) {
            return;
        }
        mWallLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Default control set: bottom bar, right column with the area and spot buttons, and the wall
     * button as setWallVisibility decides; the edit bars are hidden. handleWarn(9, 0) resets the
     * warn bar.
     */
    public final void showAllWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.VISIBLE);
        mSpotLayout.setVisibility(View.VISIBLE);
        mAreaEditLayout.setVisibility(View.GONE);
        mDrawMapApi.setLayerFlag(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Area variant of showAllWidget, in which the area-edit button replaces the area and spot
     * buttons.
     */
    public final void showAreaWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.VISIBLE);
        mDrawMapApi.setLayerFlag(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Prompt for the recharge button. It returns silently while the last code is 2101, 2103, 2105
     * or 2106, the codes that showStatusTip handles as charging and return states. The cancel text
     * is used during any go-home work mode or when the button already reads cancel. Otherwise the
     * charge text is used and BackChargeClick gets backCharge true.
     */
    private void showBackChargeDialog() {
        if (mPreFaultCode == 2103
                || mPreFaultCode == 2105
                || mPreFaultCode == 2101
                || mPreFaultCode == 2106
        ) {
            return;
        }
        String content;
        boolean backCharge = false;
        if (mCurrentWorkStatus == WORK_MODE_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_GLOBAL_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_GLOBAL_BROKEN
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_FIX_POINT_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_SCREW_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_CORNERS_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_AREA_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_MOPPING_GO_HOME
        ) {
            content = getString(R.string.dialog_charge_canlce);
        } else {
            if (TextUtils.equals(mRechargeText.getText().toString(),
                    getString(R.string.pl_charge_cancel))) {
                content = getString(R.string.dialog_charge_canlce);
            } else {
                content = getString(R.string.dialog_charge);
                backCharge = true;
            }
        }
        // myDialog is created on first use and shared with the other prompts.
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                content, true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new DialogCloseClick(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new BackChargeClick(this, backCharge));
        myDialog.show();
    }

    /**
     * Builds the more-dialog once and keeps it. Later calls only relabel the text view, refresh
     * the mode grid and show the dialog. The voice switch image is chosen from mVoiceEnabled only
     * when the dialog is built.
     */
    private void showCleanModeDialog() {
        if (mCleanModeDialog == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_more, null);
            mVoiceImage = (ImageView) view
                    .findViewById(R.id.home_voice_switch_layout);
            mVoiceText = (TextView) view.findViewById(R.id.home_dialog_more_voice_text);
            mVoiceImage.setOnClickListener(this);
            if (mVoiceEnabled == 1) {
                mVoiceImage.setImageResource(R.drawable.icon_switch_enable);
            } else {
                mVoiceImage.setImageResource(R.drawable.icon_switch_disable);
            }

            GridView gridView = (GridView) view
                    .findViewById(R.id.dialog_clean_mode_grid_view);
            gridView.setAdapter(mCleanModeAdapter);
            gridView.setSelector(getResources().getDrawable(R.drawable.selector_background_gridview_item));
            gridView.setOnItemClickListener(new CleanModeItemClick(this));

            gridView = (GridView) view.findViewById(R.id.dialog_setting_grid_view);
            gridView.setAdapter(mSettingModeAdapter);
            gridView.setSelector(getResources().getDrawable(R.drawable.selector_background_gridview_item));
            gridView.setOnItemClickListener(new SettingItemClick(this));

            mCleanModeDialog = new TouchDismissLoadingDialog(this, this,
                    R.style.AlertDialogStyle);
            mCleanModeDialog.setContentView(view);
            mCleanModeDialog.setCanceledOnTouchOutside(true);
            mCleanModeDialog.setCancelable(true);
            setMatchParent(mCleanModeDialog);
        }
        mVoiceText.setText(getString(R.string.home_mode_map));
        mCleanModeAdapter.notifyDataSetChanged();
        mCleanModeDialog.show();
    }

    /**
     * Reset-map confirm prompt: confirm runs DeviceMapClickListener and cancel runs
     * HomeActivity2DialogDismissListener.
     */
    public final void showClearHistoryMap() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources()
                        .getString(R.string.notice),
                getResources().getString(R.string.home_reset_map), true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources()
                        .getString(R.string.cancel),
                new HomeActivity2DialogDismissListener(this));
        myDialog.setConfirmButton(getResources()
                        .getString(R.string.ensure),
                new DeviceMapClickListener(this));
        myDialog.show();
    }

    /**
     * Device-upgrade prompt. A stored "forceupgrade" of 1 hides the cancel button so only confirm
     * remains. The prompt cannot be dismissed by back, and the flag is passed on to
     * UpgradeDeviceManageClick.
     */
    public final void showDeviceUpgradeDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        SharedPreferences sp = getSharedPreferences("cleanRobot",
                MODE_PRIVATE);
        int forceupgrade = sp.getInt("forceupgrade", 0);
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.has_new_dev_version), true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(
                getResources().getString(R.string.cancel),
                new PromptDismissClick(this));

        if (forceupgrade == 1) {
            myDialog.hideCancelButton();
        }
        myDialog.setNotCancelable();

        myDialog.setConfirmButton(
                getResources().getString(R.string.ensure),
                new UpgradeDeviceManageClick(this, forceupgrade));
        myDialog.show();
    }

    /**
     * App-update prompt, shown from onCreate when AppCache.ctrlVersion compares greater than
     * "2.0". It has only a confirm button and cannot be dismissed.
     */
    private void showDialogUpdateApp() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.has_new_version), false);
        myDialog.hideCancelButton();
        myDialog.setNotCancelable();

        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new UpdateAppEnsureClick(this));
        myDialog.show();
    }

    /**
     * Swaps the bottom bar for the edit bar, hides the right column, makes the mode's layer
     * editable and shows the back arrow. Area and wall modes also set the add icon, title and
     * hint, through handleWarn(9, 2) and (9, 3). Other modes get only the layout swap.
     */
    private void showEditLayout() {
        mControlLayout.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        mRightControlLayout.setVisibility(View.GONE);
        mDrawMapApi.setLayerFlag(mCurrentMode, true);
        setBackImage(true);
        if (mCurrentMode == CLEAN_MODE_AREA) {
            mAddImage.setImageResource(R.mipmap.img_area);
            mStatusText.setText(getString(R.string.area_set));
            handleWarn(9, 2);
        } else if (mCurrentMode == CLEAN_MODE_WALL) {
            mAddImage.setImageResource(R.mipmap.img_wall);
            mStatusText.setText(getString(R.string.wall_set));
            handleWarn(9, 3);
        }
    }

    /**
     * Warn-style bar. Codes 100 to 200 inclusive show the give-back text; any other code leaves
     * the previous text.
     */
    public final void showErrorTip(final int code) {
        StringHelper.setBackgroundColorRes(this, R.color.robot_warn, mHomeWarnLayout);
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        if (code >= 100 && code <= 200) {
            mHomeWarnText.setText(getString(R.string.fault_give_back));
        }
    }

    /**
     * Warn-style bar for exception codes 500 to 523 and 2003. Codes 513 and 514 share one text,
     * and an unknown code leaves the previous text.
     */
    public final void showExceptionTip(final int code) {
        StringHelper.setBackgroundColorRes(this, R.color.robot_warn, mHomeWarnLayout);
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        switch (code) {
            case 2003:
                mHomeWarnText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
            case 500:
                mHomeWarnText.setText(getString(R.string.fault_lidar_time_out));
                break;
            case 501:
                mHomeWarnText.setText(getString(R.string.fault_wheel_up));
                break;
            case 502:
                mHomeWarnText.setText(getString(R.string.fault_low_start_battery));
                break;
            case 503:
                mHomeWarnText
                        .setText(getString(R.string.fault_dustbox_not_exist));
                break;
            case 504:
                mHomeWarnText
                        .setText(getString(R.string.fault_geomagetism_struct));
                break;
            case 505:
                mHomeWarnText
                        .setText(getString(R.string.fault_start_dock_failed));
                break;
            case 506:
                mHomeWarnText
                        .setText(getString(R.string.fault_followe_ir_exception));
                break;
            case 507:
                mHomeWarnText
                        .setText(getString(R.string.fault_relocalization_failed));
                break;
            case 508:
                mHomeWarnText
                        .setText(getString(R.string.fault_slope_start_failed));
                break;
            case 509:
                mHomeWarnText
                        .setText(getString(R.string.fault_cliff_ir_struct));
                break;
            case 510:
                mHomeWarnText
                        .setText(getString(R.string.fault_bumper_struct));
                break;
            case 511:
                mHomeWarnText
                        .setText(getString(R.string.fault_go_dock_failed));
                break;
            case 512:
                mHomeWarnText
                        .setText(getString(R.string.fault_put_machine_dock));
                break;
            case 513:
                mHomeWarnText
                        .setText(getString(R.string.fault_escape_failed));
                break;
            case 514:
                mHomeWarnText
                        .setText(getString(R.string.fault_escape_failed));
                break;
            case 515:
                mHomeWarnText
                        .setText(getString(R.string.fault_dock_clip_exception));
                break;
            case 516:
                mHomeWarnText
                        .setText(getString(R.string.fault_battery_tempature));
                break;
            case 517:
                mHomeWarnText
                        .setText(getString(R.string.fault_system_upgrade));
                break;
            case 518:
                mHomeWarnText
                        .setText(getString(R.string.fault_wait_charge_finish));
                break;
            case 519:
                mHomeWarnText
                        .setText(getString(R.string.fault_roll_brush_stall));
                break;
            case 520:
                mHomeWarnText
                        .setText(getString(R.string.fault_side_brush_stall));
                break;
            case 521:
                mHomeWarnText
                        .setText(getString(R.string.fault_water_box_not_exist));
                break;
            case 522:
                mHomeWarnText
                        .setText(getString(R.string.fault_mopping_not_exist));
                break;
            case 523:
                mHomeWarnText
                        .setText(getString(R.string.fault_handppen_dust_box_full));
                break;

            default:
                break;
        }
    }

    /**
     * Confirm prompt for leaving a sub-mode; confirm runs ExitModeStopCleanClickListener. Auto,
     * wall and any mode without a text here return with no prompt.
     */
    private void showExitModeTipDialog() {
        String content;
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                content = getString(R.string.dialog_exit_mode_mopping);
                break;
            case CLEAN_MODE_EDGE:
                content = getString(R.string.dialog_exit_mode_corners);
                break;
            case CLEAN_MODE_SPIRAL:
                content = getString(R.string.dialog_exit_mode_puntual);
                break;
            case CLEAN_MODE_AREA:
                content = getString(R.string.dialog_exit_mode_area);
                break;
            case CLEAN_MODE_SPOT:
                content = getString(R.string.dialog_exit_mode_nav);
                break;
            default:
                return;
        }
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                content, true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new DialogDismissClickListener2(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new ExitModeStopCleanClickListener(this));
        myDialog.show();
    }

    /**
     * Tip-style bar with the icon hidden, for codes 1 to 3; any other code only restyles it.
     */
    public final void showExtraTip(final int code) {
        StringHelper.setBackgroundColorRes(this, R.color.robot_tip, mHomeWarnLayout);
        mHomeWarnImage.setVisibility(View.GONE);
        switch (code) {
            case 1:
                mHomeWarnText.setText(getString(R.string.connectting));
                break;
            case 2:
                mHomeWarnText.setText(getString(R.string.home_area_edit_tip));
                break;
            case 3:
                mHomeWarnText.setText(getString(R.string.home_wall_edit_tip));
                break;
            default:
                break;
        }
    }

    /**
     * Posts ShowLoadingDialogRunnable to the UI thread. Callers pair it with MSG_TIME_OUT and
     * close it with dismissLoadingDialog.
     */
    private void showLoadingDialog() {
        runOnUiThread(new ShowLoadingDialogRunnable(this));
    }

    /**
     * Bottom bar only, with every side button hidden. refreshWorkMode uses it for point and spiral
     * cleaning and the corner go-home state.
     */
    private void showNoneWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.GONE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mWallLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.GONE);
        mDrawMapApi.setLayerFlag(mCurrentMode, false);
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Builds the power dialog once and keeps it. Later calls only refresh the grid and show it.
     */
    private void showPowerModeDialog() {
        if (mPowerModeDialog == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_power_mode, null);

            GridView gridView = (GridView) view
                    .findViewById(R.id.dialog_power_mode_grid_view);
            gridView.setAdapter(mPowerModeAdapter);
            gridView.setSelector(getResources().getDrawable(R.drawable.selector_background_gridview_item));
            gridView.setOnItemClickListener(new PowerModeItemClick(this));

            mPowerModeDialog = new TouchDismissDialog(this, this,
                    R.style.AlertDialogStyle);
            mPowerModeDialog.setContentView(view);
            mPowerModeDialog.setCanceledOnTouchOutside(true);
            mPowerModeDialog.setCancelable(true);
            setMatchParent(mPowerModeDialog);
        }
        mPowerModeAdapter.notifyDataSetChanged();
        mPowerModeDialog.show();
    }

    /**
     * Stop-task confirm, shown by clickWarnButton for the broken area and global states; confirm
     * runs StopCleanClickListener.
     */
    private void showResetDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.sure_stop_task), true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new DialogDismissClickListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new StopCleanClickListener(this));
        myDialog.show();
    }

    /**
     * Save-or-discard prompt shown on back when shapes are selected. Confirm runs
     * SaveAreaClickListener and cancel runs AreaMapBackClickListener; the text depends on area
     * versus wall mode.
     */
    private void showSaveTipDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        String content = mCurrentMode == CLEAN_MODE_AREA ? getString(R.string.area_change_is_save) : getString(R.string.wall_change_is_save);
        myDialog.setContent(getResources().getString(R.string.notice), content, true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new AreaMapBackClickListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new SaveAreaClickListener(this));
        myDialog.show();
    }

    /**
     * Quiet-mode confirm; confirm runs CleanModeConfirmClick.
     */
    private void showSetQuietDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(
                getResources().getString(R.string.notice), getResources()
                        .getString(R.string.warn_device_wurao), true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(
                getResources().getString(R.string.cancel),
                new DialogDismissClick(this));
        myDialog.setConfirmButton(
                getResources().getString(R.string.ensure),
                new CleanModeConfirmClick(this));
        myDialog.show();
    }

    /**
     * Spot variant. The wall layout is made visible, then setWallVisibility may hide it again. The
     * target layer is editable, and a fresh spot listener is attached.
     */
    private void showSpotWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mWallLayout.setVisibility(View.VISIBLE);
        mAreaEditLayout.setVisibility(View.GONE);
        mDrawMapApi.setLayerFlag(mCurrentMode, true);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
        setSpotDetectListener();
    }

    /**
     * Tip-style bar for codes 2100 to 2110. Code 2101 also shows a cancel-task button. Codes 2108
     * and 2110 set their flags before refreshWorkMode, so the rebuilt layout hides the wall
     * button.
     */
    public final void showStatusTip(final int code) {
        StringHelper.setBackgroundColorRes(this, R.color.robot_tip, mHomeWarnLayout);
        mHomeWarnImage.setImageResource(R.drawable.icon_gou1);
        switch (code) {
            case 2100:
                mHomeWarnText.setText(getString(R.string.fault_broken_go_home));
                break;
            case 2101:
                mHomeWarnText.setText(getString(R.string.duandian_back));
                mHomeWarnButton.setVisibility(View.VISIBLE);
                mHomeWarnButton.setText(getString(R.string.cancel_task));
                break;
            case 2102:
                mHomeWarnText.setText(getString(R.string.cleanok_go_home));
                break;
            case 2103:
                mHomeWarnText.setText(getResources().getString(R.string.fault_robot_chaging));
                mIsChargeFinished = false;
                break;
            case 2104:
                mHomeWarnText.setText(getResources().getString(R.string.user_go_home));
                break;
            case 2105:
                mHomeWarnText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
                mIsChargeFinished = true;
                break;
            case 2106:
                mHomeWarnText.setText(getString(R.string.fault_broken_charging_wait));
                break;
            case 2107:
                mHomeWarnText.setText(getString(R.string.fault_global_appoint_clean));
                break;
            case 2108:
                mReLocalitionMode = true;
                refreshWorkMode(mCurrentWorkStatus);
                mHomeWarnText.setText(getString(R.string.fault_robot_relocalition_ing));
                break;
            case 2109:
                mTwiceCleanMode = true;
                mHomeWarnText.setText(getString(R.string.fault_robot_repeat_clean_ing));
                break;
            case 2110:
                mSelfCheckMode = true;
                refreshWorkMode(mCurrentWorkStatus);
                mHomeWarnText.setText(getString(R.string.fault_robot_self_checking));
                break;
            default:
                break;
        }
    }

    /**
     * Enable or disable prompt for twice cleaning; confirm runs TwiceEnableClickListener with
     * isEnable.
     */
    private void showTwiceTipDialog(boolean isEnable) {
        String content = "";
        if (isEnable) {
            content = getString(R.string.dialog_clean_twice);
        } else {
            content = getString(R.string.dialog_disable_clean_twice);
        }
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                content, true);
        myDialog.messageView.setTextColor(getResources().getColor(
                R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new DialogCancelClick(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new TwiceEnableClickListener(this, isEnable));
        myDialog.show();
    }

    /**
     * Wall variant, with the area and spot buttons hidden and the wall button left to
     * setWallVisibility; the layer is not editable.
     */
    public final void showWallWidget() {
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.GONE);
        mDrawMapApi.setLayerFlag(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);
        handleWarn(9, 0);
    }

    /**
     * Warn-style bar for codes 2000 and 2003; other codes only restyle it.
     */
    public final void showWarningTip(final int code) {
        StringHelper.setBackgroundColorRes(this, R.color.robot_warn, mHomeWarnLayout);
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        switch (code) {
            case 2003:
                mHomeWarnText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
            case 2000:
                mHomeWarnText
                        .setText(getString(R.string.fault_handppen_dust_box_full));
                break;
        }
    }

    /**
     * Blocks the calling thread for time milliseconds. An interruption is printed and not
     * rethrown.
     */
    public final void sleepCurrentThread(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start routing by mode: scrubbing 3042, edge 3041, spiral 3043, and auto and wall both 3010,
     * all with value 1. Area needs at least one drawn area. Spot calls DeviceMapIDNavigateMove
     * with 1 and needs a target other than (1100, 1100). Modes without a case, such as manual and
     * point, send nothing.
     */
    public final void startClean(final Context context) {
        RobotLog.logInfo(TAG, "startClean -> mCurrentMode = " + mCurrentMode + ", mCurrentWorkStatus = "
                + mCurrentWorkStatus);
        List params = CommandSender.getInstance().newParams();
        params.add("" + MODE_CLEAN_START);
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                CommandSender.getInstance().sendCommand(context, 3042, params);
                break;
            case CLEAN_MODE_EDGE:
                CommandSender.getInstance().sendCommand(context, 3041, params);
                break;
            case CLEAN_MODE_SPIRAL:
                CommandSender.getInstance().sendCommand(context, 3043, params);
                break;
            case CLEAN_MODE_AUTO:
            case CLEAN_MODE_WALL:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
            case CLEAN_MODE_AREA: {
                int num = mDrawMapApi.mapView != null ? mDrawMapApi.mapView.countAreas(false) : 0;
                if (num == 0) {
                    ToastUtil.getInstance().show(getString(R.string.area_at_least));
                    return;
                }
                CommandSender.getInstance().sendCommand(context, 3009, params);
            }
            break;
            case CLEAN_MODE_SPOT:
                float[] devicePose = mDrawMapApi.getNavigationPose();
                if (devicePose == null
                        || (devicePose[0] == 1100.0F && devicePose[1] == 1100.0F)) {
                    ToastUtil.getInstance().show(
                            getString(R.string.toast_set_point));
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mDrawMapApi.mapId,
                        1, devicePose[0], devicePose[1], 0);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the battery GIF: the old drawable is recycled, the named asset decoded and shown,
     * and playback loops 10 times.
     */
    private void startGifAnimation(final String name) {
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        try {
            gifFromAssets = new GifDrawable(getAssets().openFd(name));
        } catch (IOException e) {
            e.printStackTrace();
        }
        preGifName = name;
        mBatteryGif.setImageDrawable(gifFromAssets);
        gifFromAssets.setLoopCount(10);
        gifFromAssets.start();
    }

    /**
     * Keeps StopCleanTask running once a second, starting at once, only during auto, auto pause,
     * fixed point, area clean or pause, and navigation or pause; any other status cancels it. An
     * existing task is kept, so repeated calls never stack timers.
     */
    private void stopCleanTimer() {
        if (mCurrentWorkStatus != WORK_MODE_AUTO
                && mCurrentWorkStatus != WORK_MODE_AUTO_PAUSE
                && mCurrentWorkStatus != WORK_MODE_FIX_POINT
                && mCurrentWorkStatus != WORK_MODE_AREA_CLEAN
                && mCurrentWorkStatus != WORK_MODE_AREA_PAUSE
                && mCurrentWorkStatus != WORK_MODE_NAVIGATION
                && mCurrentWorkStatus != WORK_MODE_NAVIGATION_PAUSE) {
            cancelStopCleanTimer();
            return;
        }
        if (mStopCleanTimer == null) {
            mStopCleanTimer = new Timer();
        }
        if (mStopCleanTask == null) {
            mStopCleanTask = new StopCleanTask(this);
            mStopCleanTimer.schedule(mStopCleanTask, 0, 1000);
        }
    }

    /**
     * 获取设备上次工作状态
     */
    private void syncDeviceStatus() {
        // Handles reply 3500 from rsp. A non-zero result is ignored. A missing key throws inside
        // the try and is logged; by then only mAreaCleanFlag may have changed, and no status or
        // warning is applied.
        if (rsp.getResult() != 0) {
            return;
        }
        try {
            mAreaCleanFlag = rsp.getInfo().get("areaCleanFlag").getAsInt();
            int workTime = rsp.getInfo().get("cleanTime").getAsInt();
            int battery = rsp.getInfo().get("battary").getAsInt();
            int cleanSize = rsp.getInfo().get("cleanSize").getAsInt();
            int chargeStatus = rsp.getInfo().get("chargeStatus").getAsInt();
            int workMode = rsp.getInfo().get("workMode").getAsInt();
            int cleanPreference = rsp.getInfo().get("cleanPerference").getAsInt();
            int cleanTimes = rsp.getInfo().get("repeatClean").getAsInt();
            rsp.getInfo().get("map_head_id").getAsInt();
            int clickWarn = rsp.getInfo().get("type").getAsInt();
            int exception = rsp.getInfo().get("faultCode").getAsInt();

            // The status goes out before the warning; both are posted to the UI thread and run
            // there in that order.
            refreshStatus(workTime, battery, cleanSize, chargeStatus,
                    workMode, cleanPreference, cleanTimes);
            handleWarn(clickWarn, exception);
        } catch (Exception e) {
            RobotLog.logErrorWithException(TAG, "syncDeviceStatus", e);
        }
    }

    /**
     * Clears the listener before unregistering, so a late broadcast reaches nobody. The
     * IllegalArgumentException thrown for a receiver that is not registered is logged.
     */
    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            mNetChangeBroadcast.setNetChangeListener(null);
            try {
                unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException ie) {
                RobotLog.logErrorWithException(TAG,
                        "unregisterReceiver Exception", ie);
            }
        }
    }

    /**
     * A stored "newVersion" of 1 sends MSG_DEVICE_UPGRADE right away. Otherwise a toast shows the
     * stored "systemVersion" as the latest, and an empty version shows nothing.
     */
    private void update() {
        int updateType = getSharedPreferences("cleanRobot", MODE_PRIVATE)
                .getInt("newVersion", 0);
        if (updateType == 1) {
            mHandler.sendEmptyMessage(MSG_DEVICE_UPGRADE);
        } else {
            String systemVersion = getSharedPreferences("cleanRobot", MODE_PRIVATE)
                    .getString("systemVersion", "");
            if (!TextUtils.isEmpty(systemVersion)) {
                ToastUtil.getInstance().show(getString(R.string.setting_firmware_is_latest_version, systemVersion));
            }
        }
    }

    /**
     * Battery values of 100 or more are treated as a percentage plus 100 and bucketed: under 15%
     * level 1, under 40% level 2, under 70% level 3, else level 4. For example, 150 gives 50, a
     * ratio of 0.50 and level 3. Values under 100 are used as the level directly.
     */
    public final void updateBatteryView(int chargeStatus, int battery, int workMode) {
        if (battery >= 100) {
            battery = battery - 100;
            double ratio = battery / 100f;
            if (ratio < 0.15) {
                battery = 1;
            } else if (ratio < 0.40) {
                battery = 2;
            } else if (ratio < 0.70) {
                battery = 3;
            } else {
                battery = 4;
            }
        }
        Log.e(TAG, "updateBatteryView: battery : " + battery);

        // While charging (1), levels 1 to 3 animate, level 4 is static only once charging is
        // finished, and other values show the static filling icon. Go-home and broken work modes
        // use the return animations, and a level outside 1 to 4 keeps the last one. Otherwise
        // static icons are used.
        if (chargeStatus == 1) {
            mBatteryImage.setVisibility(View.GONE);
            mBatteryGif.setVisibility(View.VISIBLE);
            switch (battery) {
                case 1:
                    startGifAnimation("power_low.gif");
                    break;
                case 2:
                    startGifAnimation("power_mid.gif");
                    break;
                case 3:
                    startGifAnimation("power_almost.gif");
                    break;
                case 4:
                    if (mIsChargeFinished) {
                        mBatteryGif.setVisibility(View.GONE);
                        mBatteryImage.setVisibility(View.VISIBLE);
                        mBatteryImage.setImageResource(R.drawable.power_full);
                    } else {
                        startGifAnimation("power_almost.gif");
                    }
                    break;
                default:
                    mBatteryGif.setVisibility(View.GONE);
                    mBatteryImage.setVisibility(View.VISIBLE);
                    mBatteryImage.setImageResource(R.drawable.icon_home_title_back_filling);
                    break;
            }
        } else if (workMode == WORK_MODE_GO_HOME
                || workMode == WORK_MODE_GLOBAL_GO_HOME
                || workMode == WORK_MODE_GLOBAL_BROKEN
                || workMode == WORK_MODE_FIX_POINT_GO_HOME
                || workMode == WORK_MODE_NAVIGATION_GO_HOME
                || workMode == WORK_MODE_SCREW_GO_HOME
                || workMode == WORK_MODE_CORNERS_GO_HOME
                || workMode == WORK_MODE_MOPPING_GO_HOME
                || workMode == WORK_MODE_AREA_GO_HOME
                || workMode == WORK_MODE_AREA_BROKEN) {
            mBatteryGif.setVisibility(View.VISIBLE);
            mBatteryImage.setVisibility(View.GONE);
            switch (battery) {
                case 1:
                    startGifAnimation("filler_back_low.gif");
                    break;
                case 2:
                    startGifAnimation("fill_back_mid.gif");
                    break;
                case 3:
                case 4:
                    startGifAnimation("fill_back_almost.gif");
                    break;
                default:
                    break;
            }
        } else {
            mBatteryGif.setVisibility(View.GONE);
            mBatteryImage.setVisibility(View.VISIBLE);
            switch (battery) {
                case 1:
                    mBatteryImage.setImageResource(R.drawable.power_low);
                    break;
                case 2:
                    mBatteryImage.setImageResource(R.drawable.power_mid);
                    break;
                case 3:
                    mBatteryImage.setImageResource(R.drawable.power_almost);
                    break;
                case 4:
                    mBatteryImage.setImageResource(R.drawable.power_full);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the cached map for the selected device. A different device from the one cached clears
     * the stored data, as the existing comment says, and records the new id. The same device
     * deserializes "globalMap", and when it is non-empty queues it on the GL thread as if it were
     * a 4015 binary reply.
     */
    public final void updateCacheMapView() {
        int cacheDid = getSharedPreferences("appConfigue", MODE_PRIVATE).getInt("cacheDevId", -1);
        RobotLog.logInfo(TAG, "AppCache.deviceId : " + AppCache.deviceId + ", cacheDid : " + cacheDid);
        if (AppCache.deviceId != cacheDid) {
            // another device was selected, drop the cached data of the previous one
            PreferenceUtil.clear(this, "cleanRobot");
            CacheUtil.deleteCacheFile(this, "planTimeFile");
            CacheUtil.deleteCacheFile(this, "historyMap");
            CacheUtil.deleteCacheFile(this, "globalMap");
            CacheUtil.deleteCacheFile(this, "chargePositionMap");
            PreferenceUtil.putInt(this, "appConfigue", "cacheDevId", AppCache.deviceId);
        } else {
            byte[] cacheGlobal = (byte[]) CacheUtil.deserialize(this, "globalMap");
            if (cacheGlobal != null && cacheGlobal.length > 0) {
                StringHelper.logAppended(StringHelper.newBuilder("updateGlobalMap cacheGlobal : "), cacheGlobal.length, TAG);
                GLSurfaceView view = mDrawMapApi.mapView;
                if (view != null) {
                    view.queueEvent(new BinaryMapDataTask(mDrawMapApi, 4015, cacheGlobal));
                }
            }
        }
    }

    /**
     * Every binary reply is queued onto the map view's GL thread for the parser. A 4015 reply also
     * ends the repeating map request, the loading dialog with its timeout, and any pending
     * MSG_GET_MAP.
     */
    @Override
    public void NetBinaryMessage(int cmd, byte[] data, int length) {
        super.NetBinaryMessage(cmd, data, length);
        RobotLog.logWarn(TAG, "NetBinaryMessage -> cmd : " + cmd + ", length : " + length);
        GLSurfaceView view = mDrawMapApi.mapView;
        if (view != null) {
            view.queueEvent(new BinaryMapDataTask(mDrawMapApi, cmd, data));
        }
        if (cmd == 4015) {
            cancelGetMapTimer();
            dismissLoadingDialog();
            mHandler.removeMessages(MSG_GET_MAP);
        }
    }

    /**
     * Dispatches JSON replies by command code, working from a local copy of the response parsed by
     * the base class; a null response is ignored. Codes 3002, 3004, 3008 and any unknown code do
     * nothing here.
     */
    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        Response rsp = this.rsp;
        if (rsp == null) {
            return;
        }
        switch (cmd) {
            case 3002:
            case 3004:
            case 3008:
                break;
            case 3009:
                dismissLoadingDialog();
                break;
            case 3010:
            case 3011:
            case 3013:
                // Successful replies to the auto, spot and point commands (3010, 3011, 3013) stop
                // the StopCleanTask loop.
                if (rsp.getResult() == 0) {
                    cancelStopCleanTimer();
                }
                break;
            // Successful device selection (3015) requests global info and work status, and
            // restarts the map request with the id for the current mode: 511 area, 767 spot, 255
            // otherwise. On failure SelectedDeviceId is sent again.
            case 3015:
                if (rsp.getResult() == 0) {
                    NativeCaller.GetdeviceGlobalInfo(AppCache.deviceId);
                    NativeCaller.GetDeviceWorkStatus();
                    if (mCurrentMode == CLEAN_MODE_AREA) {
                        getGlobalMapData(511);
                    } else if (mCurrentMode == CLEAN_MODE_SPOT) {
                        getGlobalMapData(767);
                    } else {
                        getGlobalMapData(255);
                    }
                    // WORK_MODE_DEFAULT (-1) matches no reported work mode, so the next status
                    // report is not treated as the one already shown.
                    mCurrentWorkStatus = WORK_MODE_DEFAULT;
                    mPreFaultCode = -1;
                } else {
                    StringHelper.logAppended(StringHelper.newBuilder("SelectedDeviceId AppCache.deviceId : "), AppCache.deviceId, TAG);
                    NativeCaller.SelectedDeviceId(AppCache.deviceId);
                }
                break;
            case 3016:
                RobotLog.logInfo(TAG, "DEVICE_CONTROL_UNLOCK");
                AppCache.isConnected = false;
                break;
            case 3022:
                runOnUiThread(new StartupVersionTask(this));
                break;
            case 3027:
                setVoiceResponse();
                break;
            case 3035:
                if (rsp.getResult() == 0) {
                    // On success the quiet flag is flipped locally and saved as "wuraoEnable". The
                    // reply carries no state, so the grid flag must still match what
                    // setQuietEnable asked for.
                    ModeInfo info = mCleanModeList.get(mModeIndexMap.get(CLEAN_MODE_QUIET));
                    boolean enable = !info.isEnable();
                    info.setEnable(enable);
                    PreferenceUtil.putInt(this, "cleanRobot", "wuraoEnable", enable ? 1 : 0);
                }
                break;
            // A successful 3041 reply stops the loop and resets the status so the next report
            // rebuilds the layout; a failure shows a toast on the UI thread.
            case 3041:
                if (rsp.getResult() == 0) {
                    cancelStopCleanTimer();
                    mCurrentWorkStatus = WORK_MODE_DEFAULT;
                } else {
                    runOnUiThread(new HomeSetFailedToastTask(this));
                }
                break;
            case 3044:
                rsp.getResult();
                break;
            case 3500:
                syncDeviceStatus();
                break;
            // The wall list (3501) and area list (3502) replies close the loading dialog and
            // report the result before parsing. A parse exception is logged, not thrown.
            case 3501:
                dismissLoadingDialog();
                setAreaInfoResult();
                try {
                    doParseAreaInfo(true);
                } catch (Exception e) {
                    RobotLog.logErrorWithException(TAG, "doParseWallData", e);
                }
                break;
            case 3502:
                dismissLoadingDialog();
                setAreaInfoResult();
                try {
                    doParseAreaInfo(false);
                } catch (Exception e) {
                    RobotLog.logErrorWithException(TAG, "doParseAreaInfo", e);
                }
                break;
            case 3504:
                runOnUiThread(new ResetMapResultTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * Stops the map timer, which also drops its GlobalMapTask, and resets mTimeCount. mTimeCount
     * is only reset when a timer existed.
     */
    public void cancelGetMapTimer() {
        if (mGetMapTimer != null) {
            mGetMapTimer.cancel();
            mGetMapTimer = null;
            mTimeCount = 0;
        }
        if (mTask != null) {
            mTask = null;
        }
    }

    /**
     * Cancels any running request first, so only one map loop exists at a time, then runs
     * GlobalMapTask for mapid right away and every 5000 ms. The ids used here are 255 by default,
     * 511 in area mode and 767 in spot mode.
     */
    public void getGlobalMapData(int mapid) {
        cancelGetMapTimer();
        if (mGetMapTimer == null) {
            mGetMapTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new GlobalMapTask(this, mapid);
            mGetMapTimer.schedule(mTask, 0, 5 * 1000);
        }
    }

    /**
     * Dismisses the more-dialog only while the activity is not finishing.
     */
    public void hideCleanModeDialog() {
        if (mCleanModeDialog != null && !isFinishing()) {
            mCleanModeDialog.dismiss();
        }
    }

    /**
     * Binds every view of activity_home_new2 into the fields used above. The later methods assume
     * all these lookups have run.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_home_new2);

        mMenuImage = (ImageView) findViewById(R.id.title_menu);
        mBackImage = (ImageView) findViewById(R.id.title_back);
        mStatusText = (TextView) findViewById(R.id.home_status_text);
        mBatteryImage = (ImageView) findViewById(R.id.home_img_battery);
        mBatteryGif = (GifImageView) findViewById(R.id.home_gif_battery);
        mMapLocationImage = (ImageView) findViewById(R.id.home_map_location_image);
        mHomeMapLayout = (FrameLayout) findViewById(R.id.home_map);
        mCleanTimeText = (TextView) findViewById(R.id.home_tv_time);
        mCleanAreaText = (TextView) findViewById(R.id.home_area_num_text);
        mHomePowerMode = (LinearLayout) findViewById(R.id.home_power_mode);
        mRechargeLayout = (LinearLayout) findViewById(R.id.home_charge_layout);
        mCleanLayout = (LinearLayout) findViewById(R.id.home_clean_layout);
        mPowerModeLayout = (LinearLayout) findViewById(R.id.home_power_mode_layout);
        mMoreLayout = (LinearLayout) findViewById(R.id.home_more_layout);
        mRechargeImage = (ImageView) findViewById(R.id.home_charge_image);
        mCleanImage = (ImageView) findViewById(R.id.home_clean_image);
        mPowerModeImage = (ImageView) findViewById(R.id.home_power_mode_image);
        mMoreImage = (ImageView) findViewById(R.id.home_more_image);
        mRechargeText = (TextView) findViewById(R.id.home_charge_text);
        mCleanText = (TextView) findViewById(R.id.home_clean_text);
        mPowerModeText = (TextView) findViewById(R.id.home_power_mode_text);
        mMoreText = (TextView) findViewById(R.id.home_more_text);
        mAreaText = (TextView) findViewById(R.id.home_area_text);
        mSpotText = (TextView) findViewById(R.id.home_spot_text);
        mWallText = (TextView) findViewById(R.id.home_wall_text);

        mEditText = (TextView) findViewById(R.id.home_area_edit_text);
        mSaveText = (TextView) findViewById(R.id.home_save_text);
        mAddText = (TextView) findViewById(R.id.home_add_text);

        mCleanedAreaText = (TextView) findViewById(R.id.home_cleaned_area_text);
        mCleanedTimeText = (TextView) findViewById(R.id.home_cleaned_time_text);

        mHomeWarnLayout = (RelativeLayout) findViewById(R.id.home_rl_warn);
        mHomeWarnImage = (ImageView) findViewById(R.id.home_img_warn);
        mHomeWarnText = (TextView) findViewById(R.id.home_tv_warn_tip);
        mHomeWarnButton = (Button) findViewById(R.id.home_warn_button);

        mRightControlLayout = (RelativeLayout) findViewById(R.id.home_right_control_layout);
        mAreaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        mSpotLayout = (RelativeLayout) findViewById(R.id.home_spot_layout);
        mWallLayout = (RelativeLayout) findViewById(R.id.home_wall_layout);
        mAreaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        mAreaEditLayout = (RelativeLayout) findViewById(R.id.home_area_edit_layout);

        mAreaImage = (ImageView) findViewById(R.id.home_area_image);
        mSpotImage = (ImageView) findViewById(R.id.home_spot_image);
        mWallImage = (ImageView) findViewById(R.id.home_wall_image);
        mAreaEditImage = (ImageView) findViewById(R.id.home_area_edit_image);

        mControlLayout = (LinearLayout) findViewById(R.id.home_control_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.home_edit_layout);
        mSaveLayout = (LinearLayout) findViewById(R.id.home_save_layout);
        mAddLayout = (LinearLayout) findViewById(R.id.home_add_layout);
        mAddImage = (ImageView) findViewById(R.id.home_add_image);
        mSaveImage = (ImageView) findViewById(R.id.home_save_image);

        // The asset font is applied to the time and area numbers, and the warn text and button are
        // set to marquee-scroll.
        Typeface fontType = Typeface.createFromAsset(getAssets(),
                "fonts/accidwf.ttf");
        mCleanTimeText.setTypeface(fontType);
        mCleanAreaText.setTypeface(fontType);
        setScrollText(mHomeWarnText);
        setScrollText(mHomeWarnButton);
    }

    /**
     * Back handling by mode. Scrubbing, edge, spiral and spot ask before leaving the mode. Auto
     * sends a home-screen intent, so the app goes to the background instead of closing. Wall asks
     * to save when shapes are selected, otherwise it leaves through onBackPressedWall. Other modes
     * use the default back.
     */
    @Override
    public void onBackPressed() {
        StringHelper.logAppended(StringHelper.newBuilder("onBackPressed -> mCurrentMode : ").append(mCurrentMode)
                .append(", mCurrentWorkStatus : "), mCurrentWorkStatus, TAG);
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
            case CLEAN_MODE_EDGE:
            case CLEAN_MODE_SPIRAL:
                showExitModeTipDialog();
                break;
            case CLEAN_MODE_AUTO: {
                Intent intent = new Intent(
                        Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            break;
            // In area mode with a paused or idle area clean, selected areas trigger the save
            // prompt. With both the right column and the area-edit button visible, the screen is
            // already the area main view, so the exit prompt appears. Otherwise the editor is
            // closed back to the area widgets, and a fake-paused clean resumes. Other area
            // statuses get the exit prompt.
            case CLEAN_MODE_AREA:
                if (mCurrentWorkStatus == WORK_MODE_AREA_IDLE
                        || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE) {
                    boolean areaData = mDrawMapApi.mapView != null ? mDrawMapApi.mapView
                            .hasSelectedArea() : false;
                    if (areaData) {
                        showSaveTipDialog();
                    } else {
                        // 区域模式停止清扫时返回区域模式首页
                        if (mRightControlLayout.getVisibility() == View.VISIBLE
                                && mAreaEditLayout.getVisibility() == View.VISIBLE) {
                            showExitModeTipDialog();
                        } else {
                            showAreaWidget();
                            if (mIsAutoStart) {
                                startClean(this);
                            }
                        }
                    }
                } else {
                    showExitModeTipDialog();
                }
                break;
            case CLEAN_MODE_WALL:
                boolean hasSpot = mDrawMapApi.mapView != null ? mDrawMapApi.mapView.hasSelectedArea() : false;
                if (hasSpot) {
                    showSaveTipDialog();
                } else {
                    onBackPressedWall();
                }
                break;
            case CLEAN_MODE_SPOT:
                showExitModeTipDialog();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Routes every click registered in setListeners, plus the voice switch in the more-dialog. The
     * area and spot buttons are ignored while mPreFaultCode is 502.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_add_layout:
                Log.e(TAG, "onClick: 添加");
                clickAddAreaButton();
                break;
            case R.id.home_area_edit_image:
            case R.id.home_area_image:
                if (mPreFaultCode != 502) {
                    clickAreaCleanButton();
                }
                break;
            case R.id.home_charge_layout:
                showBackChargeDialog();
                break;
            case R.id.home_clean_layout:
                clickCleanButton();
                break;
            case R.id.home_map_location_image:
                if (mDrawMapApi.mapView != null) {
                    mDrawMapApi.mapView.relocate();
                }
                break;
            case R.id.home_more_layout:
                showCleanModeDialog();
                break;
            case R.id.home_power_mode_layout:
                showPowerModeDialog();
                break;
            case R.id.home_save_layout:
                Log.e(TAG, "onClick: 保存");
                saveAreaMap();
                break;
            case R.id.home_spot_image:
                if (mPreFaultCode != 502) {
                    clickSpotCleanButton();
                }
                break;
            case R.id.home_voice_switch_layout:
                setVoiceStatus();
                break;
            case R.id.home_wall_image:
                clickWallCleanButton();
                break;
            case R.id.home_warn_button:
                clickWarnButton();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_menu:
                startActivity(new Intent(this, ActivityHomeNewMenu.class));
                break;
            default:
                break;
        }
    }

    /**
     * Removes every other activity in the application list and shows the app-update prompt when
     * needed. The setup order matters: the mode lists, then the index map, then initData (which
     * reads both), then the map. Controls start disabled, the activity becomes BridgeService's
     * message target, the device is selected, and network changes are watched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: AppCache.ctrlVersion : " + AppCache.ctrlVersion);
        // keep only this home page in the activity stack
        for (Activity activity : RobotApplication.getInstance().activities) {
            if (!(activity instanceof ActivityHomeNew2)) {
                activity.finish();
            }
        }
        if (VersionUtil.compareVersions(AppCache.ctrlVersion, "2.0") > 0) {
            showDialogUpdateApp();
        }
        initCleanMode();
        initSettingMode();
        initPowerMode();
        initDeviceType();
        initData();
        initMap();
        // Controls stay disabled until onNetChange reports a connection, or until a status refresh
        // calls setButtonStatus(false).
        setButtonDisable();
        handleWarn(9, 1);
        StringHelper.logAppended(StringHelper.newBuilder("SelectedDeviceId AppCache.deviceId : "), AppCache.deviceId, TAG);
        mDeviceDid = AppCache.deviceId;
        BridgeService.messagePtr = this;
        NativeCaller.SelectedDeviceId(AppCache.deviceId);
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterNetworkReceiver();
        cancelGetMapTimer();
        dismissLoadingDialog();
        // Pending timeouts and map messages are dropped first, so nothing runs against a destroyed
        // activity. The map view's listeners are then cleared, and the view is detached from the
        // layout.
        mHandler.removeCallbacksAndMessages(null);
        mCurrentWorkStatus = WORK_MODE_DEFAULT;
        mPreFaultCode = -1;
        mHomeMapLayout.removeAllViews();
        mDrawMapApi.setHistoryListener(null);
        mDrawMapApi.setHeadListener(null);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setMapDataParseListener(null);
            mDrawMapApi.mapView.setRobotPoseDetectListener(null);
            mDrawMapApi.mapView.setDeleteVWallRectListener(null);
            mDrawMapApi.mapView.releaseListeners();
        }
        super.onDestroy();
    }

    /**
     * Map callback that restarts the repeating map request for the given option id.
     */
    public void onMapListener(int option) {
        getGlobalMapData(option);
    }

    @Override
    public void onNetChange(final int status) {
        RobotLog.logInfo(TAG, "onNetChange netType : " + status);
        // Status 0 means no network: the warn bar shows the disconnected text with a help button,
        // and every control is disabled. Any other status hides that warning, but only if the bar
        // still shows it.
        if (status == 0) {
            mHomeWarnLayout.setVisibility(View.VISIBLE);
            StringHelper.setBackgroundColorRes(this, R.color.robot_warn, mHomeWarnLayout);
            mHomeWarnImage.setImageResource(R.drawable.icon_warn);
            mHomeWarnImage.setVisibility(View.VISIBLE);
            mHomeWarnText.setText(getString(R.string.check_net_is_disconnected));
            mHomeWarnButton.setVisibility(View.VISIBLE);
            mHomeWarnButton.setText(getString(R.string.how_to_connect));
            setButtonDisable();
        } else {
            if (mHomeWarnLayout.getVisibility() == View.VISIBLE
                    && TextUtils.equals(getString(R.string.check_net_is_disconnected), mHomeWarnText.getText().toString())) {
                mHomeWarnLayout.setVisibility(View.GONE);
                mHomeWarnButton.setVisibility(View.GONE);
            }
            // Unless the bar shows the connecting text, the status and fault code are reset,
            // controls are enabled, and the device is selected again, which leads to a 3015 reply
            // and fresh map data. While connecting, the controls stay disabled.
            if (!TextUtils.equals(getString(R.string.connectting), mHomeWarnText.getText().toString())) {
                mCurrentWorkStatus = WORK_MODE_DEFAULT;
                mPreFaultCode = -1;
                setButtonEnable();
                NativeCaller.SelectedDeviceId(AppCache.deviceId);
            } else {
                setButtonDisable();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MapView view = mDrawMapApi.mapView;
    }

    /**
     * Reloads settings, takes back the BridgeService message target, and resets status and fault
     * code so the next report redraws everything. Labels are reset from resources on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        BridgeService.messagePtr = this;
        mCurrentWorkStatus = WORK_MODE_DEFAULT;
        mPreFaultCode = -1;
        MapView view = mDrawMapApi.mapView;
        // When another device was picked while away, the map is cleared, the grid is reset, and
        // the new device is selected. Otherwise only the work status is requested.
        if (mDeviceDid != AppCache.deviceId) {
            mDeviceDid = AppCache.deviceId;
            StringHelper.logAppended(StringHelper.newBuilder("reselected DeviceId : "), mDeviceDid, TAG);
            mDrawMapApi.clearMap();

            setCleanModeFlag(CLEAN_MODE_AUTO);
            NativeCaller.SelectedDeviceId(AppCache.deviceId);
        } else {
            NativeCaller.GetDeviceWorkStatus();
        }

        mMoreText.setText(getString(R.string.more));
        mAreaText.setText(getString(R.string.area_clean));
        mSpotText.setText(getString(R.string.clean_navigation));
        mWallText.setText(getString(R.string.wall));
        mEditText.setText(getString(R.string.area_clean_edit));
        mSaveText.setText(getString(R.string.save));
        mAddText.setText(getString(R.string.plan_add));
        mCleanedAreaText.setText(getString(R.string.cleaned_ara));
        mCleanedTimeText.setText(getString(R.string.cleaned_time));
    }

    /**
     * Status pushed by the map parser. The warning is posted before the status, the reverse of
     * syncDeviceStatus, and both run on the UI thread.
     */
    public void onStatusListener(StatusInfo info) {
        mAreaCleanFlag = info.areaCleanFlag;
        int workTime = info.cleanTime;
        int battery = info.battery;
        int cleanSize = info.cleanSize;
        int chargeStatus = info.chargeStatus;
        int workMode = info.workMode;
        int cleanPreference = info.cleanPreference;
        int cleanTimes = info.repeatClean;
        handleWarn(info.warnType, info.warnCode);

        refreshStatus(workTime, battery, cleanSize, chargeStatus,
                workMode, cleanPreference, cleanTimes);
    }

    /**
     * Resets status and fault code, stops the map request, and saves the current global map on the
     * io scheduler with GlobalMapSaveCallback, without waiting for the result.
     */
    @Override
    public void onStop() {
        super.onStop();
        mCurrentWorkStatus = WORK_MODE_DEFAULT;
        mPreFaultCode = -1;
        cancelGetMapTimer();
        Observable.create(new GlobalMapSaveCallback(this)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void setListeners() {
        mMenuImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mMapLocationImage.setOnClickListener(this);
        mRechargeLayout.setOnClickListener(this);
        mPowerModeLayout.setOnClickListener(this);
        mCleanLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mSaveLayout.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);

        mAreaImage.setOnClickListener(this);
        mSpotImage.setOnClickListener(this);
        mWallImage.setOnClickListener(this);
        mAreaEditImage.setOnClickListener(this);
        mHomeWarnButton.setOnClickListener(this);
    }

    /**
     * Stop routing with value 0: scrubbing 3042, edge 3041, spiral 3043, auto 3010, area 3009,
     * point 3013, and 3010 for every other mode. Spot sends 3011 with "0", "1100", "1100", the
     * same pair the start and pause paths treat as no target.
     */
    public void stopClean(final Context context) {
        RobotLog.logInfo(TAG, "stopClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : "
                + mCurrentWorkStatus);
        List params = CommandSender.getInstance().newParams();
        params.add("" + MODE_CLEAN_STOP);
        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                CommandSender.getInstance().sendCommand(context, 3042, params);
                break;
            case CLEAN_MODE_EDGE:
                CommandSender.getInstance().sendCommand(context, 3041, params);
                break;
            case CLEAN_MODE_SPIRAL:
                CommandSender.getInstance().sendCommand(context, 3043, params);
                break;
            case CLEAN_MODE_AUTO:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
            case CLEAN_MODE_AREA:
                CommandSender.getInstance().sendCommand(context, 3009, params);
                break;
            case CLEAN_MODE_SPOT:
                params.add("1100");
                params.add("1100");
                CommandSender.getInstance().sendCommand(context, 3011, params);
                break;
            case CLEAN_MODE_POINT:
                CommandSender.getInstance().sendCommand(context, 3013, params);
                break;
            default:
                CommandSender.getInstance().sendCommand(context, 3010, params);
                break;
        }
    }
}
