/*
 * Process-wide singleton that starts the native network layer and passes incoming calls on to UI
 * listeners. getInstance builds the one instance lazily. Its constructor takes a partial wake
 * lock, and then initData creates a NetworkConfig, hands the context to NativeCaller, starts
 * networking and reports the current network state. The static ApModeCallback and
 * MessageJniCallback methods forward to whichever listener was last set through the matching
 * setter, and drop the call when none is set. onDestroy cancels the timer and releases the wake
 * locks.
 */
package com.welnorex.cleanrobot;

import app.log.RobotLog;
import app.ui.base.ApConfigListener;
import app.ui.base.NetMessageListener;
import app.robot.util.NetworkConfig;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Bridge service of global
 */
public class BridgeService
{
    public static final String TAG = "Robot/" + BridgeService.class.getSimpleName();
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile BridgeService INSTANCE;
    public static Object INSTANCE_LOCK = new Object();

    public static ArrayList<Device> devices = new ArrayList<>();
    public Context mContext;
    public int versionCode = 0;

    public static ApConfigListener apConfigPtr;
    public static NetMessageListener messagePtr;

    public Timer timerAddDevice = null;

    public PowerManager.WakeLock mWakeLock=null;
    public PowerManager.WakeLock wakeLock=null;

    public NetworkConfig mNetworkUtil;
    
    /**
     * Only the context from the first call that creates the instance is kept; the context passed
     * on later calls is ignored.
     */
    public static BridgeService getInstance(Context context)
    {
        if (INSTANCE == null)
        {
            synchronized (INSTANCE_LOCK)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new BridgeService(context);
                }
            }
        }
        return INSTANCE;
    }

    public static void ApModeCallback(int callback_type, String message)
    {
        if (apConfigPtr != null)
        {
            apConfigPtr.ApConfigMessage(callback_type, message);
        }
    }

    public static void MessageJniCallback(int error, int cmd, String devsn, byte[] data, int length)
    {
        if (messagePtr != null)
        {
            messagePtr.NetMessage(error, cmd, devsn, data, length);
        }
    }

    /**
     * Leaves every field unset: no wake lock, no NetworkConfig and no native initialisation.
     */
    public BridgeService()
    {
    }

    /**
     * Acquires a partial wake lock that is kept for the life of the object; onDestroy releases
     * it.
     */
    public BridgeService(Context context)
    {
        RobotLog.logInfo(TAG, "init structure");
        mContext = context;
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        //获取电源管理器对象
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BridgeService.class.getName());
        //获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
        mWakeLock.acquire();

        // Runs after the wake lock is held, so the CPU stays awake while the native layer starts.
        initData();
    }

    public static void setApConfigCallbackInterface(ApConfigListener ptr)
    {
        apConfigPtr = ptr;
    }

    public static void setMessageCallbackInterface(NetMessageListener ptr)
    {
        messagePtr = ptr;
    }

    /**
     * 初始化数据
     */
    private void initData()
    {

        this.mNetworkUtil = new NetworkConfig(this.mContext);

        NativeCaller.SetCallbackContext(mContext);
        
        NativeCaller.NetworkInit("cloud.example", 4020, "cloud.example", 4030, false,
                "app_cert.pem", "app_key.pem", "ca_cert.pem");

        // Only the state at start-up is sent here; NetChangeBroadcast sends it again when the
        // network type changes.
        NativeCaller.SetNetStatus(mNetworkUtil.getNetworkType(), mNetworkUtil.getWifiSsid(),
                NetworkConfig.intToIp(mNetworkUtil.getIpAddress()));
    }

    public void onDestroy()
    {
        // Each field is nulled after release, so a second call skips it instead of releasing the
        // same wake lock twice.
        if(timerAddDevice!=null)
        {
            timerAddDevice.cancel();
            timerAddDevice=null;
        }

        if(wakeLock!=null)
        {
            wakeLock.release();
            wakeLock=null;
        }

        if(mWakeLock!=null)
        {
            mWakeLock.release();
            mWakeLock=null;
        }

        Log.e(TAG, "BridgeService  Connect__ onDestroy--");
    }
}
