/*
 * Holds one flat record of applicant details as plain mutable fields, each with a getter that
 * returns the stored value and a setter that replaces it. Almost every value is kept as a String,
 * including counts, amounts, income and dates, so no parsing, range check or format check happens
 * here. Callers that need numbers or dates must convert them and handle null or malformed text
 * themselves. Only id, merchant_id and user_id are primitive longs, which read as 0 until set. No
 * method depends on another, so fields can be set in any order.
 */
package com.u8.peranyo.data;

/**
 * No explicit constructor is declared, so a new instance has every String field null and every
 * long field 0. A partly filled object is therefore normal, and readers must treat null as unset.
 */
public final class NewApplyResult {
    /**
     * aadhaar_card_no, address_aadhaar_no, pan_card_no, passport_no, driving_license_no and
     * voter_id_card_no are stored exactly as given, with no trimming, masking or checksum applied
     * in this class.
     */
    private String aadhaar_card_no;
    private String address;
    private String address_aadhaar_no;
    /**
     * bank_act_num is text, so any leading zeros in the value are kept; a numeric type would drop
     * them.
     */
    private String bank_act_num;
    private String birthday;
    /**
     * chirdren_count and contacts_count hold counts as text, and an empty, null or non-numeric
     * value passes through unchanged.
     */
    private String chirdren_count;
    private String city;
    private String company_name;
    private String company_telephone;
    /**
     * confirm_month_income, expected_amount and salary are amounts held as text with no currency
     * or decimal handling. Compare them only after parsing, because a string comparison ranks
     * "900" above "1000".
     */
    private String confirm_month_income;
    private String contacts_count;
    /**
     * created_at and updated_at are timestamps held as text with no format enforced here. Sorting
     * them as strings gives time order only when every value uses the same fixed-width,
     * largest-unit-first layout.
     */
    private String created_at;
    private String district;
    private String driving_license_no;
    private String education_level;
    private String email;
    private String expected_amount;
    private String father_name;
    private String gender;
    /**
     * google_token is stored and returned exactly as given; this class neither checks it nor
     * changes it.
     */
    private String google_token;
    /**
     * id is a primitive long, so it can never be null, and an id that was never set cannot be told
     * apart from an explicit 0.
     */
    private long id;
    private String id_card_issued_by;
    private String id_card_valid_date;
    /**
     * input_birthday and input_name sit beside birthday, but this class never compares or
     * reconciles them; both sets are kept as received.
     */
    private String input_birthday;
    private String input_name;
    private String language;
    private String live_length;
    private String loan_reason;
    private String marital_status;
    /**
     * merchant_id also defaults to 0 when unset.
     */
    private long merchant_id;
    private String pan_card_no;
    private String passport_no;
    /**
     * The four permanent_* fields are separate from address, city, pincode and province, and
     * setting one group never updates the other.
     */
    private String permanent_address;
    private String permanent_city;
    private String permanent_pincode;
    private String permanent_province;
    /**
     * pincode is text, so leading zeros survive.
     */
    private String pincode;
    private String province;
    private String religion;
    private String residence_type;
    private String salary;
    /**
     * social_info is a single string, and any structure inside it is not parsed here.
     */
    private String social_info;
    private String updated_at;
    /**
     * user_id reads 0 until set, the same as id.
     */
    private long user_id;
    private String voter_id_card_no;

    /**
     * Getters return the field directly, and because String is immutable the caller cannot change
     * the stored value through the result.
     */
    public final String getAadhaar_card_no() {
        return aadhaar_card_no;
    }

    public final String getAddress() {
        return address;
    }

    public final String getAddress_aadhaar_no() {
        return address_aadhaar_no;
    }

