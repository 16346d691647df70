/*
 * Checks how AppActivity forwards lifecycle events to the ad SDK and to billing, and how the exit
 * prompt ends the game. The first test reads the SDKAgent and billing log lines in one combined
 * order. The second clicks the dialog's buttons and lets TestSupport.endsProcess catch the request
 * to exit.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.TestSupport.log;
import static org.cocos2dx.lua.TestSupport.lua;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleReachesTheAdSdkBillingAndPayTeardown() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Billing has to be set up with its SKUs before it receives an activity result.
        AppActivity.initSku("gem");
        // The request code 7 and RESULT_OK are forwarded unchanged and logged as "7 -1".
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        AppActivity.registerNetworkStatusHandler(30);
        controller.pause().stop();
        // Sent after pause and stop, so handler 30 gets no network answer. The assertion below
        // checks exactly that.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        controller.destroy();

        assertTrue(lua(30).isEmpty());
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Merges the two tags into one list, which keeps their relative order visible.
            if (item.tag.equals("SDKAgent") || item.tag.equals("GooglePlayBillingUtil")) {
                calls.add(item.tag + " " + item.msg);
            }
        }
        assertEquals(List.of("SDKAgent onResume", "GooglePlayBillingUtil init skus=gem",
                "GooglePlayBillingUtil onActivityResult 7 -1", "SDKAgent onPause", "SDKAgent onDestroy",
                "GooglePlayBillingUtil onDestroy"),
                calls.subList(calls.indexOf("SDKAgent onResume"), calls.size()));
    }

    @Test
    public void exitPromptEndsTheGameOnlyWhenConfirmed() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.exitGame();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any posted main-thread work before checking whether the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        AppActivity.exitGame();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refused exit throws, so anything the app does after it never runs. That means
        // finish() and the SDK's "exit" both happen before the exit request.
        assertTrue(TestSupport.endsProcess(() -> {
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(activity.isFinishing());
        assertTrue(log("SDKAgent").contains("exit"));
    }
}
