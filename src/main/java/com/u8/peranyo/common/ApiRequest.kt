/*
 * Builds and sends HTTP requests through OkGo. A caller fills an ApiRequestBuilder, and execute
 * copies its fields into a fresh ApiRequest, then dispatches on method. Codes 1 to 4 choose GET,
 * POST, PUT and DELETE. Each sends with caching off and the current session token as a header, and
 * uses the ApiRequest as both the OkGo tag and the callback's payload. Any other code sends
 * nothing.
 */
package com.u8.peranyo.common

import android.text.TextUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.PostRequest
import http.DeleteCallback
import http.PostCallback
import http.PutCallback
import java.lang.reflect.Type
import com.u8.peranyo.net.ApiCallback
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds one request's settings. The builder's execute() sends it through OkGo.
 */
class ApiRequest<T> private constructor(builder: ApiRequestBuilder) {
    companion object {
        /**
         * Content type for raw POST bodies.
         */
        val JSON = MediaType.parse("application/json; charset=utf-8")
    }

    @JvmField var url: String? = builder.url
    var method: Int = builder.method
    var params: HttpParams? = builder.params
    @Suppress("UNCHECKED_CAST")
    @JvmField var callback: ApiCallback<T>? = builder.callback as ApiCallback<T>?
    @JvmField var responseType: Type? = builder.responseType
    var body: String? = builder.body

    class ApiRequestBuilder() {
        @JvmField var url: String? = null
        @JvmField var method: Int = 0
        @JvmField var params: HttpParams? = null
        @JvmField var callback: ApiCallback<*>? = null
        @JvmField var responseType: Type? = null
        @JvmField var body: String? = null

        fun execute(): ApiRequest<*> {
            var apiRequest: ApiRequest<Any> = ApiRequest<Any>(this)
            val method:Int = apiRequest.method

            // GET uses the params as query values, and its response goes to ResponseCallback.
            if (method == 1) {
                OkGo.get<Any>(apiRequest.url)
                    .headers("token", UserSession.getInstance().token)
                    .params(apiRequest.params)
                    .tag(apiRequest)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(ResponseCallback(apiRequest))
            } else if (method == 2) {

                var request: PostRequest<Any>? = null
                request = OkGo.post(apiRequest.url)
                // For POST, a non-empty body is sent as JSON, and non-null params are added as
                // well. Both can be set on the same request.
                if (!TextUtils.isEmpty(apiRequest.body)) {
                    val requestBody: RequestBody? =
                        RequestBody.create(JSON, apiRequest.body!!)
                    request = request.upRequestBody(requestBody)
                }
                if (apiRequest.params != null) {
                    request = request.params(apiRequest.params)
                }
                request.headers("token", UserSession.getInstance().token)
                    .tag(apiRequest)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(PostCallback(apiRequest))
            } else if (method == 3) {
                OkGo.put<Any>(apiRequest.url)
                    .headers("token", UserSession.getInstance().token)
                    .params(apiRequest.params)
                    .tag(apiRequest)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(PutCallback(apiRequest))
            } else if (method == 4) {
                // DELETE sends the token under the accessToken header name instead of token.
                OkGo.delete<Any>(apiRequest.url)
                    .headers("accessToken", UserSession.getInstance().token)
                    .params(apiRequest.params)
                    .tag(apiRequest)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(DeleteCallback(apiRequest))
            }
            // The ApiRequest is returned even when the method code matched none of the four
            // branches and nothing was sent.
            return apiRequest
        }
    }
}
