/*
 * Holds one entry with a name, a reference number, a remark and four boxed Integer values. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.u8.peranyo.data;

import androidx.annotation.Keep;

@Keep
public final class RepaymentChannelInfo {
    private String channel_name;
    /**
     * id, merchant_id, sort and status are Integer rather than int, so they start null and can
     * stay null. Unboxing a null one into an int throws NullPointerException.
     */
    private Integer id;
    private Integer merchant_id;
    private String reference_no;
    private String remark;
    /**
     * sort is only stored here, and this class defines no comparison or ordering.
     */
    private Integer sort;
    private Integer status;

    public final String getChannel_name() {
        return channel_name;
    }

    public final Integer getId() {
        return id;
    }

    public final Integer getMerchant_id() {
        return merchant_id;
    }

    public final String getReference_no() {
        return reference_no;
    }

    public final String getRemark() {
        return remark;
    }

    public final Integer getSort() {
        return sort;
    }

    public final Integer getStatus() {
        return status;
    }

    public final void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMerchant_id(Integer merchant_id) {
        this.merchant_id = merchant_id;
    }

    public final void setReference_no(String reference_no) {
        this.reference_no = reference_no;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setSort(Integer sort) {
        this.sort = sort;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }
}
