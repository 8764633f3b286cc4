/*
 * Adds nothing to ResponseCallback; it only passes the request up, so a DELETE reply is handled
 * exactly like any other reply.
 */
package http;

import com.u8.peranyo.common.ApiRequest;
import com.u8.peranyo.common.ResponseCallback;

/**
 * Reports the reply to a DELETE request like every other request (see ResponseCallback).
 */
public final class DeleteCallback extends ResponseCallback {

    public DeleteCallback(ApiRequest<Object> apiRequest) {
        super(apiRequest);
    }
}
