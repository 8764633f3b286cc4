package com.lzy.okgo.request;

/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request), written from its callers, on
 * okhttp 3.14.9.
 */

import com.lzy.okgo.request.base.BodyRequest;

/**
 * A POST with a form, multipart or given body (see BodyRequest).
 */
public final class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
