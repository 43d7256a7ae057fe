/*
 * Drives the robot's home screen: it binds the layout's views, sends start, pause, stop and
 * setting commands through CommandSender by numeric command id, and reacts to device replies in
 * NetMessage and to map byte messages in ParseCMDMsg. Two values steer most of the behaviour: the
 * static mCurrentModel, which is the screen mode chosen from the MODEL_* values, and
 * currentDeviceWorkStatus, which is the device work mode taken from reply 3002. workStatus
 * remembers the last work mode already acted on, and setting it to -1 forces the next 3002 reply
 * to redraw. Most UI changes are handed to runnables from app.home.task, which are posted on
 * CommandSender's mainHandler or run with runOnUiThread. A Timer polls for map data until a map
 * message arrives and cancels it, and initViews must bind the views through init before
 * setListeners, onClick or NetMessage touch them.
 */
package com.welnorex.cleanrobot.ui.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.robot.core.command.CommandSender;
import app.home.task.ActivityMessageHandler;
import app.home.task.AreaCleanEditRunnable;
import app.home.task.AreaCleanGoHomeRunnable;
import app.home.task.AreaCleanModeRunnable;
import app.home.task.AreaCleanModeTask;
import app.home.task.AreaCleanUiTask;
import app.home.task.AreaIdleRunnable;
import app.home.task.AreaPoseDetectListener;
import app.home.task.AreaSetModeRunnable;
import app.home.task.AreaSetModeTask;
import app.home.task.AreaSetResultTask;
import app.home.task.BatteryCleanUpdate;
import app.home.task.ChargeCancelDisableRunnable;
import app.home.task.GlobalChargeCancelRunnable;
import app.home.task.DockPowerOffChargeCancelRunnable;
import app.home.task.FixPointChargeCancelRunnable;
import app.home.task.ChargeCancelTask;
import app.home.task.ChargeResultRunnable;
import app.home.task.CleanPreferenceResultTask;
import app.home.task.ClearGlobalViewTask;
import app.home.task.ClearMessageRunnable;
import app.home.task.ControlResultTask;
import app.home.task.CornersChargeCancelRunnable;
import app.home.task.CornersModeResultTask;
import app.home.task.CornersModeRunnable;
import app.home.task.DeleteDeviceClickListener;
import app.home.task.DeleteVWallRectCallback;
import app.home.task.DeviceManageClickListener;
import app.home.task.DisableButtonMoppingAltRunnable;
import app.home.task.DisableButtonMoppingRunnable;
import app.home.task.EcoModeUpdate;
import app.home.task.FixPointModeRunnable;
import app.home.task.GlobalViewRefresh;
import app.home.task.HomeDialogCloseClick;
import app.home.task.HomeMenuClick;
import app.home.task.HomeModeResetTask;
import app.home.task.KickoutDialogClickListener;
import app.home.task.LidarMapListener;
import app.home.task.MapCacheCallback;
import app.home.task.MapDataTimerTask;
import app.home.task.MapRefreshCallback;
import app.home.task.MapViewInit;
import app.home.task.MinAreaWarningRunnable;
import app.home.task.ModeConfirmClickListener;
import app.home.task.MoppingModeResultTask;
import app.home.task.MoppingReadyRunnable;
import app.home.task.MoppingStartedRunnable;
import app.home.task.NavigationModeTask;
import app.home.task.NavigationPauseRunnable;
import app.home.task.NavigationStateRunnable;
import app.home.task.NoWifiDismissClick;
import app.home.task.NoWifiRetryClick;
import app.home.task.ParamSettingResultTask;
import app.home.task.ProcessDialogRunnable;
import app.home.task.PromptConfirmClick;
import app.home.task.QuietCancelClick;
import app.home.task.QuietConfirmClick;
import app.home.task.QuietHoursFailureTask;
import app.home.task.QuietHoursSuccessTask;
import app.home.task.ResetDialogDismissListener;
import app.home.task.SaveAreaTimeoutRunnable;
import app.home.task.SaveWallClickListener;
import app.home.task.SaveWallFailureRunnable;
import app.home.task.SaveWallSuccessRunnable;
import app.home.task.ScrewChargeCancelRunnable;
import app.home.task.ScrewCleanResultTask;
import app.home.task.ScrewModeRunnable;
import app.home.task.SetResultTask;
import app.robot.core.ui.devicelist.UpdateAppClickListener;
import app.home.task.WallCoverPointCallback;
import app.home.task.WallManagerModeTask;
import app.home.task.WarnUiUpdater;
import app.home.task.WorkModeChangeRunnable;
import app.home.task.WorkModeRestoreTask;
import app.listener.NetChangeListener;
import app.log.RobotLog;
import app.map.MapView;
import app.ui.popup.CleanPreferencePopup;
import app.ui.popup.MorePopup;
import app.ui.popup.SlideMenu;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;
import app.robot.util.CommonDialog;
import app.robot.core.util.LanguageUtil;
import app.robot.util.ToastUtil;
import app.robot.util.VersionUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.views.RobotTextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivityHomeNew extends BaseActivity implements
        View.OnClickListener, NetChangeListener {


    /**
     * Within this class it is written only by stopClean, which sets it to MODEL_AUTO_CLEAN_STOP,
     * and by onDestroy, which resets it to 0. Elsewhere here it is only logged.
     */
    public int currentAutoCleanStatus = 0;

    /**
     * Holds eight zeros, the same length as the per-area and per-wall point arrays built in
     * doParseAreaInfo and doParseWallData, which store four x,y pairs.
     */
    public static float[] RECT_CLEAR = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    public static boolean CURRENT_TYPE_HOME_OR_MAP = false;
    /**
     * Set to AppCache.deviceId when the views are created and again when reply 3016 arrives.
     */
    public int lastDid = -1;
    /**
     * Cleared by onNetChange when the network reports 0 and set again only when the network is
     * back and AppCache.isConnected is true.
     */
    public boolean isNetConn = true;
    public RelativeLayout home_rl_img_menu;
    public ImageView home_iv_menu;
    public ImageView home_iv_back;
    public TextView home_tv_clean_mode;
    public RelativeLayout home_rl_battery;
    public GifImageView home_gif_battery;
    public ImageView home_img_battery;
    public RelativeLayout home_rl_warn;
    public TextView home_tv_warn;
    public Button btn_connect_again;
    public ImageView home_img_warn;
    public FrameLayout home_map;
    public RobotTextView home_tv_clean_area;
    public ImageView home_iv_charge;
    public TextView home_tv_charge;
    public ImageView home_iv_clean;
    public TextView home_tv_clean;
    public ImageView home_iv_eco;
    public TextView home_tv_eco;
    public ImageView home_iv_more;
    public TextView home_tv_more;
    public RobotTextView home_tv_clean_time;
    public LinearLayout home_ll_mode;
    public ImageView home_button_mode_point;
    public ImageView home_button_mode_area;
    public ImageView home_iv_mode_area_choose;
    public TextView home_tv_mode_area_choose;// 区域清扫 模式切换标题
    public TextView home_button_mode_area_tv;// 虚拟墙 模式切换标题
    public TextView home_button_mode_point_tv; // 导航 清扫模式切换标题

    public LinearLayout home_ll_plan;
    public LinearLayout home_ll_vwall_plan;
    public RobotTextView home_tv_clean_area_title;
    public RobotTextView home_tv_clean_time_title;
    // 虚拟墙 添加与保存
    public ImageView home_iv_wall_add;
    public ImageView home_iv_wall_save;
    public TextView home_tv_wall_add;
    public TextView home_tv_wall_save;
    public Button dialog_cp_btn_cancel;
    public Button dialog_cp_btn_sure;
    public TextView dialog_cp_tv_msg;
    /**
     * Filled from the optional repeatClean key of reply 3002. showMorePopWindow copies it over the
     * stored twiceEnable preference, so the device value decides the twice-clean icon.
     */
    public int repeatClean = 0;
    public boolean isFirstTimeEnd = true;
    /**
     * Updated only through updatCeleanPerference when a 3002 reply carries cleanPerference, and
     * then passed to EcoModeUpdate.
     */
    public int cleanPerference;
    public int mCleanPerferencePosition;

    /**
     * 设备当前工作模式
     */
    // 空闲
    public final int DEVICE_WORKMODE_IDLE = 0;

    // 自动
    public final int DEVICE_WORKMODE_AUTO = 1;

    // 手动
    public final int DEVICE_WORKMODE_MANUAL = 2;

    // 指哪扫哪
    public final int DEVICE_WORKMODE_AREA = 3;

    // 指哪扫哪 暂停
    public final int DEVICE_WORKMODE_AREA_PAUSE = 8;

    // 自动暂停
    public final int DEVICE_WORKMODE_AUTO_PAUSE = 4;

    // 回充
    public final int DEVICE_WORKMODE_GO_HOME = 5;

    // 定点清扫
    public final int DEVICE_WORKMODE_FIX_POINT = 6;

    // 导航清扫
    public final int DEVICE_WORKMODE_NAVIGATION = 7;

    // 导航清扫 暂停
    public final int DEVICE_WORKMODE_NAVIGATION_PAUSE = 9;

    // 全局 回充
    public final int DEVICE_WORKMODE_GLOABLE_GO_HOME = 10;
    // 充电座断电
    public final int DEVICE_WORKMODE_DUANDIAN_BACK = 11;

    // 导航清扫 回充
    public final int DEVICE_WORKMODE_NAGIVATE_GO_HOME = 12;

    // 定点清扫 回充
    public final int DEVICE_WORKMODE_FIX_POINT_GO_HOME = 13;

    // 螺旋清扫
    public final int WORKMODE_SCREW_CLEAN = 20;
    // 螺旋清扫回充
    public final int WORKMODE_SCREW_CLEAN_GO_HOME = 21;

    // 边角清扫
    public final int WORKMODE_CORNERS_CLEAN = 25;
    // 边角清扫回充
    public final int WORKMODE_CORNERS_CLEAN_GO_HOME = 26;

    // 区域清扫
    public final int WORKMODE_AREA_CLEAN = 30;
    /**
     * These area-clean work modes each have their own branch in the 3002 switch of NetMessage.
     * Values not listed there, such as 33, fall through to the default case.
     */
    public final int WORKMODE_AREA_CLEAN_PAUSE = 31;
    public final int WORKMODE_AREA_CLEAN_GO_HOME = 32;
    public final int WORKMODE_AREA_CLEAN_BROKEN = 34;

    // 拖地清扫
    public final int WORKMODE_MOPPING_CLEAN = 36;
    /**
     * These are the mopping pause, go-home and dock power-off work modes. Each one posts a
     * different runnable from the 3002 switch.
     */
    public final int WORKMODE_MOPPING_PAUSE = 37;
    public final int WORKMODE_MOPPING_GO_HOME = 38;
    public final int WORKMODE_MOPPING_BROKEN = 39;
    // 开启
    public static final int MODEL_AUTO_CLEAN_START = 1;
    // 关闭
    public static final int MODEL_AUTO_CLEAN_STOP = 0;

    public static final String TAG = "Robot/" + ActivityHomeNew.class.getSimpleName();

    /**
     * This is static, so the value is shared by every instance of the screen and survives
     * recreation. onDestroy puts it back to MODEL_AUTO_CLEAN, so a new screen starts in auto mode.
     */
    public static int mCurrentModel = 1;// 默认自动清扫
    /**
     * Sent as an empty message to mhandler from the 3022 branch when the stored newVersion flag is
     * 1.
     */
    public static final int MSG_DEVICE_UPGRADE_ = 3;// 升级
    /**
     * Holds the raw workMode from the last successful 3002 reply. It is compared against the
     * DEVICE_WORKMODE_* and WORKMODE_* constants by onClick, doClickArea and doClickNavigation.
     */
    public int currentDeviceWorkStatus = DEVICE_WORKMODE_IDLE;// 机器当前工作状态
    /**
     * The 3002 branch runs its mode switch only when this differs from the reported workMode.
     * onResume, onStop, onDestroy, refreshActivity, onNetChange and the mode-click paths set it to
     * -1, so the same mode is applied again on the next reply.
     */
    public int workStatus = -1;// 上次处理过的工作状态
    /**
     * Taken from reply 3002. doClickArea and doClickNavigation proceed only when it equals 1, and
     * otherwise show a toast.
     */
    public int areaCleanFlag = -1;

    public boolean isChargeFinished = false;
    /**
     * Loaded from the cleanRobot preference ecoMode, which defaults to 1. setEcoModeUi maps 1 to
     * normal, 0 to powerful and any other value to eco.
     */
    public int mEcoMode = 1;
    public int wuraoEnable = 0; // 是否免打扰 0 禁用 ，1启用
    public int voiceMode = 1; // 是否语音功能打开 0 禁用 1启用
    public int twiceEnable = 0; // 是否两次清扫 0 禁用 1启用
    public int paramsSettingFlag = 0;
    public int mRepeatClean = 0;

    /**
     * Created once in initViews and added as the only child of home_map. onDestroy releases it but
     * does not null it.
     */
    public MapView mGlobalView = null;
    /**
     * Declared volatile so the false written in onDestroy is visible to any thread that reads the
     * flag.
     */
    public volatile boolean mRefreshMapFlag = true;
    /**
     * Holds the fault code from the last successful 3004 reply, or -1 when that reply failed.
     * onClick compares it with 2106 when the device is in dock power-off mode.
     */
    public int code = -1;/*错误码*/
    public boolean NoWifiFlag = true;
    public Dialog showTipsNetDialog; //wifi 没网提示框
    public Dialog userKickoutDialog; // 用户被踢对话框
    public Dialog promptDialog = null;
    public boolean mIsMapInit;
    public int no_map;
    // more功能按钮设置的弹窗
    public MorePopup moreWindow;
    // 清扫偏好设置的弹窗
    public CleanPreferencePopup cleanPreferencePopupWindow;
    // 左侧侧滑框
    public SlideMenu slideMenu;
    // 自定义一个dialog
    public CommonDialog myDialog;
    // 保存矩阵区域提示框
    public Dialog isSaveWallDialog;

    public boolean mIsClickArea; //用户点击清扫区域编辑用
    public boolean mIsClickWall; //用户点击虚拟墙管理用
    public boolean mIsSaveArea; //用户点击清扫区域监听保存区域用
    public int lastWorkMode; //进入虚拟墙管理前的工作状态

    public Dialog progressDialog;// 耗时操作提醒界面
    public NetChangeBroadcast mNetChangeBroadcast;
    public ConnectivityManager manager = null;
    public String alias = ""; // 设备的自定义名称
    public String firstPlan = "";
    public int count = 0;
    public int compareVersionFlag = 0; // 版本号比较的标志位:1版本号新 2版本号旧

    public Dialog resetdialog = null; //重置二次确认
    public View mDisableView;

    /**
     * Receives MESSAGE_TYPE_TIME_OUT as a delayed message after the progress dialog is shown, and
     * MSG_DEVICE_UPGRADE_ from reply 3022.
     */
    public Handler mhandler = new ActivityMessageHandler(this);

    /**
     * Both buffers start from CacheUtil.deserialize in initViews and are replaced by ParseCMDMsg
     * with the latest global map (4001) and charger marker (4012) bytes.
     */
    public byte[] cacheGlobal = null;
    public byte[] cacheCharge = null;
    /**
     * The timer and its task are created together by getGlobalMapData and cleared together by
     * cancelGetMapTimer. A null mTask is what lets a fresh task be scheduled.
     */
    public Timer mGetMapTimer; //通过定时器不停的获取地图数据
    public TimerTask mTask;

    /**
     * MESSAGE_TYPE_TIME_OUT is posted to mhandler TIME_OUT milliseconds (10 s) after a progress
     * dialog opens for wall management or saving. The navigation switch uses 6000 ms instead.
     */
    public static final int MESSAGE_TYPE_NOTICE = 1;
    public static final int MESSAGE_TYPE_TIME_OUT = 2;
    public static final int TIME_OUT = 10000; // 10s

    /**
     * Only TYPE_GLOBAL_MAP and TYPE_NAVIGATION_LOAD_MAP are passed to getGlobalMapData in this
     * class. The navigation load type polls every 5 s and every other type every 2 s.
     */
    public static final int TYPE_NONE_MAP = 0;// 通用地图
    public static final int TYPE_GLOBAL_MAP = 1;// 全局地图
    public static final int TYPE_PATH_MAP = 2;// 足迹地图
    public static final int TYPE_NAVIGATE_MAP = 3;// 自定义地图
    public static final int TYPE_ROBOT_POSITION_INFO = 4;// 机器人当前位置坐标信息
    public static final int TYPE_NAVIGATION_LOAD_MAP = 6;// 自定义地图

    // 模式
    public static final int MODEL_AUTO_CLEAN = 1; // 自动清扫
    public static final int MODEL_POINT_CLEAN = 2; // 点动
    public static final int MODEL_NAVIGATION_CLEAN = 3; // 导航清扫
    public static final int MODEL_VWALL_CLEAN = 4; // 虚拟墙
    public static final int MODEL_AREA_CLEAN = 5; // 区域清扫
    public static final int MODEL_BRODER_CLEAN = 6; // 边角清扫
    public static final int MODEL_SCREW_CLEAN = 7; // 螺旋清扫
    public static final int MODEL_MOPPING_CLEAN = 8; // 拖地清扫
    /**
     * MODEL_MANUAL and MODEL_NAVIGATION_CLEAN_PAUSE share the value 9, so a mCurrentModel of 9
     * matches both names.
     */
    public static final int MODEL_MANUAL = 9; // 手动控制
    public static final int MODEL_NAVIGATION_CLEAN_PAUSE = 9; // 导航模式暂停

    /**
     * These are command parameters rather than screen modes. MODEL_AUTO_CLEAN_PAUSE (2) is the
     * first parameter of the pause commands 3009, 3042 and 3010, and the navigation pause sends
     * the literal "2" as well.
     */
    public static final int MODEL_AUTO_CLEAN_PAUSE = 2; // 自动清扫暂停
    public static final int MODEL_WALL_CLEAN_PAUSE = 3; // 虚拟墙暂停

    /**
     * startGifAnimation recycles the previous drawable before loading a new one. preGifName keeps
     * the asset name last started and is cleared by onResume and onDestroy.
     */
    public GifDrawable gifFromAssets = null;
    public String preGifName = "";

    public float[] f0 = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    public boolean isDeleteRect = false;
    public boolean saveFlag = false;
    public int addnum = 0;

    /**
     * A single worker thread. onDestroy stops it with shutdownNow, which interrupts a running
     * task, and then nulls the field.
     */
    public ExecutorService HandleMapThread = Executors
            .newSingleThreadExecutor();

    /**
     * Screen setup: it points the bridge at this activity, requests the device's global info,
     * inflates the layout, binds views and starts with every control disabled. It then loads the
     * cached map bytes, creates the map view once, restores the stored eco mode and may show the
     * app-update dialog.
     */
    @Override
    public void initViews() {
        // Points the static BridgeService.messagePtr at this instance; onResume repeats this when
        // the screen comes back.
        BridgeService.messagePtr = this;
        NativeCaller.GetdeviceGlobalInfo(AppCache.deviceId);//获取参数
        // The layout must be inflated before init, because init resolves every view with
        // findViewById.
        setContentView(R.layout.activity_home_new);
        Log.d(TAG, "initViews = ActivityHomeNew  创建");
        lastDid = AppCache.deviceId;
        isNetConn = true;
        init();
        //参数初始化
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/accidwf.ttf");
        // 面积与时间 字体设置
        home_tv_clean_area.setTypeface(typeFace);
        home_tv_clean_time.setTypeface(typeFace);
        home_ll_plan.setVisibility(View.VISIBLE);
        home_ll_vwall_plan.setVisibility(View.GONE);

        // The controls stay greyed and unclickable until onNetChange sees a connected network with
        // AppCache.isConnected set, and then calls setButtonEnable.
        setButtonDisable(false);
        ctrlDevice();
        NativeCaller.GetDeviceWorkStatus();
        // The casts assume the stored objects are byte arrays. If nothing has been stored, the
        // fields keep whatever deserialize returns.
        cacheGlobal = (byte[]) CacheUtil.deserialize(this, "globalMap");
        cacheCharge = (byte[]) CacheUtil.deserialize(this, "chargePositionMap");
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // The check keeps a second map view from being created if initViews runs again on the same
        // instance. Any earlier children of home_map are removed so the map view is its only
        // child.
        if (mGlobalView == null) {
            mGlobalView = new MapView(this);
            runOnUiThread(new MapViewInit(this));
            if (home_map.getChildCount() != 0) {
                home_map.removeAllViews();
            }
            home_map.addView(mGlobalView);
            // ClearGlobalViewTask runs on CommandSender's mainHandler 2 s after the map view is
            // attached.
            CommandSender.getInstance().mainHandler.postDelayed(new ClearGlobalViewTask(this), 2000);

        }
        initData();
        // The cleanRobot preferences file is shared across this class for ecoMode, brokenEnable,
        // newVersion, wuraoEnable, voiceMode, twiceEnable and forceupgrade.
        SharedPreferences sharedPreferences = getSharedPreferences("cleanRobot", getApplicationContext().MODE_PRIVATE);
        mEcoMode = sharedPreferences.getInt("ecoMode", 1);
        setEcoModeUi(mEcoMode);
        Log.e(TAG, "onCreate: AppCache.ctrlVersion : " + AppCache.ctrlVersion);
        // The non-cancelable update dialog appears only when VersionUtil.compareVersions reports a
        // positive result for AppCache.ctrlVersion against "1.0".
        if (VersionUtil.compareVersions(AppCache.ctrlVersion, "1.0") > 0) {
            showDialogUpdateApp();
        }
    }

    /**
     * Runs MapRefreshCallback's subscribe logic on an RxJava io thread. The empty subscribe()
     * means any emitted items are not consumed here.
     */
    private void initData() {
        Observable.create(new MapRefreshCallback(this))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Binds every field view from activity_home_new, including home_iv_new_version and
     * home_map_location_image, which are declared near the end of the class. It then binds the
     * warning banner through warnInit.
     */
    public void init() {

        home_rl_img_menu = (RelativeLayout) findViewById(R.id.home_rl_img_menu);
        home_iv_menu = (ImageView) findViewById(R.id.home_iv_menu);
        home_iv_back = (ImageView) findViewById(R.id.home_iv_back);
        home_tv_clean_mode = (TextView) findViewById(R.id.home_tv_clean_mode);
        home_rl_battery = (RelativeLayout) findViewById(R.id.home_rl_battery);
        home_gif_battery = (GifImageView) findViewById(R.id.home_gif_battery);
        home_img_battery = (ImageView) findViewById(R.id.home_img_battery);
        home_map = (FrameLayout) findViewById(R.id.home_map);
        home_tv_clean_area = (RobotTextView) findViewById(R.id.home_tv_clean_area);
        home_tv_clean_area_title = (RobotTextView) findViewById(R.id.home_tv_clean_area_title);
        home_tv_clean_time_title = (RobotTextView) findViewById(R.id.home_tv_clean_time_title);

        home_tv_clean_time = (RobotTextView) findViewById(R.id.home_tv_clean_time);
        home_iv_charge = (ImageView) findViewById(R.id.home_iv_charge);
        home_tv_charge = (TextView) findViewById(R.id.home_tv_charge);


        home_iv_clean = (ImageView) findViewById(R.id.home_iv_clean);
        home_tv_clean = (TextView) findViewById(R.id.home_tv_clean);

        home_iv_eco = (ImageView) findViewById(R.id.home_iv_eco);
        home_tv_eco = (TextView) findViewById(R.id.home_tv_eco);

        home_iv_more = (ImageView) findViewById(R.id.home_iv_more);
        home_tv_more = (TextView) findViewById(R.id.home_tv_more);

        home_iv_new_version = (ImageView) findViewById(R.id.home_iv_new_version);

        home_ll_mode = (LinearLayout) findViewById(R.id.home_ll_mode);
        home_button_mode_point = (ImageView) findViewById(R.id.home_button_mode_point);
        home_button_mode_area = (ImageView) findViewById(R.id.home_button_mode_area);
        home_button_mode_area_tv = (TextView) findViewById(R.id.home_button_mode_area_tv);
        home_iv_mode_area_choose = (ImageView) findViewById(R.id.home_iv_mode_area_choose);
        home_tv_mode_area_choose = (TextView) findViewById(R.id.home_tv_mode_area_choose);
        home_button_mode_point_tv = (TextView) findViewById(R.id.home_button_mode_point_tv);

        home_ll_plan = (LinearLayout) findViewById(R.id.home_ll_plan);
        home_ll_vwall_plan = (LinearLayout) findViewById(R.id.home_ll_vwall_plan);
        home_iv_wall_save = (ImageView) findViewById(R.id.home_iv_wall_save);
        home_iv_wall_add = (ImageView) findViewById(R.id.home_iv_wall_add);
        home_tv_wall_save = (TextView) findViewById(R.id.home_tv_wall_save);
        home_tv_wall_add = (TextView) findViewById(R.id.home_tv_wall_add);

        home_map_location_image = (ImageView) findViewById(R.id.home_map_location_image);
        mDisableView = findViewById(R.id.home_disable_view);

        warnInit();

    }

    /**
     * Binds the warning banner, its text, its icon and the connect-again button that onNetChange
     * and onClick switch between help and fault actions.
     */
    private void warnInit() {
        home_rl_warn = (RelativeLayout) findViewById(R.id.home_rl_warn);
        home_tv_warn = (TextView) findViewById(R.id.home_tv_warn);
        btn_connect_again = (Button) findViewById(R.id.btn_connect_again);
        home_img_warn = (ImageView) findViewById(R.id.home_img_warn);
    }


    /**
     * Only the menu, connect-again, wall add/save, relocate and overlay views get a listener here.
     * The charge, clean, eco, more and mode buttons are wired by setButtonEnable, and a 4001 map
     * in area mode wires wall save/add again.
     */
    @Override
    public void setListeners() {
        home_rl_img_menu.setOnClickListener(this);
        btn_connect_again.setOnClickListener(this);
        home_iv_wall_save.setOnClickListener(this);
        home_iv_wall_add.setOnClickListener(this);
        home_map_location_image.setOnClickListener(this);
        mDisableView.setOnClickListener(this);
    }

    /**
     * 按钮置灰并取消点击，充电座断电时保留充电按钮
     */
    public final void setButtonDisable(boolean isduandian) {

        // Greys the controls to 0.35 alpha and removes their click listeners; the alpha alone
        // would not stop clicks. With isduandian true, the charge button keeps its look and
        // listener so charging can still be cancelled during a dock power-off.
        if (!isduandian) {
            home_iv_charge.setAlpha(0.35f);
            home_iv_charge.setOnClickListener(null);
            home_tv_charge.setAlpha(0.35f);
        }
        home_iv_clean.setAlpha(0.35f);
        home_iv_clean.setOnClickListener(null);
        home_tv_clean.setAlpha(0.35f);

        home_iv_eco.setAlpha(0.35f);
        home_iv_eco.setOnClickListener(null);
        home_tv_eco.setAlpha(0.35f);

        home_iv_more.setAlpha(0.35f);
        home_iv_more.setOnClickListener(null);
        home_tv_more.setAlpha(0.35f);

        home_iv_mode_area_choose.setAlpha(0.35f);
        home_tv_mode_area_choose.setAlpha(0.35f);
        home_iv_mode_area_choose.setOnClickListener(null);

        home_button_mode_area.setAlpha(0.35f);
        home_button_mode_area_tv.setAlpha(0.35f);
        home_button_mode_area.setOnClickListener(null);

        home_button_mode_point.setAlpha(0.35f);
        home_button_mode_point_tv.setAlpha(0.35f);
        home_button_mode_point.setOnClickListener(null);


    }

    /**
     * 按钮恢复可用
     */
    public final void setButtonEnable() {

        // Restores full opacity and sets this activity as the listener on every button that
        // setButtonDisable turned off, including the charge button.
        home_iv_charge.setAlpha(1.0f);
        home_iv_charge.setOnClickListener(this);
        home_tv_charge.setAlpha(1.0f);

        home_iv_clean.setAlpha(1.0f);
        home_iv_clean.setOnClickListener(this);
        home_tv_clean.setAlpha(1.0f);

        home_iv_eco.setAlpha(1.0f);
        home_iv_eco.setOnClickListener(this);
        home_tv_eco.setAlpha(1.0f);

        home_iv_more.setAlpha(1.0f);
        home_iv_more.setOnClickListener(this);
        home_tv_more.setAlpha(1.0f);

        home_iv_mode_area_choose.setAlpha(1.0f);
        home_tv_mode_area_choose.setAlpha(1.0f);
        home_iv_mode_area_choose.setOnClickListener(this);

        home_button_mode_area.setAlpha(1.0f);
        home_button_mode_area_tv.setAlpha(1.0f);
        home_button_mode_area.setOnClickListener(this);

        home_button_mode_point.setAlpha(1.0f);
        home_button_mode_point_tv.setAlpha(1.0f);
        home_button_mode_point.setOnClickListener(this);

    }

    /**
     * Brings the screen back: it reclaims the bridge, finishes other screens, listens for network
     * changes, resets labels and dialogs, and restarts map polling. It also reapplies the stored
     * dock power-off setting and the new-version badge, and forces the next 3002 reply to redraw.
     */
    @Override
    public void onResume() {
        super.onResume();
        BridgeService.messagePtr = this;
        // Every tracked activity that is not an ActivityHomeNew is finished before this one is
        // added, so only home screens remain in the application's list.
        for (Activity activity : RobotApplication.getInstance().activities) {
            if (!(activity instanceof ActivityHomeNew)) {
                activity.finish();
            }
        }
        RobotApplication.getInstance().addActivity(this);
        // 注册网络监听广播
        registerNetworkReceiver();
        refreshActivity();
        Log.d(TAG, "onResume: ctrlDevice  -----------------------");
        // The clean-button label picks the polling type. A label equal to the navigation or
        // area-clean text polls TYPE_NAVIGATION_LOAD_MAP every 5 s, and any other label polls
        // TYPE_GLOBAL_MAP every 2 s.
        if (!TextUtils.equals(home_tv_clean.getText().toString(), getString(R.string.clean_navigation)) &&
                !TextUtils.equals(home_tv_clean.getText().toString(), getString(R.string.area_clean))) {
            cancelGetMapTimer();
            getGlobalMapData(TYPE_GLOBAL_MAP);
        } else {
            cancelGetMapTimer();
            getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
        }
        SharedPreferences sp = getSharedPreferences("cleanRobot", MODE_PRIVATE);
        // A stored brokenEnable of 0 sends DeviceParamsSetting(5, 1), the same pair onClick sends
        // as command 3027 parameters "5","1" for fault 2106.
        if (sp.getInt("brokenEnable", 1) == 0) {
            Log.e(TAG, "onResume: brokenEnable  ------------------------");
            NativeCaller.DeviceParamsSetting(5, 1);
        }
        if (sp.getInt("newVersion", 0) == 1) {
            home_iv_new_version.setVisibility(View.VISIBLE);
        } else {
            home_iv_new_version.setVisibility(View.GONE);
        }
        workStatus = -1;
        preGifName = "";
    }

    /**
     * Reuses one NetChangeBroadcast instance across resumes and attaches this activity as its
     * listener before registering for ConnectivityManager.CONNECTIVITY_ACTION.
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
     * The listener is detached before unregistering. An IllegalArgumentException, which Android
     * throws when the receiver is not currently registered, is logged instead of ending the pause.
     */
    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            mNetChangeBroadcast.setNetChangeListener(null);
            try {
                unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException e) {
                RobotLog.logErrorWithException(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    /**
     * Resets every label to its default string and hides the warning banner. Open dialogs are
     * dismissed and their fields nulled, so the show methods build fresh ones next time.
     */
    public void refreshActivity() {
        home_tv_charge.setText(R.string.charge);
        home_tv_clean.setText(R.string.start);
        home_tv_eco.setText(R.string.normal);
        home_tv_clean_mode.setText(R.string.clean_auto);
        home_tv_more.setText(R.string.more);
        home_tv_clean_area_title.setText(R.string.cleaned_ara);
        home_tv_clean_time_title.setText(R.string.cleaned_time);
        home_tv_mode_area_choose.setText(R.string.area_clean);
        home_button_mode_point_tv.setText(R.string.clean_navigation);
        home_button_mode_area_tv.setText(R.string.wall);
        home_tv_wall_save.setText(R.string.save_);
        home_tv_wall_add.setText(R.string.add);
        home_rl_warn.setVisibility(View.GONE);
        workStatus = -1;// 防止断开重新连接不更新指哪扫哪图片问题
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (showTipsNetDialog != null) {
            showTipsNetDialog.dismiss();
            showTipsNetDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }

    }


    /**
     * Maps the eco value to an icon and label: 1 gives normal, 0 gives powerful, and any other
     * number, such as 2 or -1, gives eco.
     */
    public final void setEcoModeUi(int ecoMode) {
        Log.d(TAG, "setEcoMode ecoMode = " + ecoMode);
        if (ecoMode == 1) {
            home_iv_eco.setImageResource(R.mipmap.normal_enable);
            home_tv_eco.setText(R.string.normal);
        } else if (ecoMode == 0) {
            home_iv_eco.setImageResource(R.mipmap.powerful);
            home_tv_eco.setText(R.string.powerful);
        } else {
            home_tv_eco.setText(R.string.eco);
            home_iv_eco.setImageResource(R.mipmap.eco_enable);
        }
    }

    /**
     * Sends command 3044 with type and value as decimal strings. The 3044 reply is handled in
     * NetMessage by posting CleanPreferenceResultTask.
     */
    public final void setCleanPreference(int type, int value) {
        Log.d(TAG, "invoke SetCleanPreference type = " + type + "  value= " + value + " mEcoMode = " + mEcoMode
                + " mRepeatClean = " + mRepeatClean + " did = " + AppCache.deviceId);
        List<String> params = CommandSender.getInstance().newParams();
        params.add("" + type);
        params.add("" + value);
        CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3044, params);
    }

    /**
     * When quiet hours are on (1), command 3035 with "0" is sent at once. Otherwise a confirmation
     * dialog opens whose confirm button is QuietConfirmClick, and the 3035 reply posts the success
     * or failure task.
     */
    public final void setQuietHours() {
        Log.e(TAG, "setQuietHours: wuraoEnable" + wuraoEnable);
        if (wuraoEnable == 1) {
            List<String> params = CommandSender.getInstance().newParams();
            params.add("0");
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3035, params);
        } else {
            showDialogWurao();
        }
    }

    /**
     * Sends command 3027 with "3" followed by the opposite of the current voice mode: voiceMode 1
     * sends "0" and anything else sends "1". The reply goes through ParamSettingResultTask.
     */
    public final void setVoiceStatus() {
        List<String> params = CommandSender.getInstance().newParams();
        params.add("3");
        if (voiceMode == 1) {
            params.add("0");
        } else {
            params.add("1");
        }
        CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3027, params);
    }

    /**
     * Routes every click registered with this activity by view id. The clean button chooses
     * between start, pause and stop from the screen mode and device state, and the wall buttons
     * act only while the map is not in edit event mode 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rl_img_menu:
                doClickBack();
                break;
            case R.id.btn_connect_again:
                // onNetChange sets the button text to connect_help when the network drops, and in
                // that case the button opens the help screen instead of acting on a device fault.
                if (TextUtils.equals(btn_connect_again.getText(), getResources().getString(R.string.connect_help))) {
                    Intent intent = new Intent(ActivityHomeNew.this, ActivityConnectHelp.class);
                    startActivity(intent);
                } else {
                    // In dock power-off mode with fault 2106, a stored brokenEnable of 0 sends
                    // 3027 with "5","1", while any other value only hides the button. Other fault
                    // codes ask for confirmation in the reset dialog.
                    if (currentDeviceWorkStatus == DEVICE_WORKMODE_DUANDIAN_BACK){
                        if (code == 2106) {
                            SharedPreferences sharedPreferences = getSharedPreferences("cleanRobot", getApplicationContext().MODE_PRIVATE);
                            int brokenEnable = sharedPreferences.getInt("brokenEnable", 1);
                            if (brokenEnable == 0) {
                                Log.e(TAG, "onClick: ------------ FAULT_BROKEN_CHARGING_WAIT ");
                                List<String> paramsBroken = CommandSender.getInstance().newParams();
                                paramsBroken.add("5");
                                paramsBroken.add("1");
                                CommandSender.getInstance().sendCommand(ActivityHomeNew.this,
                                        3027, paramsBroken);
                            } else {
                                Log.e(TAG, "onClick: ------------ FAULT_BROKEN_CHARGING_WAIT 1111111 ");
                                btn_connect_again.setVisibility(View.GONE);
                            }
                        } else {
                            showResetDialog();
                        }
                        Log.e(TAG, "onClick: btn_connect_again   DEVICE_WORKMODE_DUANDIAN_BACK");
                    }else {
                        // A device returning to the charger gets DeviceBackCharge with false. Any
                        // other state goes through stopClean for the current screen mode.
                        if (currentDeviceWorkStatus == DEVICE_WORKMODE_GO_HOME) {
                            NativeCaller.DeviceBackCharge(AppCache.deviceId, false);
                            Log.e(TAG, "onClick: btn_connect_again   DEVICE_WORKMODE_GO_HOME");
                        } else {
                            stopClean();//异常有可能还在工作所以调用停止
                            Log.e(TAG, "onClick: btn_connect_again   stopClean");
                        }
                    }
                }
                break;
            case R.id.home_iv_charge:
                showPromptDialog(1);
                break;
            case R.id.home_iv_clean:
                // Auto, navigation and mopping decide from the device state. Any status other than
                // idle or one of the three pause states counts as running and pauses; for example
                // status 1 pauses and status 4 starts.
                if (mCurrentModel == MODEL_AUTO_CLEAN
                        || mCurrentModel == MODEL_NAVIGATION_CLEAN
                        || mCurrentModel == MODEL_MOPPING_CLEAN) {

                    if (currentDeviceWorkStatus != DEVICE_WORKMODE_IDLE &&
                            currentDeviceWorkStatus != DEVICE_WORKMODE_AUTO_PAUSE
                            && currentDeviceWorkStatus !=DEVICE_WORKMODE_NAVIGATION_PAUSE
                            && currentDeviceWorkStatus != WORKMODE_MOPPING_PAUSE){
                            Log.d(TAG, "pauseClean" );
                            pauseClean();   //清扫状态，响应暂停
                    } else {
                        Log.d(TAG, "startClean");
                        startClean(); //非清扫状态，响应开始
                    }

                } else {
                    // Other modes toggle on the label: the start text calls startClean and any
                    // other text calls stopClean, because pauseClean is not reached from here for
                    // these modes.
                    if (TextUtils.equals(home_tv_clean.getText().toString(),
                            getString(R.string.start))) {
                        startClean();
                        Log.d(TAG, "onClick: 暂停清扫");
                    } else {
                        stopClean();
                    }
                }
                break;

            case R.id.home_iv_eco:
                showCleanPreferencePopWindow();
                break;

            case R.id.home_iv_more:
                showMorePopWindow();
                break;

            case R.id.home_button_mode_area:
                // Wall management is refused with a toast while the device is idle (status 0).
                if (this.currentDeviceWorkStatus == DEVICE_WORKMODE_IDLE) {
                    ToastUtil.getInstance().show(getString(R.string.tip_auto_clean_firt_vwall));
                    return;
                }
                // Area rectangles drawn on the map are cleared before switching, so they are not
                // carried into wall editing.
                if (mCurrentModel == MODEL_AREA_CLEAN) {
                    if (mGlobalView != null && mGlobalView.getSettingVWallNum() > 0) {
                        mGlobalView.clearWalls();
                    }
                }
                mCurrentModel = MODEL_VWALL_CLEAN;
                lastWorkMode = currentDeviceWorkStatus;
                // The device status before entering is kept in lastWorkMode. A running auto clean
                // is sent DeviceAutoClean with 3, and leaving wall management with status 1
                // restarts it. Any other state shows the progress dialog with a 10 s timeout.
                if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                    Log.e(TAG, "onClick: MODEL_VWALL_CLEAN  虚拟墙管理");
                    NativeCaller.DeviceAutoClean(AppCache.deviceId, 3);
                    Log.d(TAG, "run: setWallAndStopCleanTimer------------------------");
                    mCurrentModel = MODEL_VWALL_CLEAN;
                    mIsClickWall = true;
                    workStatus = -1;
                } else {
                    showProgressDialog();
                    if (mhandler != null) {
                        mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
                    }
                }
                // doWallManager asks the device for its walls. The 3038 reply fills the map
                // through doParseWallData and dismisses the progress dialog.
                doWallManager();
                mCurrentModel = MODEL_VWALL_CLEAN;
                if (mGlobalView != null){
                    mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel,true);
                }

                break;

            case R.id.home_button_mode_point:
                doClickNavigation();
                break;

            case R.id.home_iv_mode_area_choose:
                // Walls drawn in auto mode are cleared before entering area selection.
                if (mCurrentModel == MODEL_AUTO_CLEAN) {
                    if (mGlobalView != null && mGlobalView.getSettingVWallNum() > 0) {
                        mGlobalView.clearWalls();
                    }
                }
                doClickArea();

                break;

            case R.id.home_iv_wall_add:
                if (mGlobalView == null) { //防止重新进入mGlobalView 为空
                    return;
                }
                // Event mode 1 is treated as an edit in progress, and add is ignored then.
                if (mGlobalView.getEventMode() == 1) { //防止编辑过程用户点击添加
                    return;
                }
                // At most 10 rectangles can be drawn. The first flag of updateVWallEdit is false
                // for area rectangles and true for walls, and at 10 a mode-specific limit toast
                // appears.
                if (mGlobalView.getSettingVWallNum() < 10) {
                    if (mCurrentModel == MODEL_AREA_CLEAN) {
                        mGlobalView.updateVWallEdit(false, 1);
                    } else {
                        mGlobalView.updateVWallEdit(true, 1);
                    }
                    mGlobalView.setAreaEdit(true);
                } else {
                    if (mCurrentModel == MODEL_AREA_CLEAN) {
                        ToastUtil.getInstance().show(getString(R.string.area_mage_save_limited));
                    } else {
                        ToastUtil.getInstance().show(getString(R.string.vwall_mage_save_limited));
                    }
                    return;
                }

                break;
            case R.id.home_iv_wall_save:
                if (mGlobalView == null) { //防止重新进入mGlobalView 为空
                    return;
                }

                if (mGlobalView.getEventMode() == 1) { //防止编辑过程用户点击保存
                    return;
                }

                SaveWall();

                break;

            case R.id.home_map_location_image:
                if (mGlobalView != null) {
                    mGlobalView.relocate();
                }
                break;
        }
    }


    /**
     * more 弹出框处理
     */
    private void showMorePopWindow() {
        // Builds a new more-popup on each call and sets its quiet, voice, twice-clean and
        // new-version indicators from preferences and device state. It is then placed above the
        // home_rl_more anchor.
        moreWindow = new MorePopup(ActivityHomeNew.this, itemsOnClick);
        SharedPreferences sharedPreferences = getSharedPreferences("cleanRobot", getApplicationContext().MODE_PRIVATE);
        wuraoEnable = sharedPreferences.getInt("wuraoEnable", 1);
        voiceMode = sharedPreferences.getInt("voiceMode", 1);
        twiceEnable = sharedPreferences.getInt("twiceEnable", 0);
        if (wuraoEnable == 1) {
            moreWindow.quietImage.setImageResource(R.mipmap.quiet_enable);
        } else {
            moreWindow.quietImage.setImageResource(R.mipmap.quiet_disable);
        }
        if (voiceMode == 1) {
            moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_enable);
        } else {
            moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_disable);
        }

        // The twiceEnable value read from preferences is replaced by the device-reported
        // repeatClean before choosing the icon.
        twiceEnable = repeatClean;
        if (twiceEnable == 0) {
            moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice);
        } else {
            moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice_enable);
        }

        if (sharedPreferences.getInt("newVersion", 0) == 1) {
            moreWindow.newVersionImage.setVisibility(View.VISIBLE);
        } else {
            moreWindow.newVersionImage.setVisibility(View.GONE);
        }

        int[] location = new int[2];
        findViewById(R.id.home_rl_more).getLocationOnScreen(location);
        for (int i = 0; i < 2; i++) {
            Log.d(TAG, "location = " + location[i]);
        }
        // x is half the anchor's screen x minus 50/1080 of the screen width, and y is the anchor
        // top minus the popup height minus 5/1920 of the screen height. For a 1080x1920 screen, an
        // anchor at (600, 1700) and a popup height of 400, the popup goes to (250, 1295).
        moreWindow.showAtLocation((View) findViewById(R.id.home_rl_more),
                Gravity.NO_GRAVITY, location[0] / 2 - Math.round(LanguageUtil.getScreenWidth(this) * 50 / 1080f),
                location[1] - moreWindow.getHeight() - Math.round(LanguageUtil.getScreenHeight(this) * 5 / 1920f));
    }

    /**
     * clean preference弹出框处理
     */
    private void showCleanPreferencePopWindow() {

        // Shown with the same placement formula as the more-popup, against the same home_rl_more
        // anchor. Both popups share the itemsOnClick listener.
        cleanPreferencePopupWindow = new CleanPreferencePopup(ActivityHomeNew.this, itemsOnClick);
        int[] location = new int[2];
        findViewById(R.id.home_rl_more).getLocationOnScreen(location);
        for (int i = 0; i < 2; i++) {
            Log.d(TAG, "location = " + location[i]);
        }
        cleanPreferencePopupWindow.showAtLocation((View) findViewById(R.id.home_rl_more),
                Gravity.NO_GRAVITY, location[0] / 2 - Math.round(LanguageUtil.getScreenWidth(this) * 50 / 1080f),
                location[1] - cleanPreferencePopupWindow.getHeight() - Math.round(LanguageUtil.getScreenHeight(this) * 5 / 1920f));
    }

    /**
     * One HomeMenuClick instance serves the items of both the more-popup and the clean-preference
     * popup.
     */
    public View.OnClickListener itemsOnClick = new HomeMenuClick(this);



    /**
     * Returns true only when Build.MODEL equals one of the three listed model strings.
     */
    private boolean notSupportKeyCodeBack(){
            if ("3GW100".equals(Build.MODEL) ||"3GW101".equals(Build.MODEL) || "3GC101".equals(Build.MODEL)){
                return  true;
            }
            return  false;
    }

    /**
     * Back is handled per screen mode. Cleaning modes ask for confirmation with prompt types 5, 2,
     * 3, 4 or 6, and wall or area editing either offers to save changes or returns to the previous
     * layout. Any other mode sends the user to the launcher instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
            if (mCurrentModel == MODEL_NAVIGATION_CLEAN || mCurrentModel == MODEL_POINT_CLEAN) {
                showPromptDialog(5);
            } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
                showPromptDialog(2);
            } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
                showPromptDialog(3);
            } else if (mCurrentModel == MODEL_SCREW_CLEAN){
                showPromptDialog(4);
            } else if (mCurrentModel == MODEL_VWALL_CLEAN) {
                // 虚拟墙管理模式返回上一界面
                if (mGlobalView != null && mGlobalView.isVWallChanged()) {
                    showIsSaveWallDialog();
                } else {
                    // An auto clean that was interrupted on entering wall management (lastWorkMode
                    // 1) is restarted before the auto layout is restored.
                    if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                        NativeCaller.DeviceAutoClean(AppCache.deviceId, MODEL_AUTO_CLEAN);
                    }
                    home_ll_plan.setVisibility(View.VISIBLE);
                    home_ll_vwall_plan.setVisibility(View.GONE);
                    mCurrentModel = MODEL_AUTO_CLEAN;
                    if (mGlobalView != null) {
                        mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                    }
                    home_tv_clean_mode.setText(R.string.clean_auto);
                    home_ll_mode.setVisibility(View.VISIBLE);
                    home_iv_menu.setVisibility(View.VISIBLE);
                    home_iv_back.setVisibility(View.GONE);
                }
            } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                // 区域编辑模式  返回上一界面
                if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {
                    if (mGlobalView.isVWallChanged()) {
                        showIsSaveWallDialog();
                    } else {
                        home_ll_plan.setVisibility(View.VISIBLE);
                        home_ll_vwall_plan.setVisibility(View.GONE);
                        mCurrentModel = MODEL_AREA_CLEAN;
                        if (mGlobalView != null) {
                            mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                        }
                        home_tv_clean_mode.setText(R.string.area_clean);
                        home_ll_mode.setVisibility(View.VISIBLE);
                        doAreaShowOnly(false);
                        home_iv_menu.setVisibility(View.GONE);
                        home_iv_back.setVisibility(View.VISIBLE);

                        home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                        home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                        home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                    }
                } else {
                    showPromptDialog(6);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
    }


    /**
     * Clears the pending wall and area click flags and stops map polling before the map cache step
     * runs. MapCacheCallback runs on an RxJava io thread, so this method does not wait for it.
     */
    @Override
    public void onStop() {
        workStatus = -1;// 防止断开重新连接不更新指哪扫哪图片问题
        mIsClickWall = false;
        mIsClickArea = false;
        super.onStop();
        cancelGetMapTimer();
        Log.e(TAG, "onStop: activityHome stop");
        Observable.create(new MapCacheCallback(this))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Stops map refreshing, frees the GIF, dismisses every dialog and popup and stops polling
     * before releasing the map view. After super.onDestroy it resets the shared mode state,
     * detaches the map and stops the worker thread.
     */
    @Override
    public void onDestroy() {
        mRefreshMapFlag = false;
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (moreWindow != null) {
            moreWindow.dismiss();
            moreWindow = null;
        }
        if (cleanPreferencePopupWindow != null) {
            cleanPreferencePopupWindow.dismiss();
            cleanPreferencePopupWindow = null;
        }

        if (showTipsNetDialog != null) {
            showTipsNetDialog.dismiss();
            showTipsNetDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }

        cancelGetMapTimer();
        if (mGlobalView != null) { //清空图片资源占用的内存
            mGlobalView.release();
        }

        super.onDestroy();

        Log.d(TAG, "  ActivityHome  onDestroy");
        NoWifiFlag = true;
        workStatus = -1;// 防止断开重新连接不更新指哪扫哪图片问题
        preGifName = "";
        if (mGlobalView != null) {
            // The view is switched back to auto mode and PullCleanRealMapData(0) is sent, which
            // pairs with the PullCleanRealMapData(4) that startClean sends for navigation.
            mGlobalView.setCleanModelAndEdit(MODEL_AUTO_CLEAN,false);
            NativeCaller.PullCleanRealMapData(0);
            if (home_map.getChildCount() != 0) {
                home_map.removeAllViews();
            }
        }
        if (HandleMapThread != null) {
            HandleMapThread.shutdownNow();
            HandleMapThread = null;
        }
        msg_map = null;
        currentAutoCleanStatus = 0;
        // mCurrentModel is static, so resetting it here keeps the next home screen from opening in
        // the mode this one was left in.
        mCurrentModel = MODEL_AUTO_CLEAN;
        System.gc();
    }


    //版本检测
    private void versionAndFuction(View view, String appVersion) {
        // Shows the view when AppCache.appVersion compares equal to or greater than the given
        // version, and hides it otherwise.
        if (VersionUtil.compareVersions(AppCache.appVersion, appVersion) >= 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the shared myDialog. A stored forceupgrade of 1 hides the cancel button, and that
     * flag is passed to DeviceManageClickListener so the confirm action knows the upgrade is
     * forced.
     */
    public final void showDialogUpdateDevice() {
        if (myDialog == null) {
            myDialog = new CommonDialog(ActivityHomeNew.this);
        }
        SharedPreferences sp = getSharedPreferences("cleanRobot", MODE_PRIVATE);

        int forcedUpdata = sp.getInt("forceupgrade",0);
        myDialog.setContent(getResources()
                        .getString(R.string.notice),
                getResources().getString(R.string.has_new_dev_version), true);

        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new HomeDialogCloseClick(this));
        if(forcedUpdata == 1) //强制升级时隐藏取消按钮
            myDialog.hideCancelButton();
        myDialog.setNotCancelable();
        myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new DeviceManageClickListener(this, forcedUpdata));

        myDialog.show();
    }

    /**
     * 更新本程序
     */
    private void showDialogUpdateApp() {
        // With no cancel button and setNotCancelable, the confirm button of UpdateAppClickListener
        // is the only way out of this dialog.
        if (myDialog == null)
            myDialog = new CommonDialog(ActivityHomeNew.this);
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.has_new_version), false);
        myDialog.hideCancelButton();
        myDialog.setNotCancelable();
        myDialog.setConfirmButton(getResources()
                .getString(R.string.ensure), new UpdateAppClickListener(this));
        myDialog.show();
    }

    private void showDialogWurao() {
        if (myDialog == null) {
            myDialog = new CommonDialog(ActivityHomeNew.this);
        }
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.warn_device_wurao), true);
        myDialog.messageView.setTextColor(getResources()
                .getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new QuietCancelClick(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new QuietConfirmClick(this));
        myDialog.show();
    }

    /**
     * All prompts share myDialog and HomeDialogCloseClick for cancel. The type sets the message
     * and tells PromptConfirmClick what to do: 1 charges or cancels charging depending on the
     * charge label, 2 to 6 leave mopping, corners, spot, navigation or area mode, and 7 asks about
     * cleaning twice.
     */
    public final void showPromptDialog(int type) {
        if (myDialog == null) {
            myDialog = new CommonDialog(ActivityHomeNew.this);
        }
        // A type outside 1 to 7 keeps this quiet-hours text as the message.
        myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.warn_device_wurao), true);
        myDialog.messageView.setTextColor(getResources()
                .getColor(R.color.color_plan_text_black));
        if (type == 1) {
            if (TextUtils.equals(home_tv_charge.getText().toString(), getString(R.string.charge))) {
                myDialog.messageView.setText(getResources().getString(R.string.dialog_charge));
            } else {
                myDialog.messageView.setText(getResources().getString(R.string.dialog_charge_canlce));
            }
        } else if (type == 2) {
            myDialog.messageView.setText(getResources().getString(R.string.dialog_exit_mode_mopping));
        } else if (type == 3) {
            myDialog.messageView.setText(getResources().getString(R.string.dialog_exit_mode_corners));
        } else if (type == 4) {
            myDialog.messageView.setText(getResources().getString(R.string.dialog_exit_mode_puntual));
        } else if (type == 5) {
            myDialog.messageView.setText(getResources().getString(R.string.dialog_exit_mode_nav));
        } else if (type == 6) {
            myDialog.messageView.setText(getResources().getString(R.string.dialog_exit_mode_area));
        } else if (type == 7) {
            myDialog.messageView.setText(getResources().getString(R.string.dialog_clean_twice));
        }
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new HomeDialogCloseClick(this));
        myDialog.setConfirmButton(getResources().getString(R.string.ensure), new PromptConfirmClick(this, type));
        myDialog.show();
    }

    /**
     * The arguments reach WarnUiUpdater in the order code, then type, and the update runs on
     * CommandSender's mainHandler.
     */
    private void handleWarn(int warnType, int warnCode) {
        CommandSender.getInstance().mainHandler.post(new WarnUiUpdater(this,warnCode, warnType));
    }

    /**
     * Handles device replies by command id once the base class has seen the message. Each branch
     * reads the inherited rsp field, and most branches post a runnable to mainHandler instead of
     * changing views inline.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void NetMessage(int command, int status, String desc,
                           byte[] bytes, int type) {
        super.NetMessage(command, status, desc, bytes, type);
        // A null rsp ends handling for every command, including those whose branches check rsp
        // again.
        if (rsp == null) {
            return;
        }
        if (status == 0 && rsp == null) {
            return;
        }
        switch (command) {
            case 3002: // 设备全局信息
                if (rsp.getResult() == 0) {
                    // areaCleanFlag, cleanTime, battary, cleanSize, chargeStatus and workMode are
                    // read without a null check, so the reply must carry them. Only repeatClean
                    // and cleanPerference are optional.
                    areaCleanFlag = rsp.getInfo().get("areaCleanFlag").getAsInt();
                    int cleanTime = rsp.getInfo().get("cleanTime").getAsInt();
                    int battery = rsp.getInfo().get("battary").getAsInt();
                    int cleanSize = rsp.getInfo().get("cleanSize").getAsInt();
                    Log.d(TAG, "cover cleanSize   = " + cleanSize);
                    int chargeStatus = rsp.getInfo().get("chargeStatus").getAsInt();
                    int workMode = rsp.getInfo().get("workMode").getAsInt();

                    JsonElement repeatCleanJSON = rsp.getInfo().get("repeatClean");
                    if (repeatCleanJSON != null) {
                        repeatClean = repeatCleanJSON.getAsInt();
                    }
                    JsonElement cleanPerferenceJSON = rsp.getInfo().get("cleanPerference");
                    if (cleanPerferenceJSON != null) {
                        updatCeleanPerference(cleanPerferenceJSON.getAsInt());
                    }
                    refreshStatus(cleanTime, battery, cleanSize, chargeStatus,
                            workMode);
                    // The native side is told about the new work mode only when it differs from
                    // the stored status, and the status is stored afterwards.
                    if (workMode != currentDeviceWorkStatus) {
                        NativeCaller.SetDeviceWorkStatus(workMode);
                    }
                    currentDeviceWorkStatus = workMode;

                    Log.i(TAG, "currentCleanStatus : " + currentDeviceWorkStatus +
                            ", workMode : " + workMode +
                            ", workStatus : " + workStatus +
                            ", mCurrentModel : " + mCurrentModel);
                    // The mode switch runs once per change. Two consecutive replies with workMode
                    // 1 call doAuto only for the first unless something resets workStatus to -1 in
                    // between.
                    if (workStatus != workMode) {
                        workStatus = workMode; //  避免重复更新
                        switch (workMode) {
                            case DEVICE_WORKMODE_IDLE:
                                doIdle();
                                break;
                            case DEVICE_WORKMODE_AUTO: // 自动清扫
                                doAuto();
                                break;
                            case DEVICE_WORKMODE_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new ChargeCancelTask(this));
                                break;
                            case DEVICE_WORKMODE_AUTO_PAUSE: // 自动清扫暂停
                                doAutoPause();
                                break;
                            case DEVICE_WORKMODE_AREA: //指哪扫哪开始
                                doArea();
                                break;
                            case WORKMODE_AREA_CLEAN: //区域清扫开始
                                CommandSender.getInstance().mainHandler.post(new AreaCleanModeRunnable(this));
                                break;
                            case WORKMODE_AREA_CLEAN_GO_HOME: //区域清扫回充
                                CommandSender.getInstance().mainHandler.post(new AreaCleanGoHomeRunnable(this));
                                break;
                            case WORKMODE_AREA_CLEAN_PAUSE: //区域清扫暂停
                                CommandSender.getInstance().mainHandler.post(new AreaSetModeRunnable(this));
                                break;
                            case DEVICE_WORKMODE_AREA_PAUSE: // 指哪扫哪 暂停
                                doAreaPause();
                                break;
                            case DEVICE_WORKMODE_FIX_POINT:  // 定点清扫开始
                                CommandSender.getInstance().mainHandler.post(new FixPointModeRunnable(this));
                                break;
                            case DEVICE_WORKMODE_NAVIGATION: //导航清扫开始
                                doNavigation();
                                break;
                            case DEVICE_WORKMODE_NAVIGATION_PAUSE: // 导航清扫暂停
                                doNavigationPause();
                                break;
                            case WORKMODE_SCREW_CLEAN:
                                CommandSender.getInstance().mainHandler.post(new ScrewModeRunnable(this));
                                break;
                            case WORKMODE_SCREW_CLEAN_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new ScrewChargeCancelRunnable(this));
                                break;
                            case WORKMODE_CORNERS_CLEAN:
                                CommandSender.getInstance().mainHandler.post(new CornersModeRunnable(this));
                                break;
                            case DEVICE_WORKMODE_GLOABLE_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new GlobalChargeCancelRunnable(this));
                                break;
                            case DEVICE_WORKMODE_DUANDIAN_BACK://充电座断电模式
                                CommandSender.getInstance().mainHandler.post(new DockPowerOffChargeCancelRunnable(this));
                                break;
                            case DEVICE_WORKMODE_FIX_POINT_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new FixPointChargeCancelRunnable(this));
                                break;
                            case DEVICE_WORKMODE_NAGIVATE_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new ChargeCancelDisableRunnable(this));
                                break;
                            case WORKMODE_CORNERS_CLEAN_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new CornersChargeCancelRunnable(this));
                                break;
                            case WORKMODE_AREA_CLEAN_BROKEN: //区域清扫充电座断电
                                CommandSender.getInstance().mainHandler.post(new AreaCleanEditRunnable(this));
                                break;
                            case WORKMODE_MOPPING_CLEAN:
                                CommandSender.getInstance().mainHandler.post(new MoppingStartedRunnable(this));
                                break;
                            case WORKMODE_MOPPING_PAUSE:
                                CommandSender.getInstance().mainHandler.post(new MoppingReadyRunnable(this));
                                break;
                            case WORKMODE_MOPPING_GO_HOME:
                                CommandSender.getInstance().mainHandler.post(new DisableButtonMoppingRunnable(this));
                                break;
                            case WORKMODE_MOPPING_BROKEN:
                                CommandSender.getInstance().mainHandler.post(new DisableButtonMoppingAltRunnable(this));
                                break;
                            case DEVICE_WORKMODE_MANUAL:
                                // Manual control is the only work mode that sets mCurrentModel
                                // directly here. The other modes leave that to the posted
                                // runnables.
                                mCurrentModel = MODEL_MANUAL;
                                break;
                            default:
                                break;
                        }
                        // Runs for every change of work mode, including values that no case
                        // handles.
                        setWallOtherCleanMode(workMode);
                    }
                }
                break;
            case 3004: // 设备告警信息
                if (rsp.getResult() == 0) {
                    int alarmType = rsp.getInfo().get("type").getAsInt();
                    int faultCode = rsp.getInfo().get("faultCode").getAsInt();
                    Log.d(TAG, "type = " + alarmType + " faultCode = " + faultCode + " , code = "
                            + " , currentDeviceWorkStatus " + currentDeviceWorkStatus);
                    // The fault code is saved before the banner update is posted, so onClick can
                    // read it when the connect-again button is pressed.
                    code = faultCode; // 保存故障码
                    handleWarn(alarmType,faultCode);
                } else {
                    code = -1; // 保存故障码
                }
                break;
            case 3009:
                CommandSender.getInstance().mainHandler.post(new AreaSetResultTask(this));
                break;
            // The 3031 area list ends map polling before parsing, so polling does not continue
            // once areas are known.
            case 3031:
                cancelGetMapTimer();
                doParseAreaInfo();
                break;
            case 3032:
                dismissProgressDialog();
                CommandSender.getInstance().mainHandler.post(new SetResultTask(this));
                break;
            // The 3039 reply confirms a wall or area save, and the 3038 reply carries the wall
            // list requested by doWallManager or by a 4001 map in auto mode.
            case 3039:
                doSaveWallData();
                break;
            case 3038:
                dismissProgressDialog();
                doParseWallData();
                break;
            case 3040:
                if (rsp != null) {
                    rsp.getResult();
                }
                break;
            case 3013:
                rsp.getResult();
                break;
            // Reply to the 3010 auto start, stop or pause command. Only a successful result posts
            // AreaSetModeTask.
            case 3010:
                if (rsp != null && rsp.getResult() == 0) {
                    CommandSender.getInstance().mainHandler.post(new AreaSetModeTask(this));
                }
                break;
            case 3011:
                if (rsp != null) {
                    rsp.getResult();
                }
                break;
            case 3008:
                CommandSender.getInstance().mainHandler.post(new ChargeResultRunnable(this));
                break;
            case 3035://免打扰设置
                if (rsp != null && rsp.getResult() == 0) {
                    CommandSender.getInstance().mainHandler.post(new QuietHoursSuccessTask(this));
                } else {
                    CommandSender.getInstance().mainHandler.post(new QuietHoursFailureTask(this));
                }
                break;
            // Replies to 3025 and 3027, which include the voice and dock power-off settings, share
            // ParamSettingResultTask.
            case 3025:
            case 3027:
                CommandSender.getInstance().mainHandler.post(new ParamSettingResultTask(this));
                break;
            case 3015:
                CommandSender.getInstance().mainHandler.post(new ControlResultTask(this));
                break;
            // Marks the session as disconnected in AppCache and records the device id.
            case 3016:
                lastDid = AppCache.deviceId;
                Log.d(TAG, "DEVICE_CONTROL_UNLOCK");
                AppCache.isConnected = false;
                break;
            case 3022:
                if (rsp.getResult() == 0) {
                    // Only the entry matching AppCache.deviceId is examined; the loop stops after
                    // it. When that entry's default id is 0, the native side is asked to make it
                    // the default device.
                    for (Device d : BridgeService.devices) {
                        if (AppCache.deviceId != d.getDevid()) {
                            continue;
                        }
                        // 设备为非默认设备则进行设置
                        if (d.getDefaultID() == 0) {
                            NativeCaller.UserSetDefaultOptdevice(AppCache.deviceId);
                        }
                        break;
                    }
                    SharedPreferences sp = getSharedPreferences("cleanRobot", MODE_PRIVATE);
                    int state = sp.getInt("newVersion", 0);
                    // A pending new-version flag triggers the device-upgrade message and clears
                    // RobotApplication.enabled.
                    if (state == 1) {
                        mhandler.sendEmptyMessage(MSG_DEVICE_UPGRADE_);
                        RobotApplication.enabled = false;
                    }
                }
                break;
            case 3041:
                CommandSender.getInstance().mainHandler.post(new CornersModeResultTask(this));
                break;
            case 3042:
                CommandSender.getInstance().mainHandler.post(new MoppingModeResultTask(this));
                break;
            case 3043:
                CommandSender.getInstance().mainHandler.post(new ScrewCleanResultTask(this));
                break;
            case 3044:
                CommandSender.getInstance().mainHandler.post(new CleanPreferenceResultTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * Sends every rectangle drawn on the map as walls in wall-management mode, or as clean areas
     * in area mode; other modes send nothing. It shows the progress dialog with a 10 s timeout and
     * marks an area save pending with a 5 s SaveAreaTimeoutRunnable. An empty list posts
     * MinAreaWarningRunnable instead.
     */
    public final void SaveWall() {
        if (mGlobalView == null) {
            return;
        }
        // Each float array is laid out as id, type and point count followed by x,y pairs. Two
        // rectangles of 4 points give a total of 8 points, so pointNum has 16 floats, with the
        // first rectangle filling slots 0 to 7 and the second slots 8 to 15.
        Vector<float[]> sets = mGlobalView.getSettingVWallData();
        // 如果矩阵区域信息为空直接返回
        if (sets == null) {
            return;
        }
        isDeleteRect = false;
        saveFlag = false;
        if (sets.size() > 0) {
            showProgressDialog();
            if (mhandler != null) {
                mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
            }
            int[] ids = new int[sets.size()];
            int[] types = new int[sets.size()];
            int[] pointCounts = new int[sets.size()];
            int pointCounts_All = 0;
            float[] pointNum = null;
            for (int i = 0; i < sets.size(); i++) {
                pointCounts_All += ((int) sets.get(i)[2]);
                Log.e(TAG, "startClean: Area  pointCount  =" + ((int) sets.get(i)[2]));
            }
            pointNum = new float[pointCounts_All * 2];
            Log.e(TAG, "startClean: Area  pointCount  =" + pointCounts_All);
            int index = 0;
            for (int i = 0; i < sets.size(); i++) {
                ids[i] = (int) sets.get(i)[0];
                types[i] = (int) sets.get(i)[1];
                pointCounts[i] = (int) sets.get(i)[2];
                Log.e(TAG, "startClean: Area  MODEL_VWALL_CLEAN  id =" + ids[i] + " ,----type= " + types[i] + " ,----number= " + pointCounts[i] + " ,---- size = " + sets.size());
                Log.d(TAG, "SaveWall: " + Arrays.toString(sets.get(i)));
                for (int m = 0; m < pointCounts[i] * 2; m++) {
                    pointNum[index] = sets.get(i)[3 + m];
                    index++;
                }
            }
            Log.e(TAG, "SaveWall: startClean UserGetSettingVWallData ---  " + Arrays.toString(pointNum));
            if (mCurrentModel == MODEL_VWALL_CLEAN) {
                NativeCaller.DeviceSetVirwallDataExt(ids, types, pointCounts, pointNum, sets.size());
            } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                NativeCaller.DeviceSetAreaCleanInfo(ids, pointCounts, pointNum, sets.size());
            }
            mIsSaveArea = true;
            CommandSender.getInstance().mainHandler.postDelayed(new SaveAreaTimeoutRunnable(this), 5000);
        } else {
            // 提示数据数量不符合规定数量
            CommandSender.getInstance().mainHandler.post(new MinAreaWarningRunnable(this));
        }
    }

    /**
     * Flattens the drawn rectangles in the same layout as SaveWall and always sends them as clean
     * areas, without a progress dialog. It returns the rectangle count, which is 0 when there is
     * no map view or no data, so startClean can refuse to start with none.
     */
    private int SaveWallStsrt() {
        if (mGlobalView == null) {
            return 0;
        }
        Vector<float[]> sets = mGlobalView.getSettingVWallData();
        // 如果矩阵区域信息为空直接返回
        if (sets == null) {
            return 0;
        }
        int count = sets.size();
        if (count > 0) {
            int[] ids = new int[sets.size()];
            int[] types = new int[sets.size()];
            int[] pointCounts = new int[sets.size()];
            int pointCounts_All = 0;
            float[] pointNum = null;
            for (int i = 0; i < sets.size(); i++) {
                pointCounts_All += ((int) sets.get(i)[2]);
                Log.e(TAG, "startClean: Area  pointCount  =" + ((int) sets.get(i)[2]));
            }
            pointNum = new float[pointCounts_All * 2];
            Log.e(TAG, "startClean: Area  pointCount  =" + pointCounts_All);
            int index = 0;
            for (int i = 0; i < sets.size(); i++) {
                ids[i] = (int) sets.get(i)[0];
                types[i] = (int) sets.get(i)[1];
                pointCounts[i] = (int) sets.get(i)[2];
                for (int m = 0; m < pointCounts[i] * 2; m++) {
                    pointNum[index] = sets.get(i)[3 + m];
                    index++;
                }
            }
            NativeCaller.DeviceSetAreaCleanInfo(ids, pointCounts, pointNum, sets.size());
        }
        return count;
    }

    /**
     * 刷新电量、清扫面积、时间等状态
     *
     * @param cleanTime
     * @param battery
     * @param cleanSize
     * @param chargeStatus
     * @param workMode
     */
    private void refreshStatus(final int cleanTime, final int battery, double cleanSize, final int chargeStatus
            , final int workMode) {
        // Battery, time and area values from reply 3002 are shown by BatteryCleanUpdate on the UI
        // thread. cleanSize arrives as an int and is widened to double.
        runOnUiThread(new BatteryCleanUpdate(this,
                cleanTime, workMode, battery, chargeStatus, cleanSize));
    }

    public final void cancelGetMapTimer() {

        // Timer.cancel stops future runs. mTask is nulled as well because a TimerTask cannot be
        // scheduled again, so getGlobalMapData needs a new one.
        if (mGetMapTimer != null) {
            mGetMapTimer.cancel();
            mGetMapTimer = null;
            mTask = null;
        }
    }

    /**
     * @param mapType
     */
    public void getGlobalMapData(int mapType) {

        // Always cancels any running timer first, so at most one polling timer exists. The first
        // poll runs at once and repeats every 5 s for TYPE_NAVIGATION_LOAD_MAP and every 2 s
        // otherwise, until a map message in ParseCMDMsg or a caller cancels it.
        cancelGetMapTimer();
        if (mGetMapTimer == null) {
            mGetMapTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new MapDataTimerTask(this, mapType);
            if (mapType == TYPE_NAVIGATION_LOAD_MAP) {
                mGetMapTimer.schedule(mTask, 0, 5000);
            } else {
                mGetMapTimer.schedule(mTask, 0, 2000);
            }
        }
    }

    /**
     * The dialog is built on the first call and only shown again on later calls. Its confirm
     * button is DeleteDeviceClickListener and its cancel button is ResetDialogDismissListener.
     */
    private void showResetDialog() {
        if (resetdialog == null) {
            resetdialog = new Dialog(this);
            resetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resetdialog.setContentView(R.layout.warn_reset_device);
            resetdialog.setCanceledOnTouchOutside(true);
            TextView tv = (TextView) resetdialog
                    .findViewById(R.id.dialog_cp_tv_msg);
            tv.setText(getResources().getText(
                    R.string.sure_stop_task));
            Button cancelBtn = (Button) resetdialog
                    .findViewById(R.id.dialog_cp_btn_cancel);
            Button sureBtn = (Button) resetdialog
                    .findViewById(R.id.dialog_cp_btn_sure);
            cancelBtn.setOnClickListener(new ResetDialogDismissListener(this));
            sureBtn.setOnClickListener(new DeleteDeviceClickListener(this));

        }
        resetdialog.show();

    }

    /**
     * Built once and reused. A touch outside does not close it, so retry (NoWifiRetryClick) or
     * dismiss (NoWifiDismissClick) must be chosen.
     */
    public final void showTipsNet(int i) {

        if (showTipsNetDialog == null) {
            showTipsNetDialog = new Dialog(ActivityHomeNew.this);
            showTipsNetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            showTipsNetDialog
                    .setContentView(R.layout.dialog_warn_device_ctrl);
            showTipsNetDialog.setCanceledOnTouchOutside(false);
            RobotTextView tv = (RobotTextView) showTipsNetDialog
                    .findViewById(R.id.dialog_cp_tv_msg);
            tv.setText(getResources().getString(R.string.sure_refresh_map));
            Button okBtn = (Button) showTipsNetDialog
                    .findViewById(R.id.dialog_cp_btn_sure);
            okBtn.setOnClickListener(new NoWifiRetryClick(this));
            Button cancle = (Button) showTipsNetDialog
                    .findViewById(R.id.dialog_cp_btn_cancel);
            cancle.setOnClickListener(new NoWifiDismissClick(this));
        }
        showTipsNetDialog.show();
    }


    // 提示当前模式下不能切换其他模式
    public final void showUserKickoutDialog(int mode) {
        // The message is chosen only when the dialog is first built. Later calls with a different
        // mode show the first text, and a mode other than wall or area keeps the layout's own
        // text.
        if (userKickoutDialog == null) {
            userKickoutDialog = new Dialog(ActivityHomeNew.this);
            userKickoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            userKickoutDialog.setContentView(R.layout.dialog_user_kickoutl);
            userKickoutDialog.setCancelable(false);
            TextView contentView = (TextView) userKickoutDialog
                    .findViewById(R.id.dialog_kickout_tv_msg);
            if(mode == MODEL_VWALL_CLEAN) {
                contentView.setText(getString(R.string.wall_not_other_mode));
            } else if (mode == MODEL_AREA_CLEAN ){
                contentView.setText(getString(R.string.area_set_not_other_mode));
            }
            Button btn = (Button) userKickoutDialog
                    .findViewById(R.id.dialog_cp_btn_kik);
            btn.setText(R.string.ensure);
            btn.setOnClickListener(new KickoutDialogClickListener(this));
        }
        userKickoutDialog.show();
    }


    /**
     * Sends the start command for the current screen mode, with "1" as the first parameter. Auto
     * uses 3010, area 3009, screw 3043, mopping 3042, corners 3041, navigation 3011 with a target
     * x and y, and spot 3013. Wall management and manual modes send nothing.
     */
    public final void startClean() {
        Log.d(TAG, "startClean  MODEL_AUTO_CLEAN =" + mCurrentModel + " , currentCleanModel = " + currentAutoCleanStatus);
        if (mCurrentModel == MODEL_AUTO_CLEAN) {


            List<String> params_auto = CommandSender.getInstance().newParams();
            params_auto.add(MODEL_AUTO_CLEAN_START + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3010, params_auto);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            // Area cleaning first sends the current rectangles through SaveWallStsrt. With none
            // drawn it stops with a toast, and otherwise the calling thread blocks for 500 ms
            // before the start command goes out.
            int size = SaveWallStsrt();
            if (size == 0) {
                ToastUtil.getInstance().show(getString(R.string.area_at_least));
                return; //点击开始至少要选择一个区域
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<String> params_auto_area = CommandSender.getInstance().newParams();
            params_auto_area.add(MODEL_AUTO_CLEAN_START + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3009, params_auto_area);

        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            List<String> params_auto_screem = CommandSender.getInstance().newParams();
            params_auto_screem.add(MODEL_AUTO_CLEAN_START + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3043, params_auto_screem);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            List<String> params_mopping = CommandSender.getInstance().newParams();
            params_mopping.add(MODEL_AUTO_CLEAN_START + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3042, params_mopping);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            List<String> params_CORNERS_CLEAN = CommandSender.getInstance().newParams();
            params_CORNERS_CLEAN.add(MODEL_AUTO_CLEAN_START + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3041, params_CORNERS_CLEAN);

        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            //导航清扫
            List<String> params = CommandSender.getInstance().newParams();

            if (mGlobalView == null) {
                params.add("1"); //命令 1
                params.add("0");
                params.add("0");
            } else {
                float[] data = mGlobalView.getSettingNavigationPose();

                // A target of (1100, 1100) or none at all counts as unset, so the start is refused
                // with a toast. Without a map view the command carries 0,0 as the target.
                if (data == null || (data[0] == 1100f && data[1] == 1100f)) { //默认没有设定点
                    ToastUtil.getInstance().show(getString(R.string.toast_set_point));
                    return;
                } else {
                        Log.e(TAG, "startClean: MODEL_NAVIGATION_CLEAN    f[0]= " + data[0] + " ,f[1]"
                                + data[1]);
                    params.add("1");
                    params.add("" + data[0]); //目的点 x
                    params.add("" + data[1]); //y 坐标

                }
            }
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3011, params);
            // After a navigation start the native side is asked for real-time map data with 4,
            // which onDestroy turns back with 0.
            NativeCaller.PullCleanRealMapData(4);
        } else if (mCurrentModel == MODEL_POINT_CLEAN) {
            Log.d(TAG, "startClean  DEVICE_POINT_CLEAN ------------------");
            List<String> params = CommandSender.getInstance().newParams();
            params.add(MODEL_AUTO_CLEAN_START + "");
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3013, params);
        }
    }

    /**
     * Sends the stop command, with "0" as the first parameter, for the current screen mode, using
     * the same command ids as startClean. Navigation sends 0,0 as the target. Wall management and
     * manual modes send nothing, though isClickStart is still cleared.
     */
    public void stopClean() {
        isClickStart = false;
        Log.d(TAG, "全屋清扫  stopClean ------------------mCurrentModel =" + mCurrentModel + " , currentCleanModel = " + currentAutoCleanStatus);
        if (mCurrentModel == MODEL_AUTO_CLEAN) { //停止全局清扫 下发指令
            List<String> params_auto = CommandSender.getInstance().newParams();
            currentAutoCleanStatus = MODEL_AUTO_CLEAN_STOP;
            params_auto.add(MODEL_AUTO_CLEAN_STOP + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3010, params_auto);
        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            Log.d(TAG, "指哪扫哪  stopClean ------------------ currentCleanModel = " + currentAutoCleanStatus);
            List<String> params = CommandSender.getInstance().newParams();
            params.add(MODEL_AUTO_CLEAN_STOP + ""); // 停止清扫
            params.add("0");
            params.add("0");
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3011, params);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            List<String> params_auto = CommandSender.getInstance().newParams();
            params_auto.add(MODEL_AUTO_CLEAN_STOP + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3009, params_auto);
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            List<String> params_auto = CommandSender.getInstance().newParams();
            params_auto.add(MODEL_AUTO_CLEAN_STOP + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3043, params_auto);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            List<String> params_auto_conner = CommandSender.getInstance().newParams();
            params_auto_conner.add(MODEL_AUTO_CLEAN_STOP + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3042, params_auto_conner);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            List<String> params_auto_conner = CommandSender.getInstance().newParams();
            params_auto_conner.add(MODEL_AUTO_CLEAN_STOP + ""); // 1为开启 0 为关闭
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3041, params_auto_conner);
        } else if (mCurrentModel == MODEL_POINT_CLEAN) {
            Log.d(TAG, "定点清扫  stopClean ------------------");
            List<String> params = CommandSender.getInstance().newParams();
            params.add(MODEL_AUTO_CLEAN_STOP + ""); // 停止清扫
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3013, params);
        }
    }

    /**
     * Within this class it is only ever set to false, by stopClean and by an auto pause.
     */
    public boolean isClickStart = false;
    /**
     * Sends a pause for navigation (3011 with "2" and the set target), area (3009), mopping (3042)
     * and auto (3010). Screw, corners and spot modes send nothing here. The navigation target
     * follows the same rules as in startClean.
     */
    private void pauseClean() {
        Log.d(TAG, "全屋清扫  currentCleanModel = " + currentAutoCleanStatus);
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            List<String> params = CommandSender.getInstance().newParams();
            if (mGlobalView == null) {
                params.add("2");
                params.add("0");
                params.add("0");
            } else {
                float[] data = mGlobalView.getSettingNavigationPose();
                if (data == null || (data[0] == 1100f && data[1] == 1100f)) { //默认没有设定点
                    ToastUtil.getInstance().show(getString(R.string.toast_set_point));
                    return;
                } else {
                    Log.e(TAG, "暂停清扫: MODEL_NAVIGATION_CLEAN    f[0]= "
                            + " ,f[1]");
                    params.add("2");
                    params.add("" + data[0]); //目的点 x
                    params.add("" + data[1]); //y 坐标
                }
            }
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3011, params);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            List<String> params_auto = CommandSender.getInstance().newParams();
            params_auto.add(MODEL_AUTO_CLEAN_PAUSE + ""); // 2 为暂停
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3009, params_auto);
        } else if(mCurrentModel == MODEL_MOPPING_CLEAN){
            List<String> params_auto = CommandSender.getInstance().newParams();
            params_auto.add(MODEL_AUTO_CLEAN_PAUSE + ""); // 2 为暂停
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3042, params_auto);
        } else if (mCurrentModel == MODEL_AUTO_CLEAN) {
            isClickStart = false;
            List<String> params_auto_pause = CommandSender.getInstance().newParams();
            params_auto_pause.add(MODEL_AUTO_CLEAN_PAUSE + ""); // 2 为暂停
            CommandSender.getInstance().sendCommand(ActivityHomeNew.this, 3010, params_auto_pause);
        }
    }

    /**
     * netMobile 0 shows a red banner with a scrolling message and a help button, and covers the
     * controls with the disable overlay. Any other value hides the banner and re-enables the
     * controls when AppCache.isConnected is true, or shows a connecting banner when it is false.
     */
    @Override
    public void onNetChange(int netMobile) {
        if (netMobile == 0) { // 未连接网络
            home_rl_warn.setBackgroundColor(getResources().getColor(R.color.robot_warn));
            home_img_warn.setImageResource(R.drawable.icon_warn);
            home_tv_warn.setText(getResources().getString(R.string.check_net_is_disconnected));
            home_rl_warn.setVisibility(View.VISIBLE);
            // A TextView scrolls as a marquee only when it is single-line, focusable and selected,
            // so all of these are set together.
            home_tv_warn.setSingleLine(true);
            home_tv_warn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            home_tv_warn.setFocusable(true);
            home_tv_warn.setMarqueeRepeatLimit(-1);
            home_tv_warn.setFocusableInTouchMode(true);
            home_tv_warn.setSelected(true);
            btn_connect_again.setText(getResources().getText(R.string.connect_help).toString());
            btn_connect_again.setVisibility(View.VISIBLE);
            btn_connect_again.setSingleLine(true);
            btn_connect_again.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            btn_connect_again.setFocusable(true);
            btn_connect_again.setMarqueeRepeatLimit(-1);
            btn_connect_again.setFocusableInTouchMode(true);
            btn_connect_again.setSelected(true);
            mDisableView.setVisibility(View.VISIBLE);
            mDisableView.setEnabled(false);
            workStatus = -1;// 防止断开后进入规划界面点击开始按钮不更新指哪扫哪图片问题
            isNetConn = false;
        } else {
            Log.e(TAG, "onNetChange:  isConnected=" + AppCache.isConnected);
            // While the banner already shows the connecting text, later network-up events change
            // nothing here until other code replaces that text.
            if(!TextUtils.equals(getString(R.string.connectting),home_tv_warn.getText().toString())){
                if (AppCache.isConnected) {
                    btn_connect_again.setVisibility(View.GONE);
                    if (home_rl_warn.getVisibility() == View.VISIBLE) {
                        home_rl_warn.setVisibility(View.INVISIBLE);
                    }

                    setButtonEnable();
                    mDisableView.setVisibility(View.GONE);
                    isNetConn = true;
                } else {
                    //连接中
                    home_rl_warn.setBackgroundColor(getResources().getColor(R.color.robot_tip));
                    home_tv_warn.setText(getString(R.string.connectting));
                    btn_connect_again.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * A null rsp counts as a failure, as does any non-zero result, and the two outcomes post
     * different runnables to mainHandler.
     */
    private void doSaveWallData() {
        if (rsp != null && rsp.getResult() == 0) {
            CommandSender.getInstance().mainHandler.post(new SaveWallSuccessRunnable(this));
        } else {
            CommandSender.getInstance().mainHandler.post(new SaveWallFailureRunnable(this));
        }
    }

    /**
     * Rebuilds AppCache.ids and AppCache.points from the 3031 reply and refreshes the map on the
     * UI thread with the area count. A failed reply requests the area list again with no retry
     * limit.
     */
    private void doParseAreaInfo() {
        if (rsp != null && rsp.getResult() == 0) {
            int AreaCount = rsp.getInfo().get("AreaCount").getAsInt();
            // With an AreaCount of 0 the cached lists are not cleared, so GlobalViewRefresh
            // receives 0 while AppCache still holds the previous entries.
            if (AreaCount > 0) {
                JsonArray AreaList = rsp.getInfo().get("AreaListInfo").getAsJsonArray();
                AppCache.points.removeAllElements();
                AppCache.ids.removeAllElements();

                if (AreaList.size() > 0) {
                    for (JsonElement obj : AreaList) {
                        JsonObject data = obj.getAsJsonObject();

                        // AppCache.ids receives each area's RepeatCount, not an area id.
                        AppCache.ids.add(data.get("RepeatCount").getAsInt());
                        JsonArray AreaInfo = data.get("AreaInfo").getAsJsonArray();
                        // Each area must carry at most four PosX/PosY pairs to fit the eight-float
                        // array; areas with fewer points leave trailing zeros.
                        float[] points = new float[8];
                        int i = 0;
                        for (JsonElement item : AreaInfo) {
                            JsonObject inf = item.getAsJsonObject();
                            points[i] = inf.get("PosX").getAsFloat();
                            i++;
                            points[i] = inf.get("PosY").getAsFloat();
                            i++;
                        }
                        AppCache.points.add(points);
                    }
                }
            }

            // 刷新区域清扫
            runOnUiThread(new GlobalViewRefresh(this,AreaCount));
        } else {
            //失败后重新获取
            NativeCaller.DeviceGetAreaCleanInfo();
        }
    }

    /**
     * Rebuilds AppCache.ids from Virwallid values and AppCache.points from up to four
     * VirwallPosX/VirwallPosY pairs per wall, then hands them to the map view together with the
     * reported count. A failed reply requests the walls again.
     */
    private void doParseWallData() {
        if (rsp != null && rsp.getResult() == 0) {
            int Virwallcount = rsp.getInfo().get("VirwallCount").getAsInt();
            if (Virwallcount > 0) {
                JsonArray rInfo = rsp.getInfo().get("VirwallList").getAsJsonArray();
                AppCache.points.removeAllElements();
                AppCache.ids.removeAllElements();

                if (rInfo.size() > 0) {
                    for (JsonElement obj : rInfo) {
                        JsonObject data = obj.getAsJsonObject();

                        AppCache.ids.add(data.get("Virwallid").getAsInt());
                        JsonArray VirwallInfo = data.get("Virwallinfo").getAsJsonArray();
                        float[] points = new float[8];
                        int i = 0;
                        for (JsonElement item : VirwallInfo) {
                            JsonObject inf = item.getAsJsonObject();
                            points[i] = inf.get("VirwallPosX").getAsFloat();
                            i++;
                            points[i] = inf.get("VirwallPosY").getAsFloat();
                            i++;
                        }
                        AppCache.points.add(points);
                    }
                }
            }
            // Unlike the area path, the map view is updated directly here rather than through a
            // runnable.
            if (mGlobalView != null) {
                mGlobalView.setVWallData(true, Virwallcount, AppCache.ids, AppCache.points);
                mGlobalView.setCleanModel(mCurrentModel);
            }
        } else {
            //失败后重新获取
            NativeCaller.DeviceGetVirwallData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the activity no longer gets network
        // callbacks once it is paused.
        unregisterNetworkReceiver();
    }

    /**
     * 隐藏progress
     */
    public final void dismissProgressDialog() {
        // Posted to mainHandler, so NetMessage branches and click handlers can both call it. The
        // dialog itself is closed by ClearMessageRunnable.
        CommandSender.getInstance().mainHandler.post(new ClearMessageRunnable(this));
    }

    /**
     * 显示等待对话框
     */
    public final void showProgressDialog() {
        // Posted to mainHandler like dismissProgressDialog. The timeouts that mhandler later
        // receives are scheduled separately by callers.
        CommandSender.getInstance().mainHandler.post(new ProcessDialogRunnable(this));
    }

    /**
     * The text asks about saving walls in wall-management mode and about saving areas otherwise.
     * Discard runs ModeConfirmClickListener and save runs SaveWallClickListener.
     */
    private void showIsSaveWallDialog() {
        if (myDialog == null) {
            myDialog = new CommonDialog(ActivityHomeNew.this);
        }
        if (mCurrentModel == MODEL_VWALL_CLEAN) {
            myDialog.setContent(
                    getResources().getString(R.string.notice),
                    getResources().getString(
                            R.string.wall_change_is_save), true);
        } else {
            myDialog.setContent(
                    getResources().getString(R.string.notice),
                    getResources().getString(
                            R.string.area_change_is_save), true);
        }
        myDialog.messageView.setTextColor(getResources()
                .getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.discard), new ModeConfirmClickListener(this));
        myDialog.setConfirmButton(getResources().getString(R.string.save_), new SaveWallClickListener(this));
        myDialog.show();
    }


    private void doIdle() {
        // The reset task is posted, while the map view's clean model is set at once from the
        // current mCurrentModel. Navigation mode also puts the map into edit state first.
        CommandSender.getInstance().mainHandler.post(new HomeModeResetTask(this));
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            if (mGlobalView != null) {
                mGlobalView.setCleanModelAndEdit(mCurrentModel, true);
            }
        }
        if (mGlobalView != null) {
            mGlobalView.setCleanModel(mCurrentModel);
        }

    }

    public final void clickAreaChangeToIdle() {
        // AreaIdleRunnable runs on the UI thread, so this method can be called from any thread.
        runOnUiThread(new AreaIdleRunnable(this));
    }


    /**
     * Shows or hides the navigation and wall-management buttons and their labels together. The
     * area chooser is not affected.
     */
    public final void doAreaShowOnly(boolean isshow){
            if (isshow){
                home_button_mode_point.setVisibility(View.VISIBLE);
                home_button_mode_point_tv.setVisibility(View.VISIBLE);
                home_button_mode_area.setVisibility(View.VISIBLE);
                home_button_mode_area_tv.setVisibility(View.VISIBLE);
            }else{
                home_button_mode_point.setVisibility(View.GONE);
                home_button_mode_point_tv.setVisibility(View.GONE);
                home_button_mode_area.setVisibility(View.GONE);
                home_button_mode_area_tv.setVisibility(View.GONE);
            }

    }

    /**
     * Each of these helpers only posts a task from app.home.task to CommandSender's mainHandler
     * for the matching work mode from the 3002 switch.
     */
    private void doAuto() {
        CommandSender.getInstance().mainHandler.post(new WallManagerModeTask(this));
    }

    private void doAutoPause() {
        CommandSender.getInstance().mainHandler.post(new WorkModeRestoreTask(this));
    }

    private void doArea(){
        CommandSender.getInstance().mainHandler.post(new AreaCleanModeTask(this));
    }

    private void doAreaPause(){
        CommandSender.getInstance().mainHandler.post(new AreaCleanUiTask(this));
    }

    private void doNavigation(){
        CommandSender.getInstance().mainHandler.post(new NavigationStateRunnable(this));
    }

    private void doNavigationPause(){
        CommandSender.getInstance().mainHandler.post(new NavigationPauseRunnable(this));
    }

    private void setWallOtherCleanMode(int workMode) {
        CommandSender.getInstance().mainHandler.post(new WorkModeChangeRunnable(this, workMode));
    }

    private void doAreaManager() {
        mGlobalView.setCleanModelAndEdit(MODEL_AREA_CLEAN, false);
        home_ll_plan.setVisibility(View.GONE);
        home_ll_vwall_plan.setVisibility(View.VISIBLE);
        home_tv_clean_mode.setText(R.string.area_set);
        home_iv_back.setVisibility(View.VISIBLE);
        home_iv_menu.setVisibility(View.GONE);
        home_ll_mode.setVisibility(View.GONE);
        mGlobalView.setRobotPoseDetectListener(new AreaPoseDetectListener(this));
    }

    public final void doWallManager() {
        // The wall request comes first. Its 3038 reply is parsed by doParseWallData, while this
        // method switches to the wall plan layout and installs the map's delete and pose
        // listeners. mGlobalView must already exist.
        NativeCaller.DeviceGetVirwallData();
        Log.e(TAG, "doWallManager: ---qqqq----------------111 ");
        home_ll_plan.setVisibility(View.GONE);
        home_ll_vwall_plan.setVisibility(View.VISIBLE);
        home_iv_wall_add.setImageResource(R.mipmap.img_wall);
        home_tv_clean_mode.setText(R.string.wall_manager);
        home_iv_back.setVisibility(View.VISIBLE);
        home_iv_menu.setVisibility(View.GONE);
        home_ll_mode.setVisibility(View.GONE);
        mGlobalView.setDeleteVWallRectListener(new DeleteVWallRectCallback(this));
        mGlobalView.setRobotPoseDetectListener(new WallCoverPointCallback(this));
        mIsClickWall = false;
    }


    /**
     * Handles the top-left menu or back button. Auto mode opens the menu screen, and the other
     * modes mirror onBackPressed, except that wall and area edits with the map in event mode 1
     * return without offering to save.
     */
    private void doClickBack() {
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            startActivity(new Intent(this, ActivityHomeNewMenu.class));
        } else if (mCurrentModel == MODEL_POINT_CLEAN) { // 定点
            showPromptDialog(5);
        } else if (mCurrentModel == MODEL_VWALL_CLEAN) {
            // 虚拟墙管理模式返回上一界面
            if (mGlobalView != null && mGlobalView.isVWallChanged()) {
                if (mGlobalView.getEventMode() == 1) {
                    // 编辑过程中不弹出保存对话框
                    return;
                }
                showIsSaveWallDialog();
            } else {
                if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                    NativeCaller.DeviceAutoClean(AppCache.deviceId, MODEL_AUTO_CLEAN);
                }
                mCurrentModel = MODEL_AUTO_CLEAN;
                if (mGlobalView != null) {
                    mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                }
                home_tv_clean_mode.setText(R.string.clean_auto);
                home_ll_mode.setVisibility(View.VISIBLE);
                home_iv_menu.setVisibility(View.VISIBLE);
                home_iv_back.setVisibility(View.GONE);
                home_ll_plan.setVisibility(View.VISIBLE);
                home_ll_vwall_plan.setVisibility(View.GONE);
            }
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {
                if (mGlobalView.isVWallChanged()) {
                    if (mGlobalView.getEventMode() == 1) {
                        // 编辑过程中不弹出保存对话框
                        return;
                    }
                    showIsSaveWallDialog();
                } else {
                    mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
                    home_tv_clean_mode.setText(R.string.area_clean);
                    home_ll_mode.setVisibility(View.VISIBLE);
                    doAreaShowOnly(false);
                    home_iv_menu.setVisibility(View.GONE);
                    home_iv_back.setVisibility(View.VISIBLE);
                    home_ll_plan.setVisibility(View.VISIBLE);
                    home_ll_vwall_plan.setVisibility(View.GONE);
                    home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                    home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                    home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                }
            } else {
                showPromptDialog(6);
            }
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            showPromptDialog(2);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN){
            showPromptDialog(3);
        } else if (mCurrentModel == MODEL_SCREW_CLEAN){
            showPromptDialog(4);
        } else {
            showPromptDialog(5);
        }
    }

    /**
     * 恢复到自动清扫的空闲界面
     */
    public final void setGeneralCleanIdleView() {
        // Returns to the auto-clean idle screen: it switches the map to auto without editing,
        // clears walls and the navigation target, shows all mode buttons and resets the clean
        // button to its start state.
        mCurrentModel = MODEL_AUTO_CLEAN;
        if (mGlobalView != null) {
            mGlobalView.setCleanModelAndEdit(mCurrentModel, false);
            mGlobalView.clearWalls();
            mGlobalView.clearNavigationPoint();
        }
        showCleanModeLayout();
        home_tv_clean_mode.setText(R.string.clean_auto);
        home_iv_clean.setImageResource(R.mipmap.start_enable);
        home_tv_clean.setText(R.string.start);
        home_iv_menu.setVisibility(View.VISIBLE);
        home_iv_back.setVisibility(View.GONE);
        home_ll_plan.setVisibility(View.VISIBLE);
        home_ll_vwall_plan.setVisibility(View.GONE);
    }

    /**
     * 显示清扫模式 UI
     */
    private void showCleanModeLayout() {
        // Makes every mode button visible and resets the area chooser label to the plain
        // area-clean text.
        home_ll_mode.setVisibility(View.VISIBLE);
        home_button_mode_point.setVisibility(View.VISIBLE);
        home_button_mode_point_tv.setVisibility(View.VISIBLE);
        home_button_mode_area.setVisibility(View.VISIBLE);
        home_button_mode_area_tv.setVisibility(View.VISIBLE);
        home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        home_tv_mode_area_choose.setText(getString(R.string.area_clean));
    }

    private void doClickArea() {
        // Area cleaning is offered only when reply 3002 reported areaCleanFlag as 1.
        if (areaCleanFlag == 1) {
            // A running or paused auto, navigation or area clean is stopped before switching to
            // area editing, so stopClean still sends the stop for the mode that runs.
            if (currentDeviceWorkStatus == DEVICE_WORKMODE_AUTO
                    || currentDeviceWorkStatus == DEVICE_WORKMODE_AUTO_PAUSE
                    || currentDeviceWorkStatus == DEVICE_WORKMODE_NAVIGATION
                    || currentDeviceWorkStatus == DEVICE_WORKMODE_NAVIGATION_PAUSE || currentDeviceWorkStatus == WORKMODE_AREA_CLEAN
                 || currentDeviceWorkStatus == WORKMODE_AREA_CLEAN_PAUSE){
             stopClean();
            }
            mCurrentModel = MODEL_AREA_CLEAN;

            mIsClickArea = true;
            workStatus = -1;// 设置-1 以便重新刷新界面状态

            // Polling restarts with the navigation map type and a progress dialog. The 4001 map
            // that follows enables the wall buttons and requests the area list (3031), and no
            // timeout message is scheduled on this path.
            cancelGetMapTimer();
            getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
            showProgressDialog();
            home_iv_wall_add.setImageResource(R.mipmap.img_area);

        } else {
            ToastUtil.getInstance().show(
                    getString(R.string.clean_complete_area));
        }
    }

    /**
     * Switches to navigation (point-and-go) mode when areaCleanFlag is 1. It posts
     * NavigationModeTask, stops a running or paused auto or navigation clean or a global or dock
     * power-off return, reloads the map with the navigation type and shows a progress dialog with
     * a 6 s timeout.
     */
    private void doClickNavigation() {
        if (areaCleanFlag == 1) {
            CommandSender.getInstance().mainHandler.postDelayed(new NavigationModeTask(this), 0);
            if (currentDeviceWorkStatus == DEVICE_WORKMODE_AUTO
                    || currentDeviceWorkStatus == DEVICE_WORKMODE_AUTO_PAUSE
                    || currentDeviceWorkStatus == DEVICE_WORKMODE_NAVIGATION
                    || currentDeviceWorkStatus == DEVICE_WORKMODE_NAVIGATION_PAUSE
            || currentDeviceWorkStatus == DEVICE_WORKMODE_GLOABLE_GO_HOME || currentDeviceWorkStatus == DEVICE_WORKMODE_DUANDIAN_BACK){
                    // stopClean runs before mCurrentModel changes, so it sends the stop for the
                    // old mode. For example, a running auto clean gets 3010 with "0" before the
                    // screen becomes navigation.
                    stopClean();
            }
            mCurrentModel = MODEL_NAVIGATION_CLEAN;
            cancelGetMapTimer();
            getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
            Log.e(TAG, "onClick: 指哪扫哪  load 全图");
            if (mhandler != null) {
                mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, 6000);
            }
            showProgressDialog();
        } else {
            ToastUtil.getInstance().show(
                    getString(R.string.clean_complete));
        }

    }

    /**
     * Stores the device's clean preference and lets EcoModeUpdate redraw the eco control on the UI
     * thread.
     */
    private void updatCeleanPerference(int Perference) {
        cleanPerference = Perference;
        runOnUiThread(new EcoModeUpdate(this,cleanPerference));
    }

    /**
     * Frees the previous drawable with recycle before loading the named asset. The new animation
     * is limited to ten loops, and preGifName records the asset that was requested.
     */
    public final void startGifAnimation(String gifName) {
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        try {
            gifFromAssets = new GifDrawable(getAssets().openFd(gifName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        preGifName = gifName;
        home_gif_battery.setImageDrawable(gifFromAssets);
        gifFromAssets.setLoopCount(10);
        gifFromAssets.start();
    }

    /**
     * Both views are bound in init and wired in setListeners or toggled by onResume and
     * showMorePopWindow.
     */
    public ImageView home_iv_new_version;
    public ImageView home_map_location_image;

    /**
     * Applies a map message to the given view by command id. 4001 loads the whole map, stops
     * polling and, depending on the mode, requests walls, requests areas or closes the progress
     * dialog. 4007 clears the map and restarts polling. The incremental messages are applied only
     * once the view has map data and are logged and dropped otherwise.
     */
    public final void ParseCMDMsg(int cmd, byte[] buf, MapView view) {
        Log.d(TAG, "ParseCMDMsg: ActivityHome    cmd = " + cmd + "   , bytes.length = " + buf.length);
        switch (cmd) {
            case 4001: // 全局地图
                Log.e(TAG, "mapHead.mapData UpdateGlobalMap currentDeviceWorkStatus = "
                        + currentDeviceWorkStatus + " bytes length = " + buf.length);
                cancelGetMapTimer();
                // In auto mode the wall list is fetched with the new map. Area mode marks the map
                // as initialised and fetches the area list, and navigation mode only closes the
                // progress dialog.
                if (mCurrentModel == MODEL_AUTO_CLEAN) {
                    NativeCaller.DeviceGetVirwallData();
                } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                    mIsMapInit = true;
                    NativeCaller
                            .DeviceGetAreaCleanInfo();
                }else if (mCurrentModel == MODEL_NAVIGATION_CLEAN){
                    dismissProgressDialog();
                }
                if (mCurrentModel == MODEL_AREA_CLEAN) {
                    home_ll_vwall_plan.setAlpha(1.0f);
                    home_iv_wall_save.setOnClickListener(this); //设置监听
                    home_iv_wall_add.setOnClickListener(this);
                }


                // The parse listener is installed before updateGlobalMap, so it is in place while
                // the new bytes are parsed. The bytes are then kept in cacheGlobal.
                view.setMapDataParseListener(new LidarMapListener(this));
                Log.d(TAG, "ParseCMDMsg:   UpdateGlobalMap  更新全图");
                view.updateGlobalMap(buf);
                cacheGlobal = buf;
                break;
            case 4002: // 雷达数据
                if (view.hasMapData()) {
                    cancelGetMapTimer();
                    view.updateLocalMap(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_LIDAR_DATA IsMapInitialized is false");
                }
                break;
            case 4007: // 地图重置
                cancelGetMapTimer();
                Log.d(TAG, "ParseCMDMsg: startGetMap DEVICE_MAP_RESET " + "TYPE_GLOBAL_MAP");
                // Area and navigation modes clear the map with false and poll the navigation map
                // type every 5 s. Other modes clear it with true and poll the global map every 2
                // s.
                if (mCurrentModel == MODEL_AREA_CLEAN ||
                        mCurrentModel == MODEL_NAVIGATION_CLEAN) {
                    view.clearMap(false);
                    getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
                } else {
                    view.clearMap(true);
                    getGlobalMapData(TYPE_GLOBAL_MAP);
                }
                break;
            case 4003: // 位置数据
                if (view.hasMapData()) {
                    view.updateRobotPose(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_POSITION_DATA IsMapInitialized is false");
                }
                break;
            case 4006:
                if (view.hasMapData()) {
                    view.updateMapFloats(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_ROBOT_HISTORY IsMapInitialized is false");
                }
                break;
            case 4008:
                if (view.hasMapData()) {
                    view.addSegment(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_COVER_PATH IsMapInitialized is false");
                }
                break;
            // The charger bytes are cached only when they could be applied to a loaded map.
            case 4012: // 充电座位置
                if (view.hasMapData()) {
                    view.updateMarkerPose(buf);
                    cacheCharge = buf;
                }
                break;
            // 4009 stops polling even when the history cannot be applied yet, unlike 4010 and
            // 4011, which stop it only once map data exists.
            case 4009:
                cancelGetMapTimer();
                if (view.hasMapData()) {
                    view.updateHistoryCoverMap(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_ROBOT_HISTORY_EXT IsMapInitialized is false");
                }
                break;
            case 4010:
                if (view.hasMapData()) {
                    cancelGetMapTimer();
                    view.updateLocalMapExt(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_LOCAL_DATA_EXT IsMapInitialized is false");
                }
                break;
            case 4011:
                if (view.hasMapData()) {
                    cancelGetMapTimer();
                    view.addSegments(buf);
                } else {
                    Log.d(TAG, "ParseCMDMsg: DEVICE_COVER_PATH_EXT IsMapInitialized is false");
                }
                break;
            case 4005:
                if (view.hasMapData()) {
                    cancelGetMapTimer();
                    view.updateNavigationPoint(buf);
                }
                break;
            // 4013 and 4005 both feed updateNavigationPoint. 4013 always stops polling, while 4005
            // stops it only when the map is loaded.
            case 4013:
                Log.e(TAG, "ParseCMDMsg: DEVICE_MAP_NAVIGATION_POSE  bytes " + Arrays.toString(buf) + "  ," +
                        "view.IsMapInitialized()  " + view.hasMapData());
                cancelGetMapTimer();
                if (view.hasMapData()) {
                    view.updateNavigationPoint(buf);
                }

                break;
            default:
                break;
        }
    }


}