    public final String getBank_act_num() {
        return bank_act_num;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final String getChirdren_count() {
        return chirdren_count;
    }

    public final String getCity() {
        return city;
    }

    public final String getCompany_name() {
        return company_name;
    }

    public final String getCompany_telephone() {
        return company_telephone;
    }

    public final String getConfirm_month_income() {
        return confirm_month_income;
    }

    public final String getContacts_count() {
        return contacts_count;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final String getDistrict() {
        return district;
    }

    public final String getDriving_license_no() {
        return driving_license_no;
    }

    public final String getEducation_level() {
        return education_level;
    }

    public final String getEmail() {
        return email;
    }

    public final String getExpected_amount() {
        return expected_amount;
    }

    public final String getFather_name() {
        return father_name;
    }

    public final String getGender() {
        return gender;
    }

    public final String getGoogle_token() {
        return google_token;
    }

    /**
     * Returns 0 when setId was never called.
     */
    public final long getId() {
        return id;
    }

    public final String getId_card_issued_by() {
        return id_card_issued_by;
    }

    public final String getId_card_valid_date() {
        return id_card_valid_date;
    }

    public final String getInput_birthday() {
        return input_birthday;
    }

    public final String getInput_name() {
        return input_name;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getLive_length() {
        return live_length;
    }

    public final String getLoan_reason() {
        return loan_reason;
    }

    public final String getMarital_status() {
        return marital_status;
    }

    public final long getMerchant_id() {
        return merchant_id;
    }

    public final String getPan_card_no() {
        return pan_card_no;
    }

    public final String getPassport_no() {
        return passport_no;
    }

    public final String getPermanent_address() {
        return permanent_address;
    }

    public final String getPermanent_city() {
        return permanent_city;
    }

    public final String getPermanent_pincode() {
        return permanent_pincode;
    }

    public final String getPermanent_province() {
        return permanent_province;
    }

    public final String getPincode() {
        return pincode;
    }

    public final String getProvince() {
        return province;
    }

    public final String getReligion() {
        return religion;
    }

    public final String getResidence_type() {
        return residence_type;
    }

    public final String getSalary() {
        return salary;
    }

    public final String getSocial_info() {
        return social_info;
    }

    public final String getUpdated_at() {
        return updated_at;
    }

    public final long getUser_id() {
        return user_id;
    }

    public final String getVoter_id_card_no() {
        return voter_id_card_no;
    }

    /**
     * Setters accept null and overwrite without any check, so when a field is set twice the last
     * call wins.
     */
    public final void setAadhaar_card_no(String aadhaar_card_no) {
        this.aadhaar_card_no = aadhaar_card_no;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAddress_aadhaar_no(String address_aadhaar_no) {
        this.address_aadhaar_no = address_aadhaar_no;
    }

    public final void setBank_act_num(String bank_act_num) {
        this.bank_act_num = bank_act_num;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setChirdren_count(String chirdren_count) {
        this.chirdren_count = chirdren_count;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public final void setCompany_telephone(String company_telephone) {
        this.company_telephone = company_telephone;
    }

    public final void setConfirm_month_income(String confirm_month_income) {
        this.confirm_month_income = confirm_month_income;
    }

    public final void setContacts_count(String contacts_count) {
        this.contacts_count = contacts_count;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final void setDriving_license_no(String driving_license_no) {
        this.driving_license_no = driving_license_no;
    }

    public final void setEducation_level(String education_level) {
        this.education_level = education_level;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setExpected_amount(String expected_amount) {
        this.expected_amount = expected_amount;
    }

    public final void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setGoogle_token(String google_token) {
        this.google_token = google_token;
    }

    /**
     * Accepts any long value, including a negative one.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setId_card_issued_by(String id_card_issued_by) {
        this.id_card_issued_by = id_card_issued_by;
    }

    public final void setId_card_valid_date(String id_card_valid_date) {
        this.id_card_valid_date = id_card_valid_date;
    }

    public final void setInput_birthday(String input_birthday) {
        this.input_birthday = input_birthday;
    }

    public final void setInput_name(String input_name) {
        this.input_name = input_name;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setLive_length(String live_length) {
        this.live_length = live_length;
    }

    public final void setLoan_reason(String loan_reason) {
        this.loan_reason = loan_reason;
    }

    public final void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public final void setMerchant_id(long merchant_id) {
        this.merchant_id = merchant_id;
    }

    public final void setPan_card_no(String pan_card_no) {
        this.pan_card_no = pan_card_no;
    }

    public final void setPassport_no(String passport_no) {
        this.passport_no = passport_no;
    }

    public final void setPermanent_address(String permanent_address) {
        this.permanent_address = permanent_address;
    }

    public final void setPermanent_city(String permanent_city) {
        this.permanent_city = permanent_city;
    }

    public final void setPermanent_pincode(String permanent_pincode) {
        this.permanent_pincode = permanent_pincode;
    }

    public final void setPermanent_province(String permanent_province) {
        this.permanent_province = permanent_province;
    }

    public final void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final void setReligion(String religion) {
        this.religion = religion;
    }

    public final void setResidence_type(String residence_type) {
        this.residence_type = residence_type;
    }

    public final void setSalary(String salary) {
        this.salary = salary;
    }

    public final void setSocial_info(String social_info) {
        this.social_info = social_info;
    }

    public final void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public final void setVoter_id_card_no(String voter_id_card_no) {
        this.voter_id_card_no = voter_id_card_no;
    }
}
