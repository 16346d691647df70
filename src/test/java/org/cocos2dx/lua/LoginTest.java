/*
 * Runs the sign-in flow against the local report server. login starts a sign-in activity for a
 * result. The returned token is then sent to the login verify URL from the Lua parameters, and the
 * server's answer goes back to the Lua function id, possibly after a delay. The tests also cover
 * cancel and error results, how login parameters are decoded, and the Lua-facing report calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.TestSupport.await;
import static org.cocos2dx.lua.TestSupport.awaitLua;
import static org.cocos2dx.lua.TestSupport.lua;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import cylara.klmmx.sdk.base.LoginParams;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestSupport.GameServerRule server = new TestSupport.GameServerRule();
    private ShadowActivity activity;
    private String login;

    @Before
    public void start() throws Exception {
        // The shadow exposes the activities started for a result and lets the test hand results
        // back to them.
        activity = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Points verification at the rule's server on the report port, under the /login path.
        login = "{\"verifyUrl\":\"http://127.0.0.1:" + TestSupport.reportPort() + "/login\"}";
    }

    @Test
    public void signedInTokenIsVerifiedByTheServerThenLogoutSignsOut() throws Exception {
        AppActivity.login(login, 70);
        Intent signIn = activity.getNextStartedActivityForResult().intent;
        // Sign-in asks for exactly these two permissions, in this order.
        assertEquals(List.of("public_profile", "user_friends"), signIn.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        activity.receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_TOKEN, "tok-1").putExtra(LoginManager.EXTRA_USER_ID, "u-1"));

        // Verification runs over HTTP off the main thread, so the answer is waited for instead of
        // read at once.
        assertEquals("{\"retcode\":0}", awaitLua(70));
        AppActivity.logout("");
        // Logout clears the current token that sign-in set.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void cancelKeepsTheSessionAndAnErrorEndsIt() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok-0", "u-0"));
        AppActivity.login(login, 71);
        // A plain cancel with no data keeps the existing session.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNotNull(AccessToken.getCurrentAccessToken());
        AppActivity.login(login, 71);
        // A cancel that carries an error extra ends the session instead.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertNull(AccessToken.getCurrentAccessToken());
        // Neither outcome answers Lua: no attempt here reaches verification.
        assertTrue(lua(71).isEmpty());
    }

    @Test
    public void loginParamsEmptyMissingKeysAndSurviveBadJson() {
        AppActivity.login("{}", 72);
        LoginParams params = AppActivity.getSDKInstance().loginParam;
        // Missing keys become "" rather than null, and the callback id is still recorded.
        assertEquals("", params.getVerifyUrl());
        assertEquals(72, params.getCallbackFunctionId());
        AppActivity.login("not json", 73);
        // Unreadable JSON leaves the same LoginParams instance in place instead of replacing it.
        assertSame(params, AppActivity.getSDKInstance().loginParam);
    }

    @Test
    public void luaLoginReportReachesTheServer() throws Exception {
        // The two arguments fill msg0 and msg1. The trailing comma in the match makes sure msg1 is
        // exactly "OnLogin_ok".
        AppActivity.onLoginReport("Lua", "OnLogin_ok");
        await(() -> server.reports.stream().anyMatch(report -> report.contains("msg0=Lua, msg1=OnLogin_ok,")));
    }

    @Test
    public void logicInitFinishedReachesTheSdkWithoutAnAnswer() {
        AppActivity.onLogicInitFinished();
        // An empty bridge log shows that no Lua function was called back.
        assertTrue(TestSupport.log(org.cocos2dx.lib.Cocos2dxLuaJavaBridge.TAG).isEmpty());
    }
}
