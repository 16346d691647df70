/*
 * Fixes the build to one channel: numeric id 1, the id string "qixun", and one shared
 * PlatformParams instance that every call returns. TestSupport takes the report server's port from
 * reportUrl, so the tests and the reports always agree on the port.
 */
package cylara.klmmx.sdk.config;

/**
 * The channel this build is for. AppActivity loads cylara.klmmx.sdk.channels.C.CSDK for the id
 * string C.
 */
public class ChannelConfig {

    /**
     * Settings of one channel: the crash-report app id and the URL that LoginReport sends to.
     */
    public static class PlatformParams {
        /**
         * The crash reporter's app id, which appears in the crash log line that AppStartTest
         * checks.
         */
        public final String buglyId;
        public final String reportUrl;

        public PlatformParams(String buglyId, String reportUrl) {
            this.buglyId = buglyId;
            this.reportUrl = reportUrl;
        }
    }

    // The report server is the game-server stand-in on this machine (see README).
    private static final PlatformParams qixunParams =
            new PlatformParams("qixun-bugly-app", "http://127.0.0.1:18080/report");

    /**
     * Every report that AppStartTest checks carries this value as channelId=1.
     */
    public static int getChannelId() {
        return 1;
    }

    public static String getChannelIdStr() {
        return "qixun";
    }

    public static PlatformParams getCurrentPlatformParams() {
        return qixunParams;
    }
}
