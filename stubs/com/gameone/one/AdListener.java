/*
 * Stand-in for the ad SDK's event listener.
 */
package com.gameone.one;

import com.gameone.one.data.AdBase;

/**
 * Load and error events are abstract; the other events default to nothing.
 */
public abstract class AdListener {
    public abstract void onAdError(AdBase info, String message, Exception exception);

    public abstract void onAdLoadSucceeded(AdBase info);

    public abstract void onAdNoFound(AdBase info);

    public void onAdShow(AdBase info) {
    }

    public void onAdView(AdBase info) {
    }

    public void onAdClicked(AdBase info) {
    }

    public void onAdViewEnd(AdBase info) {
    }

    public void onAdClosed(AdBase info) {
    }

    public void onRewarded(AdBase info) {
    }
}
