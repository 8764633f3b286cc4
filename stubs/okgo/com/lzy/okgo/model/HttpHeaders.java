package com.lzy.okgo.model;

/*
 * Stand-in for OkGo's HttpHeaders (com.lzy.okgo.model), written from its callers.
 */

import java.util.LinkedHashMap;

/**
 * Request headers by name. A null value is left out.
 */
public final class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
