/*
 * Checks the values AppActivity sends back to Lua for queries about version, features, channel,
 * device, SIM, running task and device id. It also checks the network-status handler and restart.
 * Every query carries a Lua function id, and TestSupport.lua collects what each id received.
 * Device state is set on Robolectric shadows between calls, so each call sees the state that was
 * set before it.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.TestSupport.lua;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LuaAnswersTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void answersVersionFeaturesChannelDeviceAndTopActivity() throws Exception {
        // All queries are sent first and their answers are checked together below.
        AppActivity.getRuntimeVersion(1);
        AppActivity.getRuntimeFeature(2);
        AppActivity.getPlatformConfig(3);
        AppActivity.getDeviceInfo(4);
        // With no SIM serial set, Lua receives "", and after the serial is set it receives
        // "8986001".
        AppActivity.getDeviceIccid(5);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimSerialNumber("8986001");
        AppActivity.getDeviceIccid(6);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        // Sets a task whose top activity is this one, so the answer is AppActivity's class name.
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        AppActivity.getCurrentRunningActivityName(7);

        assertEquals(List.of("1.0.0"), lua(1));
        // The default emulated network counts as available.
        assertTrue(new JSONObject(lua(2).get(0)).getBoolean("networkStatus"));
        assertEquals(List.of("1"), lua(3));
        assertEquals("35", new JSONObject(lua(4).get(0)).getString("sdk"));
        assertEquals(List.of(""), lua(5));
        assertEquals(List.of("8986001"), lua(6));
        assertEquals(List.of("org.cocos2dx.lua.AppActivity"), lua(7));
    }

    @Test
    public void devicesIdFallsBackToAndroidIdWhenTheDeviceIdIsMissingOrDenied() {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setDeviceId("356938035643809");
        // The answer is a 32-digit hex string rather than the raw id.
        AppActivity.getDevicesID(10);
        // Without a device id, the answer comes from ANDROID_ID instead.
        telephony.setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppActivity.getDevicesID(11);
        // With the permission refused, the answer also falls back to ANDROID_ID. That is why
        // answers 11 and 12 are equal.
        telephony.setReadPhoneStatePermission(false);
        AppActivity.getDevicesID(12);

        assertEquals(List.of("af2d48f2495881aed1737bb21017f9b6"), lua(10));
        assertEquals(List.of("cf95dc53f383f9a836fd749f3ef439cd"), lua(11));
        assertEquals(List.of("cf95dc53f383f9a836fd749f3ef439cd"), lua(12));
    }

    @Test
    public void networkStatusGoesToTheLastHandler() throws Exception {
        AppActivity.registerNetworkStatusHandler(20);
        // The second registration replaces the first, so only 21 receives broadcasts and 20 stays
        // empty.
        AppActivity.registerNetworkStatusHandler(21);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(new JSONObject(lua(21).get(0)).getBoolean("isConnected"));
        // With no active network, the answer reports isConnected false, 0 for type and subtype,
        // and "invalid" for both names.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals("{\"isConnected\":false,\"type\":0,\"typeName\":\"invalid\",\"subtype\":0,\"subtypeName\":\"invalid\"}",
                lua(21).get(1));
        assertTrue(lua(20).isEmpty());
    }

    @Test
    public void restartSchedulesTheLaunchIntentThenEndsTheProcess() {
        // Restart asks to end the process. Before that, it must have scheduled an alarm.
        assertTrue(TestSupport.endsProcess(AppActivity::restartApplication));
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // The alarm's pending intent opens AppActivity again.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
    }
}
