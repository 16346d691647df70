/*
 * Application subclass that enables MultiDex when the base context is attached and then sets up
 * login reporting and Bugly crash reporting, but only in the app's main process. Other processes
 * of the same package skip that setup, because their process name differs from the package name.
 */
package cylara;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.gameone.one.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import cylara.klmmx.sdk.config.ChannelConfig;
import cylara.klmmx.utils.LoginReport;
import cylara.klmmx.utils.PhoneTool;

public class CylaraGameApplication extends BaseApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        String packageName = this.getPackageName();
        String processName = PhoneTool.getProcessName(android.os.Process.myPid());
        // A null process name counts as a secondary process, so the crash reporter is not started
        // when the name cannot be read.
        boolean isMainProcess = processName != null && processName.equals(packageName);
        Log.i("CylaraGameApplication", "packageName =  " + packageName);
        Log.i("CylaraGameApplication", "processName =  " + processName);
        Log.i("CylaraGameApplication", "isMainProcess =  " + isMainProcess);
        //bugly 只在主进程初始化
        if (isMainProcess)
        {
            LoginReport.sharedInstance().InitPara(PhoneTool.getVersionCode(this), PhoneTool.getDeviceIMEI(this), PhoneTool.getChannelID(), PhoneTool.getSDKVersion(), PhoneTool.getPhoneModel());
            LoginReport.sharedInstance().onLoginReport("Application", "OnBugly_init_Begin_", "", "", "", "", "", "");
            CrashReport.initCrashReport(getApplicationContext(), ChannelConfig.getCurrentPlatformParams().buglyId, false);
            LoginReport.sharedInstance().onLoginReport("Application", "OnBugly_init_End_", "", "", "", "", "", "");
        }
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext because it needs the attached
        // context, and it runs before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }
}
