/*
 * Background task that sends a login token to the verify URL in the current SDK's login parameters
 * and hands the server's reply back to that SDK. doInBackground does the HTTP GET off the main
 * thread, and onPostExecute passes the result to onAuthResult. The SDK's loginParam must already
 * be set, as decodeLoginParam does.
 */
package cylara.klmmx.sdk.base;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;

import cylara.klmmx.sdk.config.ChannelConfig;
import cylara.klmmx.utils.EncryptUtils;
import cylara.klmmx.utils.HttpUtils;

public class AuthTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String token = params[0];

        ISDK sdkObj = AppActivity.getSDKInstance();
        if (sdkObj == null) {
            return "";
        }
        Log.d("qixunSDK", "================ begin verify login from server...");
        Map<String, String> args = new HashMap<String, String>();
        args.put("channelId",String.valueOf(ChannelConfig.getChannelId())); // 平台id
        args.put("token",token);

        StringBuilder sBuilder = new StringBuilder();
        // The signed text joins the pairs with no separator, so channel 7 and token abc give
        // channelId=7token=abc, which is then hashed and lowercased.
        sBuilder.append("channelId=").append(ChannelConfig.getChannelId())
                .append("token=").append(token);
        String sign = EncryptUtils.md5(sBuilder.toString()).toLowerCase();
        args.put("sign", sign);

        String data = HttpUtils.httpGet(sdkObj.loginParam.getVerifyUrl(), args);
        Log.d("qixunSDK", "================ verify login result: " + data);
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        ISDK sdkObj = AppActivity.getSDKInstance();
        if (sdkObj == null) {
            return;
        }
        sdkObj.onAuthResult(s);
    }
}
