package com.lzy.okgo.convert;

/*
 * Stand-in for OkGo's Converter (com.lzy.okgo.convert), written from its callers.
 */

/**
 * Turns a raw OkHttp response into the value a callback receives. Runs off the main thread.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
