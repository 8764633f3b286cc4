/*
 * OkHttp interceptor that copies each outgoing request, adds a locale header when the stored
 * language is "my" and a token header when the user session has one, then sends the modified
 * request down the chain.
 */
package com.u8.peranyo.common;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ui.dialog.AppStateHolder;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        UserSession.Companion companion = UserSession.Companion;
        companion.getInstance();
        // Lazily create the shared app state holder
        if (AppStateHolder.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two holders.
            synchronized (AppStateHolder.class) {
                if (AppStateHolder.instance == null) {
                    AppStateHolder.instance = new AppStateHolder();
                }
            }
        }
        // Reads "language_title" from the "user_sp_file" preferences, defaulting to "en"; any
        // value other than "my" adds no locale header.
        String language = SPUtils.getInstance("user_sp_file").getString("language_title", "en");
        if ("my".equals(language)) {
            builder.header("locale", "my-MM");
        }
        // header() replaces any token header already on the request instead of adding a second
        // one.
        if (companion.getInstance().hasToken()) {
            builder.header("token", companion.getInstance().token);
        }
        Response response = chain.proceed(builder.build());
        return response;
    }
}
