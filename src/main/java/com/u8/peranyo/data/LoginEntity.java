/*
 * Holds the result of a login as five mutable fields: ids, the access and refresh tokens, and a
 * coupon object, each with a plain getter and setter.
 */
package com.u8.peranyo.data;

import java.io.Serializable;

public final class LoginEntity implements Serializable {
    private String client_id;
    private String refresh_token;
    /**
     * Object.toString is not overridden, so logging the entity does not print the token text.
     */
    private String token;
    private String userId;
    /**
     * Java serialization writes this nested object too. When it is non-null, its class must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private CouponInfo will_get_coupon;

    public final String getClient_id() {
        return this.client_id;
}
    
        public final String getRefresh_token() {
        return this.refresh_token;
}
    
        public final String getToken() {
        return this.token;
}
    
        public final String getUserId() {
        return this.userId;
}
    
        public final CouponInfo getWill_get_coupon() {
        return this.will_get_coupon;
    }
    
        public final void setClient_id(String client_id) {
        this.client_id = client_id;
    }
    
        public final void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
    
        public final void setToken(String token) {
        this.token = token;
    }
    
        public final void setUserId(String userId) {
        this.userId = userId;
    }
    
        public final void setWill_get_coupon(CouponInfo will_get_coupon) {
        this.will_get_coupon = will_get_coupon;
    }
    }
