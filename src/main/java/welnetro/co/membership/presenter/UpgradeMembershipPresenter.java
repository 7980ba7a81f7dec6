/*
 * Requests a payment URL for the given membership id from the HOST_NODE service. The raw
 * PaymentUrlBean response, or the failure, is passed to the caller's handler. Client-side
 * membership state is not changed here; what happens next is decided by whoever handles the
 * response.
 */
package welnetro.co.membership.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.membership.model.PaymentUrlBean;

public class UpgradeMembershipPresenter {

    public void upgradeMembership(final ApiResponseHandler apiResponseHandler, String membershipId){
        // Headers are rebuilt on each call, so the latest stored access token is the one sent.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " +
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().
                initWebServiceCall(AppConstants.HOST_NODE).
                getPaymentUrl(membershipId, headers).
                enqueue(new Callback<PaymentUrlBean>() {
                    @Override
                    public void onResponse(Call<PaymentUrlBean> call, Response<PaymentUrlBean> response) {
                        // Non-2xx replies also arrive here, so handlers must check isSuccessful
                        // before using the body.
                        apiResponseHandler.onApiSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<PaymentUrlBean> call, Throwable t) {
                        apiResponseHandler.onApiFailure(t);
                    }
                });
    }
}
