/*
 * Adds one key and value to the given HttpParams, changing that object in place, then returns a
 * new, empty ApiRequest builder.
 */
package request;

import com.lzy.okgo.model.HttpParams;
import com.u8.peranyo.common.ApiRequest;

/**
 * Puts one more parameter into a request's params and starts its builder; the caller then sets
 * the builder's url, method, params, responseType and callback.
 */
public final class ParamsHelper {

    private ParamsHelper() {
    }

    public static ApiRequest.ApiRequestBuilder putAndCreateRequest(HttpParams params, String key, String value,
            boolean... isReplace) {
        // isReplace is passed on unchanged, so HttpParams decides whether the key replaces an
        // earlier value.
        params.put(key, value, isReplace);
        return new ApiRequest.ApiRequestBuilder();
    }
}
