/*
 * Runs the app as a live session instead of a check. It starts the report server and the main
 * process, loads the Application and then creates, starts and resumes AppActivity. It waits for
 * four reports: two from the Application and two from the launch. Both the process and the server
 * are stopped in finally, even on timeout.
 */
package org.cocos2dx.lua;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Starts the app as Android would, with Robolectric as the host: the game-server stand-in on this
 * machine, the Application in its main process, then AppActivity created, started and resumed.
 * Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(TestSupport.reportPort());
        // Must precede getApplication() so the lazily loaded Application sees itself as the main
        // process.
        Process mainProcess = TestSupport.startMainProcess();
        try {
            RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(AppActivity.class).create().start().resume();
            TestSupport.await(() -> server.reports.size() >= 4);
        } finally {
            mainProcess.destroy();
            server.stop();
        }
    }
}
