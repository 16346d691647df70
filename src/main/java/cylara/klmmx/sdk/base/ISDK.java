/*
 * Base class for a channel SDK that the game calls for login, payment, ads and activity lifecycle
 * events. Payment and ad calls go to static IPay and IAds instances shared by all ISDK objects,
 * and they do nothing or answer false or empty when those are null. init is the only abstract
 * method, and most other hooks are empty defaults for subclasses. decodeLoginParam fills
 * loginParam, which AuthTask later reads for its verify URL.
 */
package cylara.klmmx.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ISDK {
    
    /**
     * These are static, so a subclass assigns them once and PayVerifyTask reaches the payment
     * instance through ISDK directly.
     */
    protected static IPay payInstance = null;
    protected static IAds adsInstance = null;
    protected Activity mActivity;
    public LoginParams loginParam = null;

    public abstract void init(final Activity context);

    public void login(String str, int luaFunctionId) {
    }

    public void logout() {
    }

    public void initSku(String payCode) {
    }

    public void pay(String str, int luaFunctionId) {
        if (payInstance != null) {
            payInstance.pay(str, luaFunctionId);
        }
    }

    public void pay(final PayParams params) {
        if (payInstance != null) {
            payInstance.pay(params);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPostDestroy() {
    }

    public void onLogicInitFinished() {
    }

    public void exitGame() {
    }

    public void showAds(String param, int luaFunctionId) {
        if (adsInstance != null) {
            adsInstance.showAds(param, luaFunctionId);
        }
    }

    public boolean hasAds(int adType,String page) {
       return (adsInstance!=null) ? adsInstance.hasAds(adType, page) :false;
    }

    public void hideAds(int adType) {
       if (adsInstance!=null) {
           adsInstance.hideAds(adType);
       }
    }

    public void setLevel(int level) {

    }

    public void onAuthResult(String ret) {
    }

    public void onPayVerifyResult(String ret) {
    }

    /**
     * 用于不同渠道sdk自定义
     * @param index
     * @return
     */
    public String getPayParamsByIndex(int index) {
        // Delegates to the pay instance so that each channel's pay class decides what an index
        // means.
        if (payInstance != null)
            return payInstance.getPayParamsByIndex(index);
        else
            return "";
    }

    protected void decodeLoginParam(String str, int luaFunctionId) {
        try {
            Log.d("ISDK", "rcv loginparam: " + str);
            // If the string is not valid JSON, this throws before loginParam is replaced, so the
            // earlier value stays.
            JSONObject jsonobject = new JSONObject(str);
            // Each successful parse builds a fresh LoginParams, and absent keys become empty
            // strings, so {"verifyUrl":"u"} gives an empty verifyPort.
            loginParam = new LoginParams();
            loginParam.setVerifyUrl(jsonobject.has("verifyUrl")?jsonobject.getString("verifyUrl"):"");
            loginParam.setVerifyPort(jsonobject.has("verifyPort")?jsonobject.getString("verifyPort"):"");
            loginParam.setCallbackFunctionId(luaFunctionId);

            Log.d("ISDK", "decode loginparam: ");
            Log.d("ISDK", "verifyUrl = " + loginParam.getVerifyUrl());
            Log.d("ISDK", "verifyPort = " + loginParam.getVerifyPort());
            Log.d("ISDK", "callback = " + luaFunctionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
