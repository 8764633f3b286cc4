/*
 * Adds nothing to ResponseCallback; it only passes the request up, so a POST reply is handled
 * exactly like any other reply.
 */
package http;

import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.ResponseCallback;

/**
 * Reports the reply to a POST request like every other request (see ResponseCallback).
 */
public final class PostCallback extends ResponseCallback {

    public PostCallback(ApiRequest<Object> apiRequest) {
        super(apiRequest);
    }
}
