/*
 * Connects OkGo string responses to an ApiRequest's callback. onSuccess first parses the body as
 * JSON and, if its code is not "18000", reports an error whose message comes from "data" for
 * DATA_ERROR_URL and from "msg" otherwise. Otherwise it deserializes the body with Gson into an
 * ApiResult whose data type is the request's responseType. Transport failures go through onError,
 * and every path checks the callback for null first.
 */
package com.u8.peranyo.common;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.u8.peranyo.data.ApiResult;
import com.u8.peranyo.data.ParameterizedTypeImpl;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import com.blankj.utilcode.util.GsonUtils;

import logging.Logger;

public class ResponseCallback extends StringCallback {

    /**
     * Source of the url for logging, the callback to notify, and the type used to deserialize
     * data.
     */
    public final ApiRequest<Object> request;

    public ResponseCallback(ApiRequest<Object> apiRequest) {
        this.request = apiRequest;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        Logger.log("Http", "request error --> url:" + this.request.url + "  desc:" + response.message());
        Throwable exception = response.getException();
        // Nothing is forwarded when the response carries no exception.
        if (exception != null) {
            exception.printStackTrace();
            if (this.request.callback != null) {
                // The code passed here is the HTTP status as text, not a server code.
                this.request.callback.onError(exception, String.valueOf(response.code()));
            }
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        Logger.log("Http", "request success --> url:" + this.request.url + "  response:" + response.body());
        Gson gson = GsonUtils.getGson();
        try {
            // If the body is not JSON or lacks "code", the JSONException is caught below and flow
            // continues to the Gson step.
            JSONObject json = new JSONObject(response.body());
            // "18000" is the server's success code
            if (!"18000".equals(json.getString("code"))) {
                if (this.request.callback != null) {
                    if (PeranyoFinanceApi.DATA_ERROR_URL.equals(this.request.url)) {
                        // The error code reported is the HTTP status, e.g. "200", even though the
                        // server's own code was not "18000".
                        this.request.callback.onError(new Exception(json.optString("data")), String.valueOf(response.code()));
                    } else {
                        this.request.callback.onError(new Exception(json.optString("msg")), String.valueOf(response.code()));
                    }
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no responseType a successful reply reaches no callback at all.
        if (this.request.responseType != null) {
            try {
                Type type = this.request.responseType;
                // Builds ApiResult<T> at runtime so Gson fills data with the requested type; a
                // responseType of AccountInfo.class yields ApiResult<AccountInfo>.
                ParameterizedTypeImpl parameterizedTypeImpl = new ParameterizedTypeImpl(ApiResult.class, new Type[]{type});
                ApiResult apiResult = gson.fromJson(response.body(), parameterizedTypeImpl);
                if (this.request.callback != null) {
                    // Unlike the error paths, this passes the server's code from the body, e.g.
                    // "18000".
                    this.request.callback.onSuccess(apiResult, String.valueOf(apiResult.getCode()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.request.callback != null) {
                    this.request.callback.onError(e, String.valueOf(response.code()));
                }
            }
        }
    }
}
