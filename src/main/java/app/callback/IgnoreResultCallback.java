/*
 * Request callback whose outcomes change nothing on screen: failures and replies are both dropped.
 */
package app.callback;

import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.net.ApiCallback;

public final class IgnoreResultCallback implements ApiCallback<Object> {
    @Override
    public void onFailure(Throwable e, String s) {
        // Failures are ignored
    }

    @Override
    public void onSuccess(Object o, String s) {
        // The cast still throws ClassCastException if the reply is not an ApiResult.
        ApiResult result = (ApiResult) o;
    }
}
