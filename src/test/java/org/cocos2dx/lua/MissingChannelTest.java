/*
 * Checks that the app still starts when ChannelConfig names a channel whose SDK class can't be
 * loaded. The shadow replaces only getChannelIdStr. instrumentedPackages lets Robolectric shadow
 * this app class. The full lifecycle and a Lua ad call then complete without throwing, and no SDK
 * instance exists.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertNull;

import cylara.klmmx.sdk.config.ChannelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A build whose channel SDK class can't be loaded still starts; the Lua calls then do nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cylara.klmmx.sdk.config", shadows = MissingChannelTest.ShadowMissingChannel.class)
public class MissingChannelTest {

    /** A channel id whose SDK class isn't in the build. */
    @Implements(ChannelConfig.class)
    public static class ShadowMissingChannel {
        @Implementation
        protected static String getChannelIdStr() {
            return "missing";
        }
    }

    @Test
    public void startsWithoutTheChannelSdk() {
        // Goes through the whole lifecycle, so every lifecycle hook runs with no SDK.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        // Uses a plain comma string, not JSON: the call must still do nothing.
        AppActivity.showAds("1,shop", 40);
        assertNull(AppActivity.getSDKInstance());
    }
}
