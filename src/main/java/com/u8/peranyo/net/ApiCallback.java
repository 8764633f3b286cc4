/*
 * Declares the callback that API requests report to, with optional error hooks.
 */
package com.u8.peranyo.net;

/**
 * Receives the outcome of one API request (ResponseCallback calls it on the main thread).
 * onSuccess gets the parsed ApiResult and the body's code; onError gets the failure and the HTTP
 * status. An implementer overrides onError or onFailure: onError hands on to onFailure.
 *
 * @param <T> the type of the ApiResult's data
 */
public interface ApiCallback<T> {

    void onSuccess(Object result, String tag);

    default void onError(Throwable e, String tag) {
        onFailure(e, tag);
    }

    /**
     * Empty by default, so an implementer that overrides neither hook drops errors without notice.
     */
    default void onFailure(Throwable e, String tag) {
    }
}
