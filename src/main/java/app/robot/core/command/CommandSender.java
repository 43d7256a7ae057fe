package app.robot.core.command;

import app.robot.util.AppCache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the screens' numbered commands to the native network library. Each command id is turned
 * into its NativeCaller call with the parameters the screen built (all as strings), and a reply
 * timeout is armed on handler: message 12 = the reply timed out, 13 = a reply came (disarms it).
 */
public class CommandSender {
    public static final String TAG = "Robot/CommandSender";
    public static final int CMD_TIMEOUT = 12;
    public static final int CMD_NOT_TIMEOUT = 13;
    /** How long a command waits for its reply. */
    public static final long REPLY_TIMEOUT = 10 * 1000;

    public static CommandSender instance;

    /** Main looper; handles 12 and 13 and runs what the screens post. */
    public Handler handler;
    /** Main looper; runs what the screens post to the main thread. */
    public Handler mainHandler;

    public static synchronized CommandSender getInstance() {
        // Built on first use. synchronized makes all threads get the one instance.
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    public CommandSender() {
        mainHandler = new Handler(Looper.getMainLooper());
        // Bound to the main looper, so onTimeout always runs on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_NOT_TIMEOUT:
                        // This drops every pending timeout, not only the one for the command that
                        // replied.
                        removeMessages(CMD_TIMEOUT);
                        break;
                    case CMD_TIMEOUT:
                        // arg1 carries the command id armed in sendCommand.
                        onTimeout(msg.arg1);
                        break;
                }
            }
        };
    }

    public ArrayList<String> newParams() {
        return new ArrayList<>();
    }

    /**
     * No reply came for cmd: the screen that receives replies gets it as a reply with result 1
     * (timeout), which BaseActivity logs and the screens treat as a failed command.
     */
    public void onTimeout(int cmd) {
        Log.e(TAG, "reply timeout cmd = " + cmd);
        // With no screen registered for replies, a timeout is only logged.
        if (BridgeService.messagePtr != null) {
            // The same shape as a cloud reply, so receivers handle it like any failed command.
            String json = "{\"cmdId\":" + cmd + ",\"result\":1,\"errstr\":\"timeout\",\"info\":{}}";
            BridgeService.messagePtr.NetMessage(cmd, 0, json, null, 0);
        }
    }

    public void sendCommand(Context ctx, int cmd, List<String> params) {
        Log.d(TAG, "sendCommand cmd = " + cmd + ", params = " + params + ", from " + (ctx == null ? null : ctx.getClass().getSimpleName()));
        // Device commands with no id in params go to the cached current device.
        int did = AppCache.deviceId;
        switch (cmd) {
            case 180:   // account, password, app type[, language]
                // A missing app type or language is sent as 0.
                NativeCaller.UserNormalRegister(str(params, 0), str(params, 1), num(params, 2, 0), num(params, 3, 0), true);
                break;
            case 2001:  // account, password, agreed, app type
                NativeCaller.UserLogin(str(params, 0), str(params, 1), bool(params, 2), num(params, 3, 0));
                break;
            case 2003:  // account, code type, app type[, language]
            case 2010:
                NativeCaller.UserGetAuthcode(str(params, 0), num(params, 1, 0), num(params, 2, 0), num(params, 3, 0));
                break;
            case 2004:
                NativeCaller.UserLogout();
                break;
            case 2005:  // old password, new password
                NativeCaller.UserChangePassword(str(params, 0), str(params, 1));
                break;
            case 2006:  // account, code, new password, app type
                // The new password (index 2) is passed before the code (index 1).
                NativeCaller.UserResetPassword(str(params, 0), str(params, 2), str(params, 1), num(params, 3, 0));
                break;
            case 2011:  // account, password, code, app type[, language]
                NativeCaller.UserRegister(str(params, 0), str(params, 1), str(params, 2), num(params, 3, 0), num(params, 4, 0), true);
                break;
            case 2012:  // user id
                NativeCaller.UserGetDeviceLists(num(params, 0, AppCache.userId));
                break;
            case 2014:  // device id
                NativeCaller.UserDeleteDevice(num(params, 0, did));
                break;
            case 2023:  // device id, nickname
                NativeCaller.ModifyDeviceNickname(num(params, 0, did), str(params, 1));
                break;
            case 2024:  // device id
                NativeCaller.UserSetDefaultOptdevice(num(params, 0, did));
                break;
            case 3005:
                NativeCaller.GetdeviceCleanRecords();
                break;
            case 3006:  // "TaskId", task id | "Time", start, end
                // Any first parameter other than "Time" deletes by task id.
                if ("Time".equals(str(params, 0))) {
                    NativeCaller.DeleteCleanRecordByTime(num(params, 1, 0), num(params, 2, 0));
                } else {
                    NativeCaller.DeleteCleanRecordByTaskid(num(params, 1, 0));
                }
                break;
            case 3008:  // go back to the dock
                NativeCaller.DeviceBackCharge(did, bool(params, 0));
                break;
            case 3009:  // the second argument of the clean calls is the mode: 1 start, 2 pause, 0 stop
                NativeCaller.DeviceAreaClean(did, num(params, 0, 0));
                break;
            case 3010:
                NativeCaller.DeviceAutoClean(did, num(params, 0, 0));
                break;
            case 3011:  // mode, target x, target y
                // The second and last arguments are always 0 here.
                NativeCaller.DeviceNavigateMove(did, num(params, 0, 0), 0, flt(params, 1), flt(params, 2), 0);
                break;
            case 3013:
                NativeCaller.DevicePointClean(did, num(params, 0, 0));
                break;
            case 3014:
                NativeCaller.DeviceResetDefaultSetting(did);
                break;
            case 3018:  // device id, order id, enabled, repeats, minute of day, week days
                // The order id (index 1) is passed first and the device id (index 0) second.
                NativeCaller.UserSetdeviceOrderRecord(num(params, 1, 0), num(params, 0, did), bool(params, 2),
                        bool(params, 3), num(params, 4, 0), num(params, 5, 0));
                break;
            case 3020:  // device id, order id
                NativeCaller.UserDeletedeviceOrderRecord(num(params, 0, did), num(params, 1, 0));
                break;
            case 3022:  // device id
                NativeCaller.GetdeviceGlobalInfo(num(params, 0, did));
                break;
            case 3023:
                NativeCaller.DeviceEnableUpGrade();
                break;
            case 3027:  // setting type, value
                NativeCaller.DeviceParamsSetting(num(params, 0, 0), num(params, 1, 0));
                break;
            case 3029:  // phone time (s), time zone offset (s), default unix time
                NativeCaller.UserSetDeviceTime(num(params, 0, 0), num(params, 1, 0), bool(params, 2));
                break;
            case 3034:
                NativeCaller.DeviceZeroCalibration(did);
                break;
            case 3035:  // enabled[, start minute, end minute]; without them (0, 0) the window stays as set
                NativeCaller.DeviceQuietHours(num(params, 0, 0), num(params, 1, 0), num(params, 2, 0));
                break;
            case 3040:  // [device id]
                NativeCaller.DeviceSeekLocaltion(num(params, 0, did));
                break;
            case 3041:
                NativeCaller.DeviceBorderClean(did, num(params, 0, 0));
                break;
            case 3042:
                NativeCaller.DeviceMopFloorClean(did, num(params, 0, 0));
                break;
            case 3043:
                NativeCaller.DeviceScrewCleanInfo(did, num(params, 0, 0));
                break;
            case 3044:  // preference type, value
                NativeCaller.DeviceSetCleanPerferenceInfo(num(params, 0, 0), num(params, 1, 0));
                break;
            case 3504:
                NativeCaller.DeviceMapIDClearHisttoryMap();
                break;
            default:
                Log.e(TAG, "sendCommand: unknown cmd = " + cmd);
                // An unknown command returns before a timeout is armed, so it never produces a
                // timeout reply.
                return;
        }
        // One timeout per command sent; arg1 is the command id handed to onTimeout.
        handler.sendMessageDelayed(handler.obtainMessage(CMD_TIMEOUT, cmd, 0), REPLY_TIMEOUT);
    }

    public static String str(List<String> params, int i) {
        // A missing index or a null list gives "". A null element gives "null", which num and flt
        // cannot parse.
        return params != null && i < params.size() ? String.valueOf(params.get(i)) : "";
    }

    public static int num(List<String> params, int i, int def) {
        // An empty or missing parameter yields def.
        String s = str(params, i).trim();
        if (s.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // A decimal string is cut toward zero: "12.7" gives 12 and "-3.9" gives -3. Text that
            // is not a number throws NumberFormatException.
            return (int) Float.parseFloat(s);
        }
    }

    public static float flt(List<String> params, int i) {
        String s = str(params, i).trim();
        // Empty gives 0. Text that is not a number throws NumberFormatException.
        return s.isEmpty() ? 0 : Float.parseFloat(s);
    }

    public static boolean bool(List<String> params, int i) {
        String s = str(params, i).trim();
        // Only "true" (any case) or "1" count as true. A missing parameter, "yes" or "0" are
        // false.
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }
}
