/*
 * Success/failure callback; success passes the Response plus one extra Object.
 */
package welnetro.co.interfc;

import retrofit2.Response;

public interface ApiResponseHandlerWithRequest {
    void onApiSuccess(Response response, Object obj);
    void onApiFailure(Throwable t);
}
