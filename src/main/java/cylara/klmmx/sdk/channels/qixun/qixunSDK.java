/*
 * Wires the game's platform calls to SDKAgent, Facebook login and the qixun ads and payment
 * classes. init creates and starts qixunAds, starts SDKAgent, registers the Facebook login
 * callback on a CallbackManager and shows one startup interstitial. initSku creates qixunPay if it
 * is missing. A Facebook login result comes back through onActivityResult into callbackMgr, and a
 * success sends the access token to an AuthTask. onAuthResult posts a result string to Lua on the
 * GL thread. Lifecycle calls go to SDKAgent, and bInitialized gates teardown.
 */
package cylara.klmmx.sdk.channels.qixun;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gameone.one.ExitListener;
import com.gameone.one.SDKAgent;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import cylara.klmmx.sdk.base.AuthTask;
import cylara.klmmx.sdk.base.ISDK;

public class qixunSDK extends ISDK {
	private CallbackManager callbackMgr = null;
	private boolean hasShowStartupAd = false;
	private boolean bInitialized = false;

	public qixunSDK() {

	}
	
	@Override
	public void init(Activity context) {
		mActivity = context;
		if (adsInstance == null) {
			adsInstance = new qixunAds();
		}
		adsInstance.init(mActivity);
		
		SDKAgent.setUmengAnalyticsType(1);
		SDKAgent.onCreate(context);
		bInitialized = true;

		callbackMgr = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackMgr, new FacebookCallback<LoginResult>(){
			@Override
			public void onSuccess(LoginResult loginResult) {     		 
				Log.d("qixunSDK", "================ login success");
				AccessToken accessToken = loginResult.getAccessToken();
				String token = accessToken.getToken();
				AuthTask myAuth = new AuthTask();
				myAuth.execute(token);
			}

			@Override
			public void onCancel() {                
				Log.d("qixunSDK", "================ login cancel");
			}

			@Override
			public void onError(FacebookException exception) {
				Log.d("qixunSDK", "================ login error: "+exception.toString());
				// Only an authorization error while a token exists triggers a logout, so the next
				// login starts without that session. Other errors are only logged.
				if (exception instanceof FacebookAuthorizationException) {
					if (AccessToken.getCurrentAccessToken() != null) {
						LoginManager.getInstance().logOut();
						Log.d("qixunSDK", "================ logout called on init error");
					}
				}
			}
		});
		
		// hasShowStartupAd limits the startup interstitial to the first init on this instance. The
		// cast holds when this method created adsInstance.
		if (!hasShowStartupAd && adsInstance != null) {
			Log.d("qixunSDK", "================ ad at startup");
			((qixunAds)adsInstance).showStartupInterstitial();
			hasShowStartupAd = true;
		}
	}
	
	@Override
	public void login(String arg, int luaFunctionId) {
		super.login(arg, luaFunctionId);
		decodeLoginParam(arg, luaFunctionId);
	
    	LoginManager loginManager = LoginManager.getInstance();
    	loginManager.setDefaultAudience(loginManager.getDefaultAudience());
    	loginManager.setLoginBehavior(loginManager.getLoginBehavior());
        // The outcome arrives later in the callback registered in init, once onActivityResult
        // forwards the result to callbackMgr.
        loginManager.logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
        Log.d("qixunSDK", "================ login called");
	}
	
	@Override
	public void logout() {
		super.logout();
		 if (AccessToken.getCurrentAccessToken() != null) {
	         LoginManager.getInstance().logOut();
	         Log.d("qixunSDK", "================ logout called");
	     }
	}
	
	@Override
	public void onAuthResult(final String result) {
		super.onAuthResult(result);
		((AppActivity)mActivity).runOnGLThread(new Runnable() {
			@Override
			public void run(){
				// The result string goes to Lua unchanged.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginParam.getCallbackFunctionId(), result);
			}
		});
	}
	
	@Override
	public void onPayVerifyResult(String strResult) {
		super.onPayVerifyResult(strResult);
	}
	
	@Override
    public void initSku(final String skuInitData) {
        super.initSku(skuInitData);   
        if (payInstance == null) {
        	payInstance = new qixunPay();
        }
        payInstance.initSku(skuInitData);
        // initSku runs before init because qixunPay.init passes the stored SKU list to the billing
        // helper. Each call runs init again on the same instance.
        payInstance.init(mActivity);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both null checks cover results that arrive before initSku or init has created these
		// objects.
		if (payInstance != null) {
			payInstance.onActivityResult(requestCode, resultCode, data);
		}
		if (callbackMgr != null) {
			callbackMgr.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SDKAgent.onResume(mActivity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SDKAgent.onPause(mActivity);
	}
	
	@Override
	public void onDestroy() {
		// SDKAgent is shut down only if init ran, and before the base class's own teardown.
		if (bInitialized) {
			SDKAgent.onDestroy(mActivity);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPostDestroy() {
		super.onPostDestroy();
		// The flag is cleared in either case, so a second call does nothing.
		if (bInitialized && payInstance != null) {
			payInstance.unInit();
		}
		bInitialized = false;
	}
	
	@Override
	public void exitGame(){
		super.exitGame();
		SDKAgent.showExit(mActivity, new ExitListener() {
			@Override
			public void onExit() {
				// onExit shuts down the SDK, finishes the activity and then ends the process with
				// System.exit(0). onNo leaves the game running.
				SDKAgent.exit(mActivity);
				mActivity.finish();
				System.exit(0);
			}
			
			@Override
			public void onNo() {
			}
		});
	}

	@Override 
	public void setLevel(int lv) {
		super.setLevel(lv);
		SDKAgent.setLevel(lv);
		Log.d("qixunSDK", "================ setLevel called [lv = "+lv+"]");
	}

}
