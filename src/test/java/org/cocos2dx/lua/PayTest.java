/*
 * Checks the purchase path. pay decodes the Lua order into qixunPay's single PayParams. Billing
 * reports whether the product was paid, and only a paid order is verified against the order's
 * verify URL on the local server. The verify answer then goes to the order's Lua function id: "1"
 * for success and "2" for failure. setPaidForTest sets the billing result before each call.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.TestSupport.awaitLua;
import static org.cocos2dx.lua.TestSupport.log;
import static org.cocos2dx.lua.TestSupport.lua;

import com.common.util.GooglePlayBillingUtil;

import cylara.klmmx.sdk.base.PayParams;
import cylara.klmmx.sdk.channels.qixun.qixunPay;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public final TestSupport.GameServerRule server = new TestSupport.GameServerRule();
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Two SKUs joined by commas appear unchanged in billing's init log line.
        AppActivity.initSku("gem,coin");
    }

    @Test
    public void purchaseIsVerifiedByTheServerOnlyOnceTheStoreReportsItPaid() throws Exception {
        assertTrue(log("GooglePlayBillingUtil").contains("init skus=gem,coin"));
        // The verify key is lowercase "verifyurl", unlike the camel-case keys used elsewhere.
        String order = "{\"orderId\":\"o-1\",\"productId\":\"gem\",\"verifyurl\":\"http://127.0.0.1:"
                + TestSupport.reportPort() + "/pay\"}";
        GooglePlayBillingUtil.getInstance().setPaidForTest(false);
        // Unpaid, so this call is never verified and function 40 never gets an answer.
        AppActivity.pay(order, 40);
        GooglePlayBillingUtil.getInstance().setPaidForTest(true);
        AppActivity.pay(order, 41);

        // The server accepts the order, and 41 receives "1".
        assertEquals("1", awaitLua(41));
        assertTrue(lua(40).isEmpty());
        // Index 0 returns the current order's id, and index 1 returns "" for this order.
        assertEquals("o-1", AppActivity.getPayParamsByIndex(0));
        assertEquals("", AppActivity.getPayParamsByIndex(1));
    }

    @Test
    public void doBillingAnswersItsOwnLuaFunction() throws Exception {
        GooglePlayBillingUtil.getInstance().setPaidForTest(true);
        // The notify URL goes to port 1 and plays no part in the result.
        AppActivity.doBilling("o-2", "attach", "gem", "100", "Gem", "100 gems", "http://127.0.0.1:1/notify", 42);
        // Its order has no verify URL, so the verification fails.
        assertEquals("2", awaitLua(42));
    }

    @Test
    public void verifyAnswerMapsToSuccessOnlyForRetcodeZero() {
        qixunPay pay = new qixunPay();
        pay.init(activity);
        pay.curPayParams = new PayParams();
        pay.curPayParams.setLuaFunctionID(43);
        // A null answer and a non-zero retcode both map to "2". Only retcode 0 gives "1".
        pay.onPayVerifyResult(null);
        pay.onPayVerifyResult("{\"retcode\":5}");
        pay.onPayVerifyResult("{\"retcode\":0}");
        assertEquals(List.of("2", "2", "1"), lua(43));
    }

    @Test
    public void decodedOrderReusesOneInstanceAndEmptiesMissingKeys() {
        GooglePlayBillingUtil.getInstance().setPaidForTest(false);
        qixunPay pay = new qixunPay();
        // Unpaid, so decoding happens without any verification.
        pay.pay("{\"orderId\":\"o-3\",\"productId\":\"gem\",\"price\":100,\"verifyurl\":\"http://x/pay\"}", 44);
        PayParams first = pay.curPayParams;
        // The second order reuses the same instance and empties every key it lacks. The function
        // id becomes 45.
        pay.pay("{\"productId\":\"coin\"}", 45);

        assertSame(first, pay.curPayParams);
        assertEquals("", first.getOrderID());
        assertEquals("coin", first.getProductId());
        assertEquals("", first.getPayVerifyUrl());
        assertEquals(45, first.getLuaFunctionID());
    }
}
