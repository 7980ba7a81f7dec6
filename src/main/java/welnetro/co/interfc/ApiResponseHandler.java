/*
 * Callback contract: a Retrofit Response on success, a Throwable on failure.
 */
package welnetro.co.interfc;

import retrofit2.Response;

public interface ApiResponseHandler {
    void onApiSuccess(Response response);
    void onApiFailure(Throwable t);
}
