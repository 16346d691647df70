/*
 * Stand-in for the Cocos2d-x engine's helper: the main thread stands in for the GL thread, where
 * the Lua state runs.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts GL-thread work to the main looper instead.
 */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
