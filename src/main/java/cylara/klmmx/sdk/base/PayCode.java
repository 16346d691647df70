/*
 * Integer payment result codes, and IPay.onPayResult forwards such a code to Lua as its decimal
 * string.
 */
package cylara.klmmx.sdk.base;

public class PayCode {

    public final static int PAY_SUCCESS = 1;   ///< 支付成功
    public final static int PAY_FAIL = 2;      ///< 支付失败
    public final static int PAY_CANCEL = 3;    ///< 用户主动取消
    public final static int PAY_OTHERPAY = 4;
    public final static int PAY_DUPLICATE = 5; ///< 重复操作

}
