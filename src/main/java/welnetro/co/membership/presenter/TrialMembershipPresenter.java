/*
 * Asks the HOST_NODE service to activate a trial for the given membership id, sending the bearer
 * token from shared preferences. The typed CommonResponseBean response or the failure goes to the
 * caller's handler. The call is queued asynchronously, so activateTrial returns before any
 * callback fires.
 */
package welnetro.co.membership.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

public class TrialMembershipPresenter {

    public void activateTrial(final ApiResponseHandler apiResponseHandler, String membershipId){
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", " Bearer " +
                SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        Utilities.getInstance().
                initWebServiceCall(AppConstants.HOST_NODE).
                activateTrial(membershipId, headers).
                enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        // Reached for any HTTP reply, including error codes, so the handler has to
                        // inspect the status before trusting the body.
                        apiResponseHandler.onApiSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        // Reached when no HTTP reply was obtained or it could not be processed,
                        // such as on a network error.
                        apiResponseHandler.onApiFailure(t);
                    }
                });
    }


}
