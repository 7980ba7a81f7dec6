/*
 * Receives the TikTok open API's callback after a share and reports the outcome to the user.
 * handleIntent routes the incoming Intent to onResp or onErrorIntent on this activity. A response
 * of type 4 is read as a Share.Response and its error code is mapped to a toast. The app is then
 * restarted at SplashScreenActivity on a fresh task.
 */
package welnetro.co.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import welnetro.co.R;
import welnetro.co.SplashScreenActivity;
import welnetro.co.extras.utils.Utilities;

public class TikTokEntryActivity extends Activity implements TikTokApiEventHandler {

	TiktokOpenApi ttOpenApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pass the incoming Intent to the TikTok open API so the share response is delivered to this handler.
		ttOpenApi = TikTokOpenApiFactory.create(this);
		ttOpenApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Responses of any other type are ignored, and the activity stays open without a toast.
		if (baseResp.getType() == 4) {

			Share.Response response = (Share.Response) baseResp;

			// A code of 0 counts as success. Codes from -1 to -5 each pick their own message, and
			// any other code falls back to the same message as -1.
			if (response.errorCode == 0) {
				Utilities.getInstance().showToast(this, getString(R.string.txtTikTokSuccess));
			} else if (response.errorCode == -1) {
				Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
			} else if (response.errorCode == -2) {
				Utilities.getInstance().showToast(this, getString(R.string.txtTikTokCancelledError));
			} else if (response.errorCode == -3) {
				Utilities.getInstance().showToast(this, getString(R.string.txtTikTokSendError));
			} else if (response.errorCode == -4) {
				Utilities.getInstance().showToast(this, getString(R.string.txtTikTokAuthError));
			} else if (response.errorCode == -5) {
				Utilities.getInstance().showToast(this, getString(R.string.txtTikTokMediaError));
			} else {
				Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
			}

			Intent homeIntent = new Intent(this, SplashScreenActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the existing back stack, so Back cannot
			// return to this handler or to the screen that started the share.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeIntent);
			this.finish();
		}
	}

	@Override
	public void onErrorIntent(Intent intent) {
		// Unlike onResp, this path does not finish the activity or move to the splash screen.
		Toast.makeText(this, "Intent error", Toast.LENGTH_LONG).show();
	}

}
