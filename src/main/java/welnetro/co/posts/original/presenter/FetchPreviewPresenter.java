/*
 * Requests an Open Graph link preview for the URL held in AppConstants.OPENGRAPH_URL, so callers
 * must set that static field before calling fetchPreviewFromUrl. The stored access token goes into
 * an Authorization header, AppConstants.SOURCE picks between the Mongo and default endpoints on
 * HOST_NODE, and Retrofit's enqueue runs the request asynchronously. Both branches empty the
 * shared AppConstants.previewImagesList when any HTTP response arrives and then pass the raw
 * response to the handler. Transport failures are logged and forwarded instead, leaving the list
 * untouched.
 */
package welnetro.co.posts.original.presenter;

import android.util.Log;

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
import welnetro.co.posts.original.model.OpengraphPreviewResponseBean;
import welnetro.co.posts.original.model.OpengraphPreviewResponseBeanMongo;

public class FetchPreviewPresenter {

    public void fetchPreviewFromUrl(final ApiResponseHandler responseHandler) {
        Map<String, String> header = new HashMap<>();
        // The header value is built from the token stored under ACCESSTOKEN; the literal passed as
        // the second argument is the default handed to getPreferences.
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        // source "M" selects the Mongo endpoints
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // Retrofit calls onResponse for every HTTP reply, error statuses included, so the
            // handler must check the status itself; only transport or parsing errors reach
            // onFailure.
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getPreviewDataMongo(header, AppConstants.OPENGRAPH_URL).enqueue(new Callback<OpengraphPreviewResponseBeanMongo>() {
                @Override
                public void onResponse(Call<OpengraphPreviewResponseBeanMongo> call, Response<OpengraphPreviewResponseBeanMongo> response) {
                    // The list is emptied before the handler runs so the handler sees it empty; on
                    // failure the previous entries are kept.
                    if (AppConstants.previewImagesList.size() > 0)
                        AppConstants.previewImagesList.clear();
                    responseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<OpengraphPreviewResponseBeanMongo> call, Throwable t) {
                    // String.valueOf avoids handing a null message to Log.e, logging the text
                    // "null" instead.
                    Log.e("FetchPreviewPresenter", String.valueOf(t.getMessage()));
                    responseHandler.onApiFailure(t);
                }
            });
        } else {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getPreviewData(header, AppConstants.OPENGRAPH_URL).enqueue(new Callback<OpengraphPreviewResponseBean>() {
                @Override
                public void onResponse(Call<OpengraphPreviewResponseBean> call, Response<OpengraphPreviewResponseBean> response) {
                    if (AppConstants.previewImagesList.size() > 0)
                        AppConstants.previewImagesList.clear();
                    responseHandler.onApiSuccess(response);
                }

                @Override
                public void onFailure(Call<OpengraphPreviewResponseBean> call, Throwable t) {
                    Log.e("FetchPreviewPresenter", String.valueOf(t.getMessage()));
                    responseHandler.onApiFailure(t);
                }
            });
        }


    }
}
