/*
 * Holds one record made of long identifiers, text timestamps and an amount string, each read and
 * written through its own accessor with no checks and no derived values. Long fields start at 0,
 * which is also what an unset value reads as, and String fields start null. Nothing ties fields
 * together, so approved_time can be set while approve_admin_id stays 0.
 */
package com.u8.peranyo.data;

public final class ProofInfo {
    /**
     * admin_id, approve_admin_id, assign_admin_id and upload_admin_id are four separate longs.
     * Setting one never changes another, and 0 can mean either unset or an explicit 0.
     */
    private long admin_id;
    /**
     * amount is text, so callers must parse it before doing arithmetic; a raw string comparison
     * puts "90" after "100".
     */
    private String amount;
    private long approve_admin_id;
    private String approved_time;
    private long assign_admin_id;
    private String assign_time;
    private String created_at;
    /**
     * file_url is stored as given, with no check of its form.
     */
    private String file_url;
    private long id;
    private long merchant_id;
    private long order_id;
    private long repay_channel_item_id;
    /**
     * repayment_date and repayment_proof_no are plain text, with no date format or number pattern
     * enforced.
     */
    private String repayment_date;
    private String repayment_proof_no;
    /**
     * status is a long whose values are not interpreted anywhere in this class, and any number,
     * including a negative one, is accepted.
     */
    private long status;
    private String updated_at;
    private long upload_admin_id;
    private long user_id;

    public final long getAdmin_id() {
        return admin_id;
    }

    public final String getAmount() {
        return amount;
    }

    public final long getApprove_admin_id() {
        return approve_admin_id;
    }

    public final String getApproved_time() {
        return approved_time;
    }

    public final long getAssign_admin_id() {
        return assign_admin_id;
    }

    public final String getAssign_time() {
        return assign_time;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final String getFile_url() {
        return file_url;
    }

    public final long getId() {
        return id;
    }

    public final long getMerchant_id() {
        return merchant_id;
    }

    public final long getOrder_id() {
        return order_id;
    }

    public final long getRepay_channel_item_id() {
        return repay_channel_item_id;
    }

    public final String getRepayment_date() {
        return repayment_date;
    }

    public final String getRepayment_proof_no() {
        return repayment_proof_no;
    }

    public final long getStatus() {
        return status;
    }

    public final String getUpdated_at() {
        return updated_at;
    }

    public final long getUpload_admin_id() {
        return upload_admin_id;
    }

    public final long getUser_id() {
        return user_id;
    }

    public final void setAdmin_id(long admin_id) {
        this.admin_id = admin_id;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setApprove_admin_id(long approve_admin_id) {
        this.approve_admin_id = approve_admin_id;
    }

    public final void setApproved_time(String approved_time) {
        this.approved_time = approved_time;
    }

    public final void setAssign_admin_id(long assign_admin_id) {
        this.assign_admin_id = assign_admin_id;
    }

    public final void setAssign_time(String assign_time) {
        this.assign_time = assign_time;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setMerchant_id(long merchant_id) {
        this.merchant_id = merchant_id;
    }

    public final void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public final void setRepay_channel_item_id(long repay_channel_item_id) {
        this.repay_channel_item_id = repay_channel_item_id;
    }

    public final void setRepayment_date(String repayment_date) {
        this.repayment_date = repayment_date;
    }

    public final void setRepayment_proof_no(String repayment_proof_no) {
        this.repayment_proof_no = repayment_proof_no;
    }

    public final void setStatus(long status) {
        this.status = status;
    }

    public final void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public final void setUpload_admin_id(long upload_admin_id) {
        this.upload_admin_id = upload_admin_id;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
