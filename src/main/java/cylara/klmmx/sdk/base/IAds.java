/*
 * Base class for channel ad integrations that keeps the hosting activity and decodes the JSON ad
 * request from Lua into type, page, position and size fields. Subclasses override showAds, hasAds
 * and hideAds. By default showAds only decodes, hasAds reports no ad and hideAds does nothing.
 */
package cylara.klmmx.sdk.base;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 渠道广告接口，用户可以不使用该接口
 */
public abstract class IAds {
    /**
     * Codes matched against the decoded type field, and 0 is also used when the type key is
     * absent.
     */
    protected final static int AD_TYPE_NONE          = 0;   // 无效或者不确定
    protected final static int AD_TYPE_BANNER        = 1;   // 横幅
    protected final static int AD_TYPE_NATIVE        = 2;   // 原生
    protected final static int AD_TYPE_INTERSTITIAL  = 3;   // 插屏
    protected final static int AD_TYPE_VIDEO         = 4;   // 视频
    protected final static int AD_TYPE_GIFT          = 5;   // 礼品

    protected Activity mActivity;
    protected int type = AD_TYPE_NONE;
    protected String page = "";
    protected int x = 0;
    protected int y = 0;
    protected int width = 0;
    protected int height = 0;
    protected int luaFunctionId = -1;

    public void init(Activity context) {
        mActivity = context;
    }

    /**
     * Absent keys fall back to defaults, so {"type":1} gives type 1, an empty page, and zero
     * position and size. If parsing fails, fields set before the failing key stay updated and the
     * rest, including luaFunctionId, keep their earlier values.
     */
    protected void decodeAdsParams(String str, int luaFunctionId) {
        try {
            JSONObject jsonobject = new JSONObject(str);
            type = jsonobject.has("type")?jsonobject.getInt("type"):AD_TYPE_NONE;
            page = jsonobject.has("page")?jsonobject.getString("page"):"";
            x = jsonobject.has("x")?jsonobject.getInt("x"):0;
            y = jsonobject.has("y")?jsonobject.getInt("y"):0;
            width = jsonobject.has("width")?jsonobject.getInt("width"):0;
            height = jsonobject.has("height")?jsonobject.getInt("height"):0;
            this.luaFunctionId = luaFunctionId;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAds(String param, int luaFunctionId) {
        decodeAdsParams(param, luaFunctionId);
    }

    public boolean hasAds(int adType,String page){
        return false;
    }

    public void hideAds(int adType){
    }

}
