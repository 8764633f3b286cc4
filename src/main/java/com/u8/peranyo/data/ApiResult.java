/*
 * Generic reply envelope holding a string code, a message, and a payload of type T that
 * ResponseCallback fills through a runtime ParameterizedTypeImpl.
 */
package com.u8.peranyo.data;

import java.io.Serializable;

public final class ApiResult<T> implements Serializable {
    private String code;
    /**
     * Null when the reply omits data.
     */
    private T data;
    private String msg;

    public final String getCode() {
        return this.code;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    // "18000" is the server's success code
    public final boolean isSuccess() {
        // With the literal on the left, a null code returns false instead of throwing.
        return "18000".equals(this.code);
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
