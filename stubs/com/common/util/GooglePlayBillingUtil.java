/*
 * Stand-in for the billing helper (com.common.util). There is no store here: it answers unpaid,
 * so a launched purchase is never reported paid unless a test has called setPaidForTest(true).
 */
package com.common.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps one shared instance that reaches no store: a launched purchase calls the listener given to
 * init only after setPaidForTest(true), and onDestroy drops that listener.
 */
public class GooglePlayBillingUtil {
    private static final String TAG = "GooglePlayBillingUtil";
    private static GooglePlayBillingUtil instance = null;

    public interface PurchaseFinishedListener {
        void paySuccess(String productId);
    }

    private PurchaseFinishedListener listener = null;
    private boolean reportPaid = false;

    public static synchronized GooglePlayBillingUtil getInstance() {
        if (instance == null) {
            instance = new GooglePlayBillingUtil();
        }
        return instance;
    }

    /**
     * For tests only: whether a launched purchase is reported paid from now on.
     */
    public void setPaidForTest(boolean paid) {
        reportPaid = paid;
    }

    public void init(Activity activity, String publicKey, String skuList, PurchaseFinishedListener listener) {
        Log.d(TAG, "init skus=" + skuList);
        this.listener = listener;
    }

    public void callLaunchPurchaseFlow(String productId) {
        Log.d(TAG, "launch purchase " + productId + (reportPaid ? ": paid" : ": not paid"));
        if (reportPaid && listener != null) {
            listener.paySuccess(productId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        listener = null;
    }
}
