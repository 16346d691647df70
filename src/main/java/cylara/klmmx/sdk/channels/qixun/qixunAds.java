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

/**
 * Routes numbered show and hide requests to SDKAgent and forwards ad events to the Lua callback on
 * the GL thread.
 */
public class qixunAds extends IAds{
	public qixunAds(){
	}
	
	@Override
	public void init(Activity context) {
		super.init(context);
		// The listener is registered on every init call. Events reach Lua only while luaFunctionId
		// is not -1.
		SDKAgent.setAdListener(new AdListener() {
			@Override
			public void onAdError(AdBase info, String message, Exception exception) {
			}

			@Override
			public void onAdLoadSucceeded(AdBase info) {
				// Lua calls are posted to the GL thread because the Lua state runs there, not on
				// the thread that delivers ad callbacks.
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
				// Runs whether or not a Lua callback is set, so the activity handles regaining
				// focus after every close.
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
		// super.showAds must run first because type, page, x, y, width and height are not set in
		// this class. An unlisted type shows nothing.
		super.showAds(arg, luaFunctionID);
		// 1 banner, 2 native, 3 interstitial, 4 video, 5 gift
		switch (type) {
		case 1:
			showBanner(page);
			break;
		case 2:
			showNative(page, x, y, width, height);
			break;
		case 3:
			showInterstitial(page);
			break;
		case 4:
			showVideo(page);
			break;
		case 5:
			showGift(page);
			break;
		}
	}

	private void showBanner(String cpid) {
		SDKAgent.showBanner((Activity)mActivity, cpid);
		Log.d("qixunAds", "================ SDKAgent showBanner called");
	}
	
	private void showNative(String cpid, int x, int y, int width, int height) {
		boolean bHasNative = SDKAgent.hasNative(cpid);
		// When no native ad is ready for the page, nothing is shown and no callback fires.
		if (bHasNative) {
			float density = PhoneTool.getDensity(mActivity);
			// Only the size is scaled by density; x and y go through unscaled, and y is moved down
			// by 70. For example, width 300 and y 100 at density 2.0 become width 600 and y 170.
			SDKAgent.showNative((Activity)mActivity, (int)(width*density), (int)(height*density), x, y + 70, cpid);
			Log.d("qixunAds", "================ SDKAgent showNative called, w="+width+", h="+height+", x="+x+", y="+y+", page="+cpid);
		}
	}
	
	private void showInterstitial(String cpid) {
		boolean bHasInterstitial = SDKAgent.hasInterstitial(cpid);
		if (bHasInterstitial) {
			SDKAgent.showInterstitial(cpid);
			Log.d("qixunAds", "================ SDKAgent showInterstitial called");
		}
	}
	
	private void showVideo(String cpid) {
		Log.d("qixunAds", "================ SDKAgent hasVideo calling...");
		boolean bHasVideo = SDKAgent.hasVideo(cpid);
		if (bHasVideo) {
			SDKAgent.showVideo(cpid);
			Log.d("qixunAds", "================ SDKAgent showVideo called");
		}
	}
	
	private void showGift(String cpid) {
		Log.d("qixunAds", "================ SDKAgent hasInterstitialGift calling...");
		boolean bHasInterstitialGift = SDKAgent.hasInterstitialGift(cpid);
		if (bHasInterstitialGift) {
			SDKAgent.showInterstitialGift(cpid);
			Log.d("qixunAds", "================ SDKAgent showInterstitialGift called");
		}
	}

	@Override
	public boolean hasAds(int type, String cpid) {
		boolean bRet = false;
		// Only types 4 and 5 are checked; any other type returns false.
		switch (type){
		case 5:
			bRet = SDKAgent.hasInterstitialGift(cpid);
			Log.d("qixunAds", "================ SDKAgent hasInterstitialGift called, ret = " + bRet);
			break;
		case 4:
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
		// Only types 1 to 3 can be hidden; video and gift types are ignored here.
		switch (type){
		case 1:
			SDKAgent.hideBanner((Activity)mActivity);
			break;
		case 2:
			SDKAgent.hideNative((Activity)mActivity);
			break;
		case 3:
			SDKAgent.hideInterstitial((Activity)mActivity);
			break;
		}
	}
	
	/**
	 * Shows the "home" interstitial without first checking that one is available.
	 */
	public void showStartupInterstitial() {
		Log.d("qixunAds", "================ showStartupInterstitial， SDKAgent showInterstitial called");
		SDKAgent.showInterstitial("home");
	}

}
