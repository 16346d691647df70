/*
 * Shared helpers for the Robolectric tests. lua and log read Robolectric's captured logs after the
 * main looper has run its pending work, which turns asynchronous answers into lists. await polls
 * for work that finishes on other threads. GameServerRule gives each test a fresh report server,
 * and startMainProcess and endsProcess let tests cover process-name checks and System.exit without
 * ending the JVM.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cylara.klmmx.sdk.config.ChannelConfig;
import gameserver.GameServer;

import java.io.IOException;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** What the tests read: the Lua bridge's answers, the stand-ins' log lines, the report server's port. */
class TestSupport {

    static int reportPort() throws Exception {
        // Takes the port from the channel's report URL, so the server and the app always agree on
        // it. URL.getPort() returns -1 when the URL names no port.
        return new URL(ChannelConfig.getCurrentPlatformParams().reportUrl).getPort();
    }

    /** The game-server stand-in on the report port, running for the length of each test. */
    static class GameServerRule extends ExternalResource {
        private GameServer server;
        /**
         * This is the server's own list, so it grows as reports arrive while a test runs.
         */
        List<String> reports;

        @Override
        protected void before() throws Exception {
            // Each test gets a new server and empty reports. The server is stopped afterwards, so
            // the port is free for the next test.
            server = GameServer.start(reportPort());
            reports = server.reports;
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Android names the app's main process after its package, and Robolectric's pid is 0: this
     * starts a process of this machine under that name and makes its pid the app's.
     */
    static Process startMainProcess() throws IOException {
        // exec -a sets argv[0] to the package name. cat keeps waiting on stdin, so the process
        // stays alive until it is destroyed.
        Process mainProcess = new ProcessBuilder("bash", "-c", "exec -a cylara.klmmx cat").start();
        // PhoneTool.getProcessName then reads this process's /proc cmdline and finds the package
        // name.
        ShadowProcess.setPid((int) mainProcess.pid());
        return mainProcess;
    }

    /** The messages logged under the tag so far, after the main looper has run what it holds. */
    static List<String> log(String tag) {
        // Idles the looper first, so answers posted to the main thread are already logged.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The values that Lua function id has received so far. */
    static List<String> lua(int luaFunctionId) {
        List<String> values = new ArrayList<>();
        for (String message : log(Cocos2dxLuaJavaBridge.TAG)) {
            // Bridge lines look like "41: 1". Matching on "41: " keeps id 4 from picking up lines
            // for 40 or 41.
            if (message.startsWith(luaFunctionId + ": ")) {
                values.add(message.substring(message.indexOf(": ") + 2));
            }
        }
        return values;
    }

    /** Waits up to five seconds for background work (HTTP) and the main looper to meet the condition. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms. Conditions that call lua() or log() also run the main looper on each
        // poll.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** The first value that Lua function id receives, waiting for it. */
    static String awaitLua(int luaFunctionId) throws InterruptedException {
        await(() -> !lua(luaFunctionId).isEmpty());
        // Reads the log again after the wait, and the first value received is returned.
        return lua(luaFunctionId).get(0);
    }

    /** Runs the action with System.exit refused; tells whether it asked to end the process. */
    @SuppressWarnings("removal")
    static boolean endsProcess(Runnable action) {
        // A local class, so only this refusal counts as an exit request, not some other
        // SecurityException.
        class ExitRefused extends SecurityException {
        }
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRefused();
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // Walks the cause chain, since the exit may happen inside code that wraps exceptions,
            // such as a click handler.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitRefused) {
                    return true;
                }
            }
            // Any other failure is thrown again so the test still fails on it.
            throw e;
        } finally {
            // Always restores the previous manager, so later code can exit normally.
            System.setSecurityManager(previous);
        }
    }
}
