package com.lzy.okgo.request;

/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo.request), written from its callers, on
 * okhttp 3.14.9.
 */

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET: the params go into the query string.
 */
public final class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                httpUrl.addQueryParameter(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(httpUrl.build()).get();
    }
}
