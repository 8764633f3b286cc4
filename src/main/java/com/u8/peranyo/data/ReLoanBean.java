/*
 * Wraps a single UserInfo reference, which is null until setUser is called.
 */
package com.u8.peranyo.data;

public final class ReLoanBean {
    private UserInfo user;

    public final UserInfo getUser() {
        return this.user;
    }

    public final void setUser(UserInfo user) {
        this.user = user;
    }
}
