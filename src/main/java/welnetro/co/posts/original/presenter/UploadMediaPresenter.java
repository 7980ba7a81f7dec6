/*
 * Uploads the media in an UploadMediaRequestBean to HOST_NODE with the stored access token,
 * choosing the Mongo or the default upload endpoint from AppConstants.SOURCE. The call is
 * asynchronous. The response for any HTTP status reaches onApiSuccess, and only transport or
 * parsing errors reach onApiFailure.
 */
package welnetro.co.posts.original.presenter;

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
import welnetro.co.posts.original.model.UploadImageResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBeanMongo;
import welnetro.co.posts.original.model.UploadMediaRequestBean;

public class UploadMediaPresenter {
    /**
     * The two branches decode into different response types, so a handler has to check the body's
     * type, or know SOURCE, before reading the result.
     */
    public void uploadFileAndFetchMediaId(UploadMediaRequestBean requestBean, final ApiResponseHandler responseHandler) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // The Mongo upload is used only when checkNullity reports false for SOURCE and SOURCE
        // equals "M" ignoring case; every other value, null included if checkNullity flags it,
        // takes the default upload.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).uploadMediaMongo(params, requestBean).enqueue(new Callback<UploadImageResponseBeanMongo>() {
                @Override
                public void onResponse(Call<UploadImageResponseBeanMongo> call, Response<UploadImageResponseBeanMongo> response) {
                    responseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<UploadImageResponseBeanMongo> call, Throwable t) {
                    responseHandler.onApiFailure(t);
                }
            });
        } else {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).uploadMedia(params, requestBean).enqueue(new Callback<UploadImageResponseBean>() {
                @Override
                public void onResponse(Call<UploadImageResponseBean> call, Response<UploadImageResponseBean> response) {
                    responseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<UploadImageResponseBean> call, Throwable t) {
                    responseHandler.onApiFailure(t);
                }
            });
        }

    }
}
