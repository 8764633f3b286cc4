package com.lzy.okgo.request;

/*
 * Stand-in for OkGo's PutRequest (com.lzy.okgo.request), written from its callers, on
 * okhttp 3.14.9.
 */

import com.lzy.okgo.request.base.BodyRequest;

/**
 * A PUT with a form, multipart or given body (see BodyRequest).
 */
public final class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
