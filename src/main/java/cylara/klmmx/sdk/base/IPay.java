/*
 * Base class for channel payment integrations that decodes the JSON pay request from Lua into a
 * reused PayParams and reports a result code to the Lua callback on the game's GL thread.
 * Subclasses implement pay(String, int) and onPayVerifyResult, and may override init, initSku,
 * pay(PayParams), onActivityResult and unInit, which do nothing by default. curPayParams is shared
 * by decoding, callbacks and getPayParamsByIndex, so decodePayParams must run before onPayResult
 * or any index lookup.
 */
package cylara.klmmx.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IPay {

    protected Activity mActivity;
    public PayParams curPayParams = null;

    public void init(final Activity context) {
        mActivity = context;
    }

    public void initSku( String payCode) {
    }

    public void pay(final PayParams params) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void unInit() {
    }

    /**
     * Posts to the GL thread so the Lua callback runs there, and passes the code as a decimal
     * string, so PAY_SUCCESS becomes "1". mActivity must be an AppActivity.
     */
    public void onPayResult(final int code) {
        ((AppActivity)mActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("IPay", "java pay callback with code " + String.valueOf(code));
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(curPayParams.getLuaFunctionID(), String.valueOf(code));
            }
        });
    }

    /**
     * 解析支付参数
     * @param str
     * @param luaFunctionId
     */
    protected void decodePayParams(String str, int luaFunctionId) {
        try {
            JSONObject jsonobject = new JSONObject(str);
            // One PayParams object is reused across payments, and clearing it first stops fields
            // of a previous order from surviving a parse that fails partway.
            if (curPayParams == null) {
                curPayParams = new PayParams();
            } else {
                curPayParams.clear();
            }
            curPayParams.setOrderID(jsonobject.has("orderId")?jsonobject.getString("orderId"):"");
            curPayParams.setProductId(jsonobject.has("productId")?jsonobject.getString("productId"):"");
            curPayParams.setPrice((int)(jsonobject.has("price")?jsonobject.getInt("price"):0));
            curPayParams.setProductName(jsonobject.has("name")?jsonobject.getString("name"):"");
            curPayParams.setProductDesc(jsonobject.has("desc")?jsonobject.getString("desc"):"");
            curPayParams.setPayNotifyUrl(jsonobject.has("callbackurl")?jsonobject.getString("callbackurl"):"");
            curPayParams.setPayVerifyUrl(jsonobject.has("verifyurl")?jsonobject.getString("verifyurl"):"");
            curPayParams.setExtension(jsonobject.has("extens")?jsonobject.getString("extens"):"");
            curPayParams.setLuaFunctionID(luaFunctionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于不同渠道sdk自定义
     * @param index
     * @return
     */
    public String getPayParamsByIndex(int index) {
        // Only index 0 is defined here, and it returns the current order ID. Any other index gives
        // an empty string.
        if (index == 0){
            return curPayParams.getOrderID();
        }
        return "";
    }

    public abstract void pay(String str, int luaFunctionId);

    /**
     * 支付校验函数
     * @param payRet
     */
    public abstract void onPayVerifyResult(String payRet);

}
