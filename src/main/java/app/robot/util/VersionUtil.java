/*
 * Reads this app's version name and code from the PackageManager and works with dotted version
 * strings. isMemoryMapVersion tests the second number, and compareVersions orders two versions
 * numerically part by part. Both clean only their first argument, dropping every character other
 * than digits and dots.
 */
package app.robot.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtil {

    static {
        new VersionUtil();
    }


    /**
     * 获取版本号名称
     * @param context 上下文
     * @return 版本
     */
    public static String getVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Returned unchanged when the package lookup throws.
        String versionName = "1.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号
     * @param context 上下文
     * @return 版本
     */
    public static int getVersionCode(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Returned unchanged when the package lookup throws.
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 次版本号不小于2时返回true
     */
    public static boolean isMemoryMapVersion(String version1) {
        Log.e("Robot/VersionManageUtil",
                "isMemoryMapVersion: " + TextUtils.isEmpty(version1) + "  , " + "".equals(version1));
        // Null or empty input gives false.
        if (TextUtils.isEmpty(version1) || version1.equals("")) {
            return false;
        } else {
            String version11 = version1;
            Pattern pattern = Pattern.compile("[^0-9.]");
            Matcher matcher = pattern.matcher(version11);
            // Example: V1.3.5 becomes 1.3.5 with minor part 3, so the result is true. 2.1 gives
            // false, and a single number such as 2 has no minor part and also gives false.
            version1 = matcher.replaceAll("").trim();

            String[] version1Array = version1.split("\\.");
            if (version1Array.length < 2) {
                return false;
            } else {
                // A doubled dot such as 1..2 leaves an empty part here, and parseInt throws, which
                // this method does not catch.
                int minor = Integer.parseInt(version1Array[1]);
                if (minor >= 2) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 比较版本号：前者大返回1，后者大返回-1，相等返回0
     */
    public static int compareVersions(String version1, String version2) {
        // Any exception is caught below and gives 0. That includes a null argument and letters in
        // version2, which is not cleaned.
        try {
            Pattern pattern = Pattern.compile("[^0-9.]");
            Matcher matcher = pattern.matcher(version1);
            version1 = matcher.replaceAll("").trim();
            // An empty cleaned first version ranks lower, giving -1 whatever version2 is; an empty
            // version2 gives 0.
            if (version1.equals("")) {
                return -1;
            } else if (version1.equals("") || version2.equals("")) {
                return 0;
            } else if (version1.equals(version2)) {
                return 0;
            } else {
                String[] version1Array = version1.split("\\.");
                String[] version2Array = version2.split("\\.");

                int idx = 0;
                int minLength = Math.min(version1Array.length, version2Array.length);//取最小长度值
                int diff = 0;
                // Parts are compared as integers, not text: 1.2.10 against 1.2.9 stops at the
                // third part with diff 1 and returns 1.
                while (idx < minLength && (diff = Integer.parseInt(version1Array[idx]) - Integer.parseInt(version2Array[idx])) == 0) {
                    idx++;
                }

                // When the shared parts match, extra parts count only if nonzero: 1.2.0 against
                // 1.2 gives 0, while 1.2 against 1.2.1 gives -1.
                if (diff == 0) {
                    for (int i = idx; i < version1Array.length; i++) {
                        if (Integer.parseInt(version1Array[i]) > 0) {
                            return 1;
                        }
                    }
                    for (int i = idx; i < version2Array.length; i++) {
                        if (Integer.parseInt(version2Array[i]) > 0) {
                            return -1;
                        }
                    }
                    return 0;
                } else {
                    Log.e("Robot/VersionManageUtil", "compareVersion: " + diff);
                    return diff > 0 ? 1 : -1;
                }
            }
        } catch (Exception e) {
            Log.e("Robot/VersionManageUtil", "compareVersion: Exception :" + e.toString());
            return 0;
        }

    }


}
