package com.lzy.okgo.request.base;

/*
 * Stand-in for OkGo's Request (com.lzy.okgo.request.base), written from its callers, on
 * okhttp 3.14.9.
 */

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * One request: its URL, headers, parameters and tag. execute sends it on OkGo's client; the
 * callback converts the body on the network thread and then gets onSuccess, or onError (an I/O
 * failure, or an HTTP status outside 200-299), on the main thread.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Adds every field and file of the given params; null adds nothing. */
    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            params.urlParamsMap.putAll(httpParams.urlParamsMap);
            params.fileParamsMap.putAll(httpParams.fileParamsMap);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The OkHttp request with this request's method, URL and body. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public <C> void execute(final Callback<C> callback) {
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = generateRequest().tag(tag);
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // a URL OkHttp cannot parse
            deliver(callback, new Response<C>(null, e, null));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<C>(null, e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, new Response<C>(null,
                                new IOException("HTTP " + response.code() + " " + response.message()), response));
                        return;
                    }
                    C body = callback.convertResponse(response);
                    deliver(callback, new Response<>(body, null, response));
                } catch (Throwable e) {
                    deliver(callback, new Response<C>(null, e, response));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Hands the outcome to the callback on the main thread, where it may touch views. */
    private static <C> void deliver(final Callback<C> callback, final Response<C> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
