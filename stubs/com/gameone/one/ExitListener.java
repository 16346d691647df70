/*
 * Stand-in for the ad SDK's exit-prompt listener.
 */
package com.gameone.one;

/**
 * Told whether the exit prompt was confirmed or declined.
 */
public interface ExitListener {
    void onExit();

    void onNo();
}
