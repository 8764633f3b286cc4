package com.lzy.okgo.callback;

/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo.callback), written from its callers.
 */

import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

/**
 * Delivers the response body as a string.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public void onError(Response<String> response) {
    }
}
