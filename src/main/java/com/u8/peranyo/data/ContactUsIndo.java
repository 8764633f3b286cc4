/*
 * Support contact details: an email, a list of phone numbers and a remark. @Keep keeps the class
 * and its members through code shrinking, so reflection-based field names stay intact.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class ContactUsIndo {
    private String customerServiceEmail;
    /**
     * Null when the reply omits it; no empty list is created here.
     */
    private ArrayList<String> customerServicePhone;
    private String service_remark;

    public final String getCustomerServiceEmail() {
        return this.customerServiceEmail;
    }

    public final ArrayList<String> getCustomerServicePhone() {
        return this.customerServicePhone;
    }

    public final String getService_remark() {
        return this.service_remark;
    }

    public final void setCustomerServiceEmail(String customerServiceEmail) {
        this.customerServiceEmail = customerServiceEmail;
    }

    public final void setCustomerServicePhone(ArrayList<String> customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public final void setService_remark(String service_remark) {
        this.service_remark = service_remark;
    }
}
