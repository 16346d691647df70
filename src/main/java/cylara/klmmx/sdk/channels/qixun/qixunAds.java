/*
 * Bridges an ad SDK, SDKAgent, to a Cocos2d-x Lua game. init registers one listener: load, show,
 * close and reward events are posted to the GL thread and sent to the Lua function in
 * luaFunctionId as a plain event-name string. The other events at most log or defer to the
 * AdListener base methods. showAds, hasAds and hideAds route each request by ad type to the
 * matching SDKAgent call with a placement id. The native, interstitial, video and gift helpers
 * check availability first and do nothing when no ad is ready.
 */
package cylara.klmmx.sdk.channels.qixun;

import android.app.Activity;
import android.util.Log;

import com.gameone.one.AdListener;
import com.gameone.one.SDKAgent;
import com.gameone.one.data.AdBase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import cylara.klmmx.sdk.base.IAds;
import cylara.klmmx.utils.PhoneTool;

public class qixunAds extends IAds{
	public qixunAds(){
	}
	
	@Override
	public void init(Activity context) {
		super.init(context);
		SDKAgent.setAdListener(new AdListener() {
			@Override
			public void onAdError(AdBase info, String message, Exception exception) {
			}

			@Override
			public void onAdLoadSucceeded(AdBase info) {
				// A luaFunctionId of -1 means no Lua callback is set, so the event is dropped. The
				// call itself is posted to the GL thread because the Cocos2d-x Lua state is driven
				// from that thread.
				if (luaFunctionId != -1) {
					((AppActivity)mActivity).runOnGLThread(new Runnable() {
						@Override
						public void run(){
							Log.d("qixunAds", "================ onAdLoadSucceeded");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "onAdLoadSucceeded");
						}
					});
				}
			}

			@Override
			public void onAdNoFound(AdBase info) {
				Log.d("qixunAds", "================ onAdNoFound");
			}

			@Override
			public void onAdShow(AdBase info){
				super.onAdShow(info);
				if (luaFunctionId != -1) {
					((AppActivity)mActivity).runOnGLThread(new Runnable() {
						@Override
						public void run(){
							Log.d("qixunAds", "================ onAdShow");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "onAdShow");
						}
					});
				}
			}
			
			@Override
			public void onAdView(AdBase info) {
				super.onAdView(info);
			}
			
			@Override
			public void onAdClicked(AdBase info) {
				super.onAdClicked(info);
			}
			
			@Override
			public void onAdViewEnd(AdBase info) {
				super.onAdViewEnd(info);
			}
			
			@Override
			public void onAdClosed(AdBase info) {
				super.onAdClosed(info);
				if (luaFunctionId != -1) {
					((AppActivity)mActivity).runOnGLThread(new Runnable() {
						@Override
						public void run(){
							Log.d("qixunAds", "================ onAdClosed");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "onAdClosed");
						}
					});
				}
				// This runs right after the Lua notification is queued, not after Lua has handled
				// it, and on whatever thread the SDK uses for this callback.
				mActivity.onWindowFocusChanged(true);
			}
			
			@Override
			public void onRewarded(AdBase info) {
				super.onRewarded(info);
				if (luaFunctionId != -1) {
					((AppActivity)mActivity).runOnGLThread(new Runnable() {
						@Override
						public void run(){
							Log.d("qixunAds", "================ onRewarded");
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "onRewarded");
						}
					});
				}
			}
		});
	}

	@Override
	public void showAds(String arg, int luaFunctionID) {
		super.showAds(arg, luaFunctionID);
		// type, page, x, y, width and height are inherited fields, read after super.showAds has
		// handled arg. page is passed as the placement id, and a type not listed shows nothing.
		switch (type) {
		case AD_TYPE_BANNER:
			showBanner(page);
			break;
		case AD_TYPE_NATIVE:
			showNative(page, x, y, width, height);
			break;
		case AD_TYPE_INTERSTITIAL:
			showInterstitial(page);
			break;
		case AD_TYPE_VIDEO:
			showVideo(page);
			break;
		case AD_TYPE_GIFT:
			showGift(page);
			break;
		}
	}

	private void showBanner(String cpid) {
		SDKAgent.showBanner(mActivity, cpid);
		Log.d("qixunAds", "================ SDKAgent showBanner called");
	}
	
	private void showNative(String cpid, int x, int y, int width, int height) {
		if (SDKAgent.hasNative(cpid)) {
			float density = PhoneTool.getDensity(mActivity);
			// Width and height are multiplied by screen density and truncated, but x and y are not
			// scaled, and y is shifted by 70. For example, width 101 at density 1.5 becomes 151
			// and y 100 becomes 170.
			SDKAgent.showNative(mActivity, (int)(width*density), (int)(height*density), x, y + 70, cpid);
			Log.d("qixunAds", "================ SDKAgent showNative called, w="+width+", h="+height+", x="+x+", y="+y+", page="+cpid);
		}
	}
	
	private void showInterstitial(String cpid) {
		if (SDKAgent.hasInterstitial(cpid)) {
			SDKAgent.showInterstitial(cpid);
			Log.d("qixunAds", "================ SDKAgent showInterstitial called");
		}
	}
	
	private void showVideo(String cpid) {
		Log.d("qixunAds", "================ SDKAgent hasVideo calling...");
		if (SDKAgent.hasVideo(cpid)) {
			SDKAgent.showVideo(cpid);
			Log.d("qixunAds", "================ SDKAgent showVideo called");
		}
	}
	
	private void showGift(String cpid) {
		Log.d("qixunAds", "================ SDKAgent hasInterstitialGift calling...");
		if (SDKAgent.hasInterstitialGift(cpid)) {
			SDKAgent.showInterstitialGift(cpid);
			Log.d("qixunAds", "================ SDKAgent showInterstitialGift called");
		}
	}

	@Override
	public boolean hasAds(int type, String cpid) {
		boolean bRet = false;
		// Only video and gift are checked; any other type returns false.
		switch (type){
		case AD_TYPE_GIFT:
			bRet = SDKAgent.hasInterstitialGift(cpid);
			Log.d("qixunAds", "================ SDKAgent hasInterstitialGift called, ret = " + bRet);
			break;
		case AD_TYPE_VIDEO:
			bRet = SDKAgent.hasVideo(cpid);
			Log.d("qixunAds", "================ SDKAgent hasVideo called, ret = " + bRet);
			break;
		}
		return bRet;
	}

	@Override
	public void hideAds(int type) {
		super.hideAds(type);
		Log.d("qixunAds", "================ SDKAgent hideAds called, type="+type);
		// Only banner, native and interstitial can be hidden; video and gift are ignored here.
		switch (type){
		case AD_TYPE_BANNER:
			SDKAgent.hideBanner(mActivity);
			break;
		case AD_TYPE_NATIVE:
			SDKAgent.hideNative(mActivity);
			break;
		case AD_TYPE_INTERSTITIAL:
			SDKAgent.hideInterstitial(mActivity);
			break;
		}
	}
	
	/**
	 * Uses the fixed placement "home" and, unlike showInterstitial, skips the hasInterstitial
	 * check. qixunSDK.init calls it once at startup.
	 */
	public void showStartupInterstitial() {
		Log.d("qixunAds", "================ showStartupInterstitial， SDKAgent showInterstitial called");
		SDKAgent.showInterstitial("home");
	}

}
