/*
 * Fetches the list of plans from the HOST_NODE service without blocking and relays the outcome to
 * an ApiResponseHandler. The presenter keeps no state, so one instance can serve any number of
 * calls.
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
import welnetro.co.membership.model.PlansListResponseBean;

public class GetPlansPresenter {

    public void getPlans(final ApiResponseHandler apiResponseHandler) {
        Map<String, String> headers = new HashMap<>();
        // The access token is read from shared preferences on every call, so a token stored after
        // login is sent without recreating the presenter.
        headers.put("Authorization", " Bearer " +
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().
                initWebServiceCall(AppConstants.HOST_NODE).
                getPlansList(headers).
                enqueue(new Callback<PlansListResponseBean>() {
                    @Override
                    public void onResponse(Call<PlansListResponseBean> call, Response<PlansListResponseBean> response) {
                        // Retrofit calls onResponse for every HTTP reply, error statuses included,
                        // so the handler must check isSuccessful and the body itself.
                        apiResponseHandler.onApiSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<PlansListResponseBean> call, Throwable t) {
                        apiResponseHandler.onApiFailure(t);
                    }
                });
    }
}
