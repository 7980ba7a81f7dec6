/*
 * Asks a separate media service for metadata about one video medium, using a fixed base URL
 * instead of HOST_NODE. It sends the stored access token and hands the asynchronous result to an
 * ApiResponseHandler.
 */
package welnetro.co.posts.original.presenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.posts.original.model.UploadMediaRequestBean;
import welnetro.co.posts.original.model.VideoMetadataResponseBean;

public class VideoMetaDataPresenter {
    /**
     * Takes a single Medium entry rather than the whole UploadMediaRequestBean, so the caller
     * chooses which item to query. There is no SOURCE branch, and every HTTP reply, error statuses
     * included, goes to onApiSuccess.
     */
    public void getVideoMetaData(UploadMediaRequestBean.Medium requestBean, final ApiResponseHandler responseHandler) {

        Map<String, String> params = new HashMap<>();
        params.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        Utilities.getInstance().initWebServiceCall("https://mediaapi.scheduler.example").getVideoMetaData(params, requestBean).enqueue(new Callback<VideoMetadataResponseBean>() {
            @Override
            public void onResponse(Call<VideoMetadataResponseBean> call, Response<VideoMetadataResponseBean> response) {
                responseHandler.onApiSuccess(response);
            }

            @Override
            public void onFailure(Call<VideoMetadataResponseBean> call, Throwable t) {
                responseHandler.onApiFailure(t);
            }
        });
    }

}
