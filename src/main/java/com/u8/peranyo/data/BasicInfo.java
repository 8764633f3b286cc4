/*
 * Profile record with address, birthday, city, company, education, employment, gender, income,
 * language, marital status, two pincodes, profession, religion, residence type, state and
 * working-since, all strings, plus a numeric id. Each field has a plain getter and setter with no
 * validation, so formats are whatever the caller or parsed JSON supplies.
 */
package com.u8.peranyo.data;

public final class BasicInfo {
    private String address;
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String birthday;
    private String city;
    private String company;
    private String education_level;
    private String employment_type;
    private String gender;
    /**
     * A long, so an absent id reads as 0 rather than null.
     */
    private long id;
    /**
     * A separate string value, distinct from the numeric id above.
     */
    private String id_text;
    /**
     * Stored as text; no numeric parsing or range check happens here.
     */
    private String income;
    /**
     * Independent of the "language_title" preference that HeaderInterceptor reads.
     */
    private String language;
    private String marital_status;
    /**
     * Residence pincode; the workplace code is kept apart in workplace_pincode.
     */
    private String pincode;
    private String profession;
    private String religion;
    private String residence_type;
    private String state;
    /**
     * Kept as text with no format enforced.
     */
    private String working_since;
    /**
     * Separate from pincode, so the two may differ.
     */
    private String workplace_pincode;

    public final String getAddress() {
        return this.address;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getEducation_level() {
        return this.education_level;
    }

    public final String getEmployment_type() {
        return this.employment_type;
    }

    public final String getGender() {
        return this.gender;
    }

    /**
     * Returns 0 when no id was set.
     */
    public final long getId() {
        return this.id;
    }

    public final String getId_text() {
        return this.id_text;
    }

    public final String getIncome() {
        return this.income;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getMarital_status() {
        return this.marital_status;
    }

    public final String getPincode() {
        return this.pincode;
    }

    public final String getProfession() {
        return this.profession;
    }

    public final String getReligion() {
        return this.religion;
    }

    public final String getResidence_type() {
        return this.residence_type;
    }

    public final String getState() {
        return this.state;
    }

    public final String getWorking_since() {
        return this.working_since;
    }

    public final String getWorkplace_pincode() {
        return this.workplace_pincode;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setEducation_level(String education_level) {
        this.education_level = education_level;
    }

    public final void setEmployment_type(String employment_type) {
        this.employment_type = employment_type;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Accepts any long, including 0 or negatives.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setId_text(String id_text) {
        this.id_text = id_text;
    }

    public final void setIncome(String income) {
        this.income = income;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public final void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public final void setProfession(String profession) {
        this.profession = profession;
    }

    public final void setReligion(String religion) {
        this.religion = religion;
    }

    public final void setResidence_type(String residence_type) {
        this.residence_type = residence_type;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setWorking_since(String working_since) {
        this.working_since = working_since;
    }

    public final void setWorkplace_pincode(String workplace_pincode) {
        this.workplace_pincode = workplace_pincode;
    }
}
