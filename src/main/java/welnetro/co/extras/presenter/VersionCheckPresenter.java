/*
 * Sends a DeviceTokenRequestBean to the checkAppVersion endpoint at a fixed base URL, with no
 * authorization or client headers, and passes on the outcome. The two overloads differ only in the
 * handler type: the second returns a caller-supplied object along with any HTTP reply.
 */
package welnetro.co.extras.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.extras.model.DeviceTokenRequestBean;
import welnetro.co.extras.model.VersionCheckResponseBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;

public class VersionCheckPresenter {

    public void checkVersion(final ApiResponseHandler responseHandler, DeviceTokenRequestBean deviceTokenRequestBean) {


        Call<VersionCheckResponseBean> versionCheck = Utilities.getInstance().initWebServiceCall("https://rest.app.example/v2/")
                .checkAppVersion(deviceTokenRequestBean);
        versionCheck.enqueue(new Callback<VersionCheckResponseBean>() {
            @Override
            public void onResponse(Call<VersionCheckResponseBean> call, Response<VersionCheckResponseBean> response) {

                // Error statuses also arrive here, so the handler must check isSuccessful.
                responseHandler.onApiSuccess(response);

            }

            @Override
            public void onFailure(Call<VersionCheckResponseBean> call, Throwable t) {

                responseHandler.onApiFailure(t);

            }
        });

    }

    /**
     * bundle is passed unchanged to onApiSuccess so the caller can pick up its own context again;
     * a transport failure reaches onApiFailure without it.
     */
    public void checkVersion(final ApiResponseHandlerWithRequest responseHandler, DeviceTokenRequestBean deviceTokenRequestBean, final Object bundle) {


        Call<VersionCheckResponseBean> versionCheck = Utilities.getInstance().initWebServiceCall("https://rest.app.example/v2/")
                .checkAppVersion(deviceTokenRequestBean);
        versionCheck.enqueue(new Callback<VersionCheckResponseBean>() {
            @Override
            public void onResponse(Call<VersionCheckResponseBean> call, Response<VersionCheckResponseBean> response) {

                responseHandler.onApiSuccess(response, bundle);

            }

            @Override
            public void onFailure(Call<VersionCheckResponseBean> call, Throwable t) {

                responseHandler.onApiFailure(t);

            }
        });

    }

}
