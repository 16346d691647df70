/*
 * Stand-in for the ad SDK's entry point (com.gameone.one). There is no ad network: once onCreate
 * has started it, every page has every kind of ad until onDestroy or exit. Each call is logged
 * under the tag "SDKAgent" with its arguments.
 */
package com.gameone.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.gameone.one.data.AdBase;

/**
 * Logs each call and fakes every ad with static state: onCreate marks the SDK started and reports
 * one load success through the listener, so setAdListener must come first. Until onDestroy or
 * exit, every has check is true and every show fires onAdShow. A banner, native ad or interstitial
 * stays held until its hide fires onAdClosed; a video rewards and then closes at once, a gift
 * closes at once, and showExit asks with a two-button dialog.
 */
public class SDKAgent {
    private static final String TAG = "SDKAgent";
    private static AdListener listener = null;
    private static boolean started = false;
    // The banner, native ad and interstitial on screen, each until its hide.
    private static AdBase banner = null;
    private static AdBase nativeAd = null;
    private static AdBase interstitial = null;

    public static void setAdListener(AdListener adListener) {
        Log.d(TAG, "setAdListener");
        listener = adListener;
    }

    public static void setUmengAnalyticsType(int type) {
        Log.d(TAG, "setUmengAnalyticsType " + type);
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        started = true;
        listener.onAdLoadSucceeded(new AdBase("all", ""));
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        started = false;
    }

    public static void exit(Activity activity) {
        Log.d(TAG, "exit");
        started = false;
    }

    public static void setLevel(int level) {
        Log.d(TAG, "setLevel " + level);
    }

    public static void showBanner(Activity activity, String page) {
        banner = show("banner", page);
    }

    public static void hideBanner(Activity activity) {
        banner = hide("banner", banner);
    }

    public static boolean hasNative(String page) {
        return has("native", page);
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        Log.d(TAG, "native size " + width + "x" + height + " at " + x + "," + y);
        nativeAd = show("native", page);
    }

    public static void hideNative(Activity activity) {
        nativeAd = hide("native", nativeAd);
    }

    public static boolean hasInterstitial(String page) {
        return has("interstitial", page);
    }

    public static void showInterstitial(String page) {
        interstitial = show("interstitial", page);
    }

    public static void hideInterstitial(Activity activity) {
        interstitial = hide("interstitial", interstitial);
    }

    public static boolean hasVideo(String page) {
        return has("video", page);
    }

    /**
     * The video plays to its end at once: it rewards, then closes.
     */
    public static void showVideo(String page) {
        AdBase video = show("video", page);
        if (video != null) {
            listener.onRewarded(video);
            listener.onAdClosed(video);
        }
    }

    public static boolean hasInterstitialGift(String page) {
        return has("gift", page);
    }

    public static void showInterstitialGift(String page) {
        AdBase gift = show("gift", page);
        if (gift != null) {
            listener.onAdClosed(gift);
        }
    }

    public static void showExit(Activity activity, final ExitListener exitListener) {
        Log.d(TAG, "showExit");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onExit();
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onNo();
                    }
                })
                .show();
    }

    private static boolean has(String type, String page) {
        Log.d(TAG, "has " + type + " page=" + page + ": " + started);
        return started;
    }

    /**
     * Shows an ad of the type on the page and returns it, or returns null when the SDK has none.
     */
    private static AdBase show(String type, String page) {
        Log.d(TAG, "show " + type + " page=" + page);
        if (!started) {
            return null;
        }
        AdBase ad = new AdBase(type, page);
        listener.onAdShow(ad);
        return ad;
    }

    private static AdBase hide(String type, AdBase shown) {
        Log.d(TAG, "hide " + type);
        if (shown != null) {
            listener.onAdClosed(shown);
        }
        return null;
    }
}
