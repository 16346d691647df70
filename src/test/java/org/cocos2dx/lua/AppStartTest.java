/*
 * Starts the app as its main process and checks the launch reports that reach the local report
 * server, along with the crash report setup. The main process has to exist and own Robolectric's
 * pid before the Application is loaded lazily. Only then does the Application see itself as the
 * main process and send its two crash-reporting init reports. The report server rule collects
 * every report in arrival order.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.TestSupport.await;
import static org.cocos2dx.lua.TestSupport.log;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The app in its main process, where it reports its start and starts crash reporting. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    @Rule
    public final TestSupport.GameServerRule server = new TestSupport.GameServerRule();
    /**
     * A real OS process that carries the app's process name. It is destroyed after each test so it
     * doesn't outlive the test.
     */
    private Process mainProcess;

    @Before
    public void startInMainProcess() throws Exception {
        // Must come before getApplication(): with lazy loading, the Application is created at that
        // point and checks its process name then.
        mainProcess = TestSupport.startMainProcess();
        RuntimeEnvironment.getApplication();
        // The Application sends two reports, the begin and end of crash-reporting init.
        await(() -> server.reports.size() >= 2);
    }

    @After
    public void stop() {
        mainProcess.destroy();
    }

    @Test
    public void appAndActivityStartReportAndInitTheSdk() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Robolectric.buildActivity(AppActivity.class).setup();

        // Seven reports in total: two from the Application and five from the two activity
        // launches.
        await(() -> server.reports.size() >= 7);
        List<String> events = new ArrayList<>();
        for (String report : server.reports) {
            // imei is empty because the emulated device has no id, and sdkVersion is the runner's
            // 35.
            assertTrue(report, report.contains("versionCode=1, imei=, channelId=1, sdkVersion=35"));
            // Keeps only the msg0 and msg1 values, for example "Activity OnAppLauning_begin_".
            events.add(report.replaceAll(".*msg0=(\\w+), msg1=(\\w+).*", "$1 $2"));
        }
        // The second launch sends an extra "begin_2" report, and only the first launch shows the
        // home interstitial.
        assertEquals(List.of("Application OnBugly_init_Begin_", "Application OnBugly_init_End_",
                "Activity OnAppLauning_begin_", "Activity OnAppLauning_end_",
                "Activity OnAppLauning_begin_", "Activity OnAppLauning_begin_2", "Activity OnAppLauning_end_"), events);
        List<String> sdk = log("SDKAgent");
        assertEquals(2, Collections.frequency(sdk, "onCreate"));
        assertEquals(1, Collections.frequency(sdk, "show interstitial page=home"));
    }

    @Test
    public void crashReportCarriesAppVersionAndUser() throws Exception {
        AppActivity.buglySetAppVersion("2.0.1");
        AppActivity.buglySetUserId("player7");
        // An uncaught exception on another thread reaches the crash handler that was set up at
        // start. Its log line carries the buglyId from ChannelConfig and the version and user set
        // above.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertTrue(log("CrashReport").contains("crash appId=qixun-bugly-app version=2.0.1 user=player7"));
    }
}
