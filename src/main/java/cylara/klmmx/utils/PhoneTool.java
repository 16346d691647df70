/*
 * Gathers device, process and package facts. Each lookup falls back to a fixed value instead of
 * throwing when the platform refuses or lacks the data: null, 0 or "". getProcessName reads the
 * kernel's record of the process, and TestSupport.startMainProcess uses that to make a test
 * process carry the app's name.
 */
package cylara.klmmx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.FileInputStream;
import java.io.IOException;

import cylara.klmmx.sdk.config.ChannelConfig;

/**
 * Device, process and package facts for the reports and the Lua bridge.
 */
public class PhoneTool {

    /**
     * The process name from /proc/pid/cmdline, trimmed of its NUL padding; null when unreadable.
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // Reads at most 256 bytes, so a longer command line is cut at that length.
            byte[] buffer = new byte[256];
            int n = in.read(buffer);
            if (n <= 0) {
                return null;
            }
            String cmdline = new String(buffer, 0, n, "UTF-8");
            // The cmdline entries are separated by NUL bytes, and the first entry is the name. For
            // "cylara.klmmx\0", end is 12, which gives "cylara.klmmx".
            int end = cmdline.indexOf('\0');
            return (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package can't be found, which gives callers a numeric code either
            // way.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The version name of the running game, read through the engine's context.
     */
    public static String getVersionName() {
        // Uses the engine's stored context instead of a parameter, so this depends on the engine
        // having set that context first.
        Context context = Cocos2dxActivity.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The telephony device id, or "" when there is none or it is refused.
     */
    public static String getDeviceIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null id becomes "", so report fields never carry the text "null". AppStartTest
            // expects imei= to be empty.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getChannelID() {
        return ChannelConfig.getChannelId();
    }

    public static int getSDKVersion() {
        // Under the test runner this is 35, the sdk value the tests check.
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The SIM serial number, or null when there is none or it is refused.
     */
    public static String getDeviceIccid(Activity activity) {
        try {
            // Unlike getDeviceIMEI, this passes a null serial through as null rather than turning
            // it into "".
            return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static float getDensity(Activity activity) {
        // With the xhdpi qualifier this is 2, the factor AdsTest uses for the native ad size.
        return activity.getResources().getDisplayMetrics().density;
    }
}
