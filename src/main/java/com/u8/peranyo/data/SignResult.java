/*
 * Pairs a code string with a msg string, and both start null. Because code is text, compare it
 * with equals rather than ==.
 */
package com.u8.peranyo.data;

public final class SignResult {
    private String code;
    private String msg;

    public final String getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
