package com.lzy.okgo.request;

/*
 * Stand-in for OkGo's DeleteRequest (com.lzy.okgo.request), written from its callers, on
 * okhttp 3.14.9.
 */

import com.lzy.okgo.request.base.BodyRequest;

/**
 * A DELETE with a form, multipart or given body (see BodyRequest).
 */
public final class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
