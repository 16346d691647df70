/*
 * Builds the launch and login reports and queues them. InitPara stores the device fields once.
 * Each onLoginReport call copies those fields, adds msg0 through msg7 and queues a GET to the
 * channel's report URL. The call returns at once, and the request is sent later on a background
 * thread. InitPara must run first, or the reports go out without device fields.
 */
package cylara.klmmx.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cylara.klmmx.sdk.config.ChannelConfig;

/**
 * Sends the launch and login reports to the channel's report URL. Each report carries the device
 * and channel fields given to InitPara and is sent in order on one background thread.
 */
public class LoginReport {
    /**
     * Created lazily by sharedInstance() and shared by everything that reports for the life of the
     * process.
     */
    private static LoginReport instance = null;

    /**
     * Having a single worker keeps reports in call order. AppStartTest depends on this when it
     * checks the exact order of the events.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * A LinkedHashMap keeps insertion order, so every query starts with versionCode, imei,
     * channelId, sdkVersion and model, in that order.
     */
    private final Map<String, String> deviceFields = new LinkedHashMap<String, String>();

    public static synchronized LoginReport sharedInstance() {
        if (instance == null) {
            instance = new LoginReport();
        }
        return instance;
    }

    public synchronized void InitPara(int versionCode, String imei, int channelId, int sdkVersion, String phoneModel) {
        deviceFields.put("versionCode", String.valueOf(versionCode));
        deviceFields.put("imei", imei);
        deviceFields.put("channelId", String.valueOf(channelId));
        deviceFields.put("sdkVersion", String.valueOf(sdkVersion));
        deviceFields.put("model", phoneModel);
    }

    public synchronized void onLoginReport(String msg0, String msg1, String msg2, String msg3,
                                           String msg4, String msg5, String msg6, String msg7) {
        // Copies the fields because the runnable sends later. A later InitPara call can't change a
        // report that is already queued.
        final Map<String, String> args = new LinkedHashMap<String, String>(deviceFields);
        String[] msgs = {msg0, msg1, msg2, msg3, msg4, msg5, msg6, msg7};
        for (int i = 0; i < msgs.length; i++) {
            args.put("msg" + i, msgs[i]);
        }
        // The URL is read at call time, while the queued task still holds its own copy.
        final String url = ChannelConfig.getCurrentPlatformParams().reportUrl;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The body and any null result are ignored, so a failed report is only logged by
                // HttpUtils and is never retried.
                HttpUtils.httpGet(url, args);
            }
        });
    }
}
