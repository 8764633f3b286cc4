package com.lzy.okgo.cookie.store;

/*
 * Stand-in for OkGo's CookieStore (com.lzy.okgo.cookie.store), written from its callers.
 */

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies that CookieJarImpl receives and hands back those a request may send.
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);
}
