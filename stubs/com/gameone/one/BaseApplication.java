/*
 * Stand-in for the ad SDK's application base class (com.gameone.one).
 */
package com.gameone.one;

import android.app.Application;

/**
 * A plain Application with nothing added.
 */
public class BaseApplication extends Application {
}
