/*
 * Parses an OkGo response body as JSON into ApiResult<T>, using a single Gson instance shared by
 * all converters.
 */
package com.u8.peranyo.data

import com.google.gson.Gson
import com.lzy.okgo.convert.Converter
import java.lang.reflect.Type
import okhttp3.Response

class ApiResultConverter<T>(private val type : Type) : Converter<ApiResult<T>> {
    companion object {
        var gson = Gson()
    }

    override fun convertResponse(response: Response): ApiResult<T>? {
        // Builds the generic type ApiResult<type> so Gson fills the inner data with T; a missing
        // body yields null.
        val type = ParameterizedTypeImpl(ApiResult::class.java, arrayOf(type))
        return response.body()?.let {
            return@let gson.fromJson<ApiResult<T>>(it.string(), type)
        }
    }
}
