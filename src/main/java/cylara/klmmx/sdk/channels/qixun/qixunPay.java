/*
 * Connects purchase requests to Google Play billing through GooglePlayBillingUtil. initSku stores
 * the SKU list that init hands to the billing helper, so initSku must come first. A finished
 * purchase starts a PayVerifyTask, whose result is mapped to code 1 or 2 for onPayResult.
 */
package cylara.klmmx.sdk.channels.qixun;

import android.app.Activity;
import android.content.Intent;

import com.common.util.GooglePlayBillingUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cylara.klmmx.sdk.base.IPay;
import cylara.klmmx.sdk.base.PayParams;
import cylara.klmmx.sdk.base.PayVerifyTask;

public class qixunPay extends IPay{
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	private String skuList = "";
	private boolean bInitialized = false;
	
	public qixunPay(){
		
	}
	
	@Override
	public void initSku(String arg){
		super.initSku(arg);
		skuList = arg;
	}
	
	@Override
	public void init(Activity context) {
		super.init(context);
		GooglePlayBillingUtil.getInstance().init(mActivity, base64EncodedPublicKey, skuList, 
				new GooglePlayBillingUtil.PurchaseFinishedListener() {
					@Override
					public void paySuccess(String productId) {
						PayVerifyTask payverifytask = new PayVerifyTask();
                        payverifytask.execute(new String[] { "0" });
					}
				});
		bInitialized = true;
	}
	
	@Override
	public void onPayVerifyResult(String strResult) {
		// A null result counts as failure (2).
		if (strResult == null) {
			onPayResult(2);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			int retCode = jsonObject.getInt("retcode");
			// retcode 0 maps to 1 and any other value to 2, so {"retcode":3} gives 2. A body that
			// is not JSON or lacks retcode ends in the catch, and no result is reported.
			onPayResult((retCode == 0) ? 1 : 2);
		} catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void pay(String arg, int luaFunctionID) {
		decodePayParams(arg,luaFunctionID);
		GooglePlayBillingUtil.getInstance().callLaunchPurchaseFlow(curPayParams.getProductId());
	}
	
	@Override
	public void pay(PayParams data) {
		super.pay(data);
		curPayParams = data;
		GooglePlayBillingUtil.getInstance().callLaunchPurchaseFlow(curPayParams.getProductId());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlayBillingUtil.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void unInit() {
		super.unInit();
		// The flag makes unInit a no-op before init or when repeated. Teardown errors are printed,
		// and the flag is still cleared.
		if (bInitialized) {
			try {
				GooglePlayBillingUtil.getInstance().onDestroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bInitialized = false;
		}
	}
}
