/*
 * One contact with full name, telephone and relation as strings, plus its own id and the user_id
 * it belongs to as longs.
 */
package com.u8.peranyo.data;

public final class ContactInfo {
    private String contact_fullname;
    private String contact_telephone;
    /**
     * Both ids are longs, so absent values read as 0.
     */
    private long id;
    /**
     * Free text; no set of allowed relations is enforced here.
     */
    private String relation;
    private long user_id;

    public final String getContact_fullname() {
        return this.contact_fullname;
    }

    public final String getContact_telephone() {
        return this.contact_telephone;
    }

    public final long getId() {
        return this.id;
    }

    public final String getRelation() {
        return this.relation;
    }

    public final long getUser_id() {
        return this.user_id;
    }

    public final void setContact_fullname(String contact_fullname) {
        this.contact_fullname = contact_fullname;
    }

    public final void setContact_telephone(String contact_telephone) {
        this.contact_telephone = contact_telephone;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setRelation(String relation) {
        this.relation = relation;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
