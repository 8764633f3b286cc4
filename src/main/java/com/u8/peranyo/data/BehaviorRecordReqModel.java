/*
 * Request body pairing a token with a list of BehaviorRecord entries, with toString printing both
 * for logging.
 */
package com.u8.peranyo.data;

import java.util.ArrayList;
import java.util.List;

public final class BehaviorRecordReqModel {
    private String token;
    /**
     * Starts as an empty list so records can be added before setData_json; that setter can replace
     * it, even with null.
     */
    private List<BehaviorRecord> data_json = new ArrayList<>();

    public final List<BehaviorRecord> getData_json() {
        return this.data_json;
    }

    /**
     * Returns the same list object as getData_json, so changes made through one show through the
     * other.
     */
    public final List<BehaviorRecord> getRecords() {
        return this.data_json;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setData_json(List<BehaviorRecord> data_json) {
        this.data_json = data_json;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BehaviorRecordReqModel{token='");
        builder.append(this.token);
        builder.append("', data_json=");
        builder.append(this.data_json);
        builder.append('}');
        return builder.toString();
    }
}
