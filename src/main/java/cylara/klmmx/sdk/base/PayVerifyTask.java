/*
 * Background task that passes a purchase result through the native procPayResult, sends the
 * resulting bytes as the str argument to the current pay params' verify URL, and hands the reply
 * to the shared payment instance's onPayVerifyResult. ISDK.payInstance and its curPayParams must
 * be set before execute.
 */
package cylara.klmmx.sdk.base;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;

import cylara.klmmx.utils.HttpUtils;

public class PayVerifyTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... arg0) {
		String buyResult = arg0[0];
		String data = "";

		ISDK sdkObj = AppActivity.getSDKInstance();
		if (sdkObj == null) {
			return data;
		}
		Log.d("qixunSDK", "================ begin verify pay from server...");
		Map<String, String> args = new HashMap<String, String>();

		byte[] retByte = procPayResult(buyResult);

		// 将字节按无符号值逐个转换为字符
		int[] fixIntArray = new int[retByte.length];
		StringBuilder ret = new StringBuilder();
		for ( int i=0;i<retByte.length ;i++ ) {
			// For example, byte -1 becomes 255, so char 255 is appended instead of the
			// sign-extended 0xFFFF.
			fixIntArray[i] = retByte[i]&0xff;
			ret.append(( char)fixIntArray[i]);
		}
		args.put("str",ret.toString());

		data = HttpUtils.httpGet(ISDK.payInstance.curPayParams.getPayVerifyUrl(), args);
		Log.d("qixunSDK", "================ verify pay result: " + data);
		return data;
	}

	@Override
	protected void onPostExecute(String s) {
		ISDK sdkObj = AppActivity.getSDKInstance();
		if (sdkObj != null) {
			ISDK.payInstance.onPayVerifyResult(s);
		}
	}

	public native static byte[] procPayResult(String payResult);

}
