package com.lzy.okgo.callback;

/*
 * Stand-in for OkGo's Callback (com.lzy.okgo.callback), written from its callers.
 */

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

/**
 * Receives a request's result on the main thread, after convertResponse has read the body.
 */
public interface Callback<T> extends Converter<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
