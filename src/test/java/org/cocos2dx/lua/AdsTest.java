/*
 * Drives AppActivity's ad bridge through a screen with density 2. Each Lua call passes an ad
 * request and a Lua function id. The test then reads the events sent back to each id through
 * TestSupport.lua and the ad SDK's calls through log("SDKAgent"). The order of the calls matters:
 * close events go to the latest caller.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.TestSupport.log;
import static org.cocos2dx.lua.TestSupport.lua;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdsTest {

    @Before
    public void start() {
        // Each test first creates and resumes an activity, so the ad SDK exists before the static
        // calls.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void eachTypeShowsItsAdAndEventsReachLua() {
        // Types 1, 2 and 3 only report onAdShow until they are hidden.
        AppActivity.showAds("{\"type\":1,\"page\":\"main\"}", 50);
        assertEquals(List.of("onAdShow"), lua(50));
        AppActivity.showAds("{\"type\":2,\"page\":\"end\",\"x\":10,\"y\":100,\"width\":300,\"height\":50}", 51);
        assertEquals(List.of("onAdShow"), lua(51));
        AppActivity.showAds("{\"type\":3,\"page\":\"pause\"}", 52);
        assertEquals(List.of("onAdShow"), lua(52));
        // Hiding type 3 closes it, and the close reaches function 52, which showed it.
        AppActivity.hideAds("3");
        assertEquals(List.of("onAdShow", "onAdClosed"), lua(52));
        AppActivity.showAds("{\"type\":4,\"page\":\"shop\"}", 53);
        // Type 4 closes by itself and sends onRewarded before onAdClosed.
        assertEquals(List.of("onAdShow", "onRewarded", "onAdClosed"), lua(53));
        AppActivity.showAds("{\"type\":5,\"page\":\"shop\"}", 54);
        assertEquals(List.of("onAdShow", "onAdClosed"), lua(54));
        // The banner and the native ad stay until hidden; their closes reach the last caller.
        AppActivity.hideAds("1");
        AppActivity.hideAds("2");
        // Three closes reach function 54: its own type 5 close, then the closes of types 1 and 2,
        // which were shown by callers 50 and 51.
        assertEquals(List.of("onAdShow", "onAdClosed", "onAdClosed", "onAdClosed"), lua(54));
        // Setting up a second activity reloads the ads, and the load result goes to 54 as its
        // fifth event.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("onAdLoadSucceeded", lua(54).get(4));

        List<String> sdk = log("SDKAgent");
        assertTrue(sdk.contains("show banner page=main"));
        // Native ads are sized by density (2 here) and moved down by 70.
        assertTrue(sdk.contains("native size 600x100 at 10,170"));
    }

    @Test
    public void onlyVideoAndGiftAreCheckedAndOnlyBannerNativeInterstitialHidden() {
        // Types 4 and 5 answer "true", while type 3 answers "false" because it isn't checked.
        AppActivity.hasAds("4", "shop", 60);
        AppActivity.hasAds("5", "shop", 61);
        AppActivity.hasAds("3", "shop", 62);
        // Hiding type 4 makes no hide call to the SDK, which the noneMatch check below confirms.
        AppActivity.hideAds("4");
        // The level string passes through unchanged as "setLevel 3".
        AppActivity.adsSetLevel("3");

        assertEquals(List.of("true"), lua(60));
        assertEquals(List.of("true"), lua(61));
        assertEquals(List.of("false"), lua(62));
        List<String> sdk = log("SDKAgent");
        assertTrue(sdk.stream().noneMatch(call -> call.startsWith("hide")));
        assertTrue(sdk.contains("setLevel 3"));
    }
}
