package com.lzy.okgo.model;

/*
 * Stand-in for OkGo's Response (com.lzy.okgo.model), written from its callers.
 */

/**
 * A request's outcome: the converted body, or the failure. code() and message() come from the
 * HTTP response, and are -1 and null when none came (a network failure).
 */
public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
