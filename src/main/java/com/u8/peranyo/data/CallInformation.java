/*
 * One contact entry with name, phone, relation, created and last-updated timestamps, a has-phone
 * flag, last contacted time and contact count, all strings. Several accessors differ from their
 * fields: getContactName reads contactFullname, getContactPhone reads contactTelephone,
 * getContactCallCount reads timesContacted, and getContactLastCallTime reads lastTimeContacted, so
 * field-based serialization uses the field names.
 */
package com.u8.peranyo.data;

public final class CallInformation {
    private String contactCreatedAt;
    private String contactFullname;
    private String contactLastUpdatedTimestamp;
    private String contactRelation;
    private String contactTelephone;
    /**
     * Flag kept as a string, not a boolean.
     */
    private String hasPhoneNumber;
    private String lastTimeContacted;
    /**
     * A count kept as a string; no number parsing happens here.
     */
    private String timesContacted;

    public final String getContactCallCount() {
        return this.timesContacted;
    }

    public final String getContactCreatedAt() {
        return this.contactCreatedAt;
    }

    public final String getContactLastCallTime() {
        return this.lastTimeContacted;
    }

    public final String getContactLastUpdatedTimestamp() {
        return this.contactLastUpdatedTimestamp;
    }

    public final String getContactName() {
        return this.contactFullname;
    }

    public final String getContactPhone() {
        return this.contactTelephone;
    }

    public final String getContactRelation() {
        return this.contactRelation;
    }

    public final String getHasPhoneNumber() {
        return this.hasPhoneNumber;
    }

    /**
     * Writes timesContacted despite the accessor's name.
     */
    public final void setContactCallCount(String timesContacted) {
        this.timesContacted = timesContacted;
    }

    public final void setContactCreatedAt(String contactCreatedAt) {
        this.contactCreatedAt = contactCreatedAt;
    }

    /**
     * Writes lastTimeContacted despite the accessor's name.
     */
    public final void setContactLastCallTime(String lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    public final void setContactLastUpdatedTimestamp(String contactLastUpdatedTimestamp) {
        this.contactLastUpdatedTimestamp = contactLastUpdatedTimestamp;
    }

    public final void setContactName(String contactFullname) {
        this.contactFullname = contactFullname;
    }

    public final void setContactPhone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public final void setContactRelation(String contactRelation) {
        this.contactRelation = contactRelation;
    }

    public final void setHasPhoneNumber(String hasPhoneNumber) {
        this.hasPhoneNumber = hasPhoneNumber;
    }
}
