/*
 * Hosts the Cocos2d-x Lua game on Android and connects Lua scripts to the native side. onCreate
 * stores the activity in the static mActivity and creates one channel-specific ISDK by reflection
 * into sdkInstance. Lifecycle callbacks, payments, ads and login are then forwarded to that SDK.
 * The static methods are called from Lua, and those that answer do so through
 * Cocos2dxLuaJavaBridge.callLuaFunctionWithString with the Lua function id they were given. Static
 * methods that touch mActivity need onCreate to have run first, and every SDK call is skipped
 * while sdkInstance is null.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import cylara.klmmx.sdk.base.ISDK;
import cylara.klmmx.sdk.base.PayParams;
import cylara.klmmx.sdk.config.ChannelConfig;
import cylara.klmmx.utils.EncryptUtils;
import cylara.klmmx.utils.LoginReport;
import cylara.klmmx.utils.PhoneTool;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set on each onCreate and static, so the static Lua entry points can reach the current
	 * activity.
	 */
	protected static AppActivity mActivity;
	/**
	 * Created at most once per process by createSDKInstance; a recreated activity reuses the same
	 * object and only calls init on it again.
	 */
	private static ISDK sdkInstance = null;

	/**
	 * Counts onCreate calls for the life of the process, so a value above 1 means the activity was
	 * created again without the process restarting.
	 */
	public static int createTimes = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		++createTimes ;
		LoginReport.sharedInstance().onLoginReport("Activity", "OnAppLauning_begin_", "", "", "", "", "", "");
		// A second or later creation in the same process sends an extra report, so it can be told
		// apart from a cold launch.
		if (createTimes > 1){
			LoginReport.sharedInstance().onLoginReport("Activity", "OnAppLauning_begin_2", "", "", "", "", "", "");
		}
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The SDK is created and initialised after super.onCreate and after mActivity is set, so
		// init receives the live activity.
		createSDKInstance();
		if(sdkInstance != null) {
			sdkInstance.init(mActivity);
		}
		LoginReport.sharedInstance().onLoginReport("Activity", "OnAppLauning_end_", "", "", "", "", "", "");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(sdkInstance != null) {
			sdkInstance.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(sdkInstance != null) {
			sdkInstance.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The network receiver is unregistered on every stop, and Lua gets no further network
		// callbacks until it calls registerNetworkStatusHandler again. An
		// IllegalArgumentException, thrown when the receiver is not registered, is only printed.
		if (mNetWorkStatusReceiver != null) {
			try {
				mActivity.unregisterReceiver(mNetWorkStatusReceiver);
				mNetWorkStatusReceiver = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The SDK gets onDestroy before the base class tears down and onPostDestroy after it.
		if(sdkInstance != null) {
			sdkInstance.onDestroy();
		}
		super.onDestroy();
		if (sdkInstance !=null)
			sdkInstance.onPostDestroy();
	}

	/**
	 * Does nothing when no SDK was created.
	 */
	public static void exitGame() {
		if (null != sdkInstance){
			sdkInstance.exitGame();
		}
	}

	public static void getRuntimeVersion(int luaFunctionId) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, PhoneTool.getVersionName());
	}
	/**
	 * Reports a fixed set of feature flags, all true, so Lua can check which native hooks exist.
	 * If building the JSON throws, the exception is swallowed and the callback never runs.
	 */
	public static void getRuntimeFeature(int luaFunctionId) {
		try {
			JSONObject result = new JSONObject();
			result.put("bugly",true);
			result.put("buglyex",true);
			result.put("networkStatus",true);
			result.put("deviceInfo",true);
			result.put("umeng",true);
			result.put("curActivity",true);
			result.put("chargeType",true);
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result.toString());
		} catch (JSONException e) {

		}
	}
	public static void getPlatformConfig(int luaFunctionId)
	{
		// The numeric channel id reaches Lua as a decimal string.
		String channelId = String.valueOf(ChannelConfig.getChannelId());
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, channelId);
	}

	public static void getDevicesID(int luaFunctionID){
		String ID = "";
		try {
			// Without the phone permission this is "", so ANDROID_ID is used below.
			ID = PhoneTool.getDeviceIMEI(mActivity);
			Log.i("cocos2d", "device id = " + ID);
			if (ID == null || ID.length() == 0) {
				ID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
				Log.i("cocos2d", "cannot fetch device id, android_id = " + ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("cocos2d", "cannot fetch device id or android_id !!!");
			// The fallback is already an MD5 hex string of the current time, so it is sent without
			// hashing again. Unlike the hashed device id, it changes from call to call.
			ID = getUniqueString();
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, ID);
			return;
		}

		// 计算出md5
		String ret = stringMD5(ID);
		Log.i("cocos2d", "md5: " + ret);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, ret);
	}
	/**
	 * Derives the string from the millisecond clock, so two calls in the same millisecond give the
	 * same result.
	 */
	public static String getUniqueString() {
		long time = System.currentTimeMillis();
		String uniqueStr = EncryptUtils.md5(String.valueOf(time));
		Log.d("AppActivity", "uniquestr = " + uniqueStr + "(@" + time + ")");
		return uniqueStr;
	}
	public static void getDeviceInfo(int luaFunctionId) {
		try {
			JSONObject result = new JSONObject();
			// sdk is the API level string from Build.VERSION.SDK, and model joins manufacturer and
			// model with a dot. On JSONException no callback is made.
			result.put("sdk",android.os.Build.VERSION.SDK);
			result.put("model",android.os.Build.MANUFACTURER + "." + android.os.Build.MODEL);
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result.toString());
		} catch (JSONException e) {

		}
	}

	private native static  boolean nativeIsLandScape();

	private native static  boolean nativeIsDebug();


	/**
	 * Hashes the string's bytes in the platform default charset and returns the digest as
	 * lowercase hex, or null if MD5 is unavailable.
	 */
	public static String stringMD5(String bufferstr) {
		String result = null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] bytes = bufferstr.getBytes();

			// 声明加密及加密方式
			md.update(bytes);

			// 把密文转换成十六进制的字符串形式
			byte tempByte[] = md.digest();
			result = "";
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
			// keeping zero padding. For example, byte 0x0a gives 0x10a, then "10a", then "0a";
			// byte -1 masked to 0xff gives "1ff", then "ff". Sixteen digest bytes give 32
			// characters.
			for (int i = 0; i < tempByte.length; i++)
				result += Integer.toString((tempByte[i] & 0xff) + 0x100, 16).substring(1);
		} catch (java.security.NoSuchAlgorithmException nsae) {
			result = null;
		}

		return result;
	}

	public static void registerNetworkStatusHandler(int luaFunctionId) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Replaces any earlier receiver, so at most one is registered and only the latest Lua
		// function id is called back.
		if (mNetWorkStatusReceiver != null) {
			try {
				mActivity.unregisterReceiver(mNetWorkStatusReceiver);
				mNetWorkStatusReceiver = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		mNetWorkStatusReceiver = new NetWorkStatusReceiver(luaFunctionId);
		mActivity.registerReceiver(mNetWorkStatusReceiver, filter);
	}

	private static class NetWorkStatusReceiver extends BroadcastReceiver {
		private int mLuaFunctionId;

		public NetWorkStatusReceiver(int luaFunctionId) {
			mLuaFunctionId = luaFunctionId;
		}

		@Override
		public void onReceive(final Context context, Intent intent) {
			// onReceive runs on the main thread, so the network query and the Lua callback are
			// moved to the GL thread, where Cocos2d-x runs Lua.
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = connectivityManager.getActiveNetworkInfo();
					JSONObject result = new JSONObject();
					try {
						// With no active network, isConnected is false and the other keys get 0 or
						// "invalid" filler values, so Lua sees the same five keys in both
						// branches.
						if (info == null) {
							result.put("isConnected", false);
							result.put("type", 0);
							result.put("typeName", "invalid");
							result.put("subtype", 0);
							result.put("subtypeName", "invalid");
						} else {
							result.put("isConnected", true);
							result.put("type", info.getType());
							result.put("typeName", info.getTypeName());
							result.put("subtype", info.getSubtype());
							result.put("subtypeName", info.getSubtypeName());
						}
					} catch (JSONException e) {

					}
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunctionId, result.toString());
				}
			});
		}
	}

	/**
	 * Shared by registerNetworkStatusHandler and onStop; it is null while nothing is registered.
	 */
	private static NetWorkStatusReceiver mNetWorkStatusReceiver = null;

	public static void restartApplication() {
		Log.e("", "restarting app");
		// Schedules a one-shot launch of the package's launcher activity 1 ms ahead on the wall
		// clock. It then ends the process with System.exit, so the alarm starts the app in a fresh
		// process.
		int delay = 1;
		Context context = mActivity.getApplicationContext();
		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent restartIntent =
				PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
		System.exit(0);
	}

	public static void onLoginReport(String msg0, String msg1) {
		Log.i("AppActivity", "onLoginReport msg0 = " + msg0 + " msg1 = " + msg1);
		// Only the two given fields are reported; the remaining six are empty.
		LoginReport.sharedInstance().onLoginReport(msg0, msg1, "", "", "", "", "", "");
	}

	public static void getCurrentRunningActivityName(int luaFunctionId) {
		ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		// Names the top activity of the first task returned by getRunningTasks(1).
		String runningActivity =
				am.getRunningTasks(1).get(0).topActivity.getClassName();
		Log.i("runningActivity", "runningActivity = " + runningActivity);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, runningActivity);
	}

	public static void getDeviceIccid(int luaFunctionId) {
		String iccid = PhoneTool.getDeviceIccid(mActivity);
		// A null ICCID becomes "", so Lua always receives a string.
		if (iccid == null)
			iccid = "";
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, iccid);
	}

	public static void buglySetAppVersion(String versionName) {
		// Null values are ignored rather than passed to the crash reporter.
		if(versionName != null) {
			CrashReport.setAppVersion(mActivity, versionName);
		}
	}

	public static void buglySetUserId(String userId) {
		if(userId != null) {
			CrashReport.setUserId(userId);
		}
	}

	public static void initSku(String arg) {
		if(sdkInstance != null) {
			sdkInstance.initSku(arg);
		}
	}

	/**
	 * The raw JSON string and callback id go to the SDK unchanged.
	 */
	public static void pay(String arg,int luaFunctionID) {
		Log.d("AppActivity", "java pay rcv json: " + arg);
		if(sdkInstance != null) {
			sdkInstance.pay(arg,luaFunctionID);
		}
	}

	/**
	 * Copies the Lua arguments into a PayParams. The amount must be an integer string; otherwise
	 * Integer.valueOf throws NumberFormatException before the SDK is reached.
	 */
	public static void doBilling(String orderID,String attach,String productID,String amount,String productName,String productDesc,String callbackUrl,int luaFunctionID) {
		PayParams param = new PayParams();
		param.setOrderID(orderID);
		param.setProductId(productID);
		param.setPrice(Integer.valueOf(amount));
		param.setProductName(productName);
		param.setProductDesc(productDesc);
		param.setPayNotifyUrl(callbackUrl);
		param.setExtension(attach);
		param.setLuaFunctionID(luaFunctionID);

		if (sdkInstance != null) {
			sdkInstance.pay(param);
		}
	}
	public static void onLogicInitFinished() {
		if(sdkInstance != null) {
			sdkInstance.onLogicInitFinished();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(sdkInstance != null) {
			sdkInstance.onActivityResult(requestCode,resultCode,data);
		}
	}

	public void createSDKInstance() {
		if(sdkInstance == null) {
			// For a channel id string C this loads cylara.klmmx.sdk.channels.C.CSDK. The class
			// needs a public no-arg constructor. Any failure is only logged and leaves sdkInstance
			// null.
			String strClassName = "cylara.klmmx.sdk.channels." + ChannelConfig.getChannelIdStr() + "." + ChannelConfig.getChannelIdStr() + "SDK";
			try {
				sdkInstance = (ISDK)Class.forName(strClassName).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static ISDK getSDKInstance() {
		return sdkInstance;
	}

	//--------------------------------------------------------ads--------------------------------------------------------------------
	public static void showAds(String arg,int luaFunctionID) {
		if(sdkInstance != null) {
			Log.d("AppActivity", "java call showAds: " + arg);
			sdkInstance.showAds(arg,luaFunctionID);
		}
	}
	/**
	 * adType is parsed as an integer. The result reaches Lua as "true" or "false", and nothing is
	 * called back when there is no SDK.
	 */
	public static void hasAds(String adType,String page,int luaFunctionId) {
		if(sdkInstance != null) {
			Log.d("AppActivity", "java call hasAds");
			boolean ret = sdkInstance.hasAds(Integer.valueOf(adType),page);
			Log.d("AppActivity", "java call hasAds result is "+ret);
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, String.valueOf(ret));
		}
	}
	public static void hideAds(String adType) {
		if(sdkInstance != null) {
			Log.d("AppActivity", "java call hideAds");
			sdkInstance.hideAds(Integer.valueOf(adType));
		}
	}
	public static void login(String arg,int luaFunctionID) {
		if(sdkInstance != null) {
			sdkInstance.login(arg,luaFunctionID);
		}
	}
	/**
	 * arg is not used.
	 */
	public static void logout(String arg) {
		if(sdkInstance != null) {
			sdkInstance.logout();
		}
	}

	//--------------------------------------------------------ads--------------------------------------------------------------------
	public static void adsSetLevel(String arg) {
		if(sdkInstance != null) {
			// The level must be an integer string, or Integer.valueOf throws.
			sdkInstance.setLevel(Integer.valueOf(arg));
		}
	}

	/**
	 * Returns "" when no SDK exists, and otherwise whatever string the SDK gives for that index.
	 */
	public static String getPayParamsByIndex(int index) {
		if(sdkInstance != null) {
			return sdkInstance.getPayParamsByIndex(index);
		}
		return "";
	}
}
