/*
 * Models one dictionary-table entry: a name and code pair plus a parent code, a Chinese name,
 * three free attributes, a sort order, a status and audit fields. Gson's @SerializedName binds the
 * JSON keys parent_code and name_cn to the camel-case fields, while under default naming the
 * remaining fields bind by their own names. Three constructors cover empty creation, a quick name
 * and code pair, and setting every field at once. toString prints only the text fields name
 * through remark and leaves out the id, sort, status, audit fields and version.
 */
package com.u8.peranyo.data;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 字典表
 * </pre>
 */
public final class DictionaryBean {
    private long dict_id;
    private String name;
    private String code;
    /**
     * Without this annotation Gson under default naming would look for a key named parentCode and
     * leave the field null when the payload uses parent_code.
     */
    @SerializedName(value = "parent_code")
    private String parentCode;
    @SerializedName(value = "name_cn")
    private String nameCn;

    private String attr1;
    private String attr2;
    private String attr3;
    /**
     * sort is a primitive int, so entries that carry no sort value all read 0 and tie with each
     * other.
     */
    private int sort;
    private String remark;
    private String status;
    private String create_time;
    private String create_user;
    private String update_time;
    private String update_user;
    private int version;

    /**
     * Leaves every string null and dict_id, sort and version at 0; a deserializer that creates an
     * empty instance and then fills fields can use it.
     */
    public DictionaryBean() {
    }

    /**
     * Sets only name and code; every other field keeps its default, so toString shows null for
     * parentCode, nameCn, the three attributes and remark.
     */
    public DictionaryBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Assigns each argument straight to its field in the same order, with no null or range checks.
     */
    public DictionaryBean(long dict_id, String name, String code, String parentCode, String nameCn, String attr1, String attr2, String attr3, int sort, String remark, String status, String create_time, String create_user, String update_time, String update_user, int version) {
        this.dict_id = dict_id;
        this.name = name;
        this.code = code;
        this.parentCode = parentCode;
        this.nameCn = nameCn;
        this.attr1 = attr1;
        this.attr2 = attr2;
        this.attr3 = attr3;
        this.sort = sort;
        this.remark = remark;
        this.status = status;
        this.create_time = create_time;
        this.create_user = create_user;
        this.update_time = update_time;
        this.update_user = update_user;
        this.version = version;
    }

    public final String getAttr1() {
        return this.attr1;
    }

    public final String getAttr2() {
        return this.attr2;
    }

    public final String getAttr3() {
        return this.attr3;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getCreate_time() {
        return this.create_time;
    }

    public final String getCreate_user() {
        return this.create_user;
    }

    public final long getDict_id() {
        return this.dict_id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNameCn() {
        return this.nameCn;
    }

    public final String getParentCode() {
        return this.parentCode;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getSort() {
        return this.sort;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUpdate_time() {
        return this.update_time;
    }

    public final String getUpdate_user() {
        return this.update_user;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public final void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public final void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public final void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public final void setDict_id(long dict_id) {
        this.dict_id = dict_id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public final void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public final void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * Builds the text by appending selected fields, and a null string field appends as the word
     * null. Example: new DictionaryBean("A", "B").toString() gives DictionaryBean{name='A',
     * code='B', parentCode='null', nameCn='null', attr1='null', attr2='null', attr3='null',
     * remark='null'}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DictionaryBean{name='").append(name).append('\'').append(", code='").append(code).append('\'').append(", parentCode='").append(parentCode).append('\'').append(", nameCn='").append(nameCn).append('\'').append(", attr1='").append(attr1).append('\'').append(", attr2='").append(attr2).append('\'').append(", attr3='").append(attr3).append('\'').append(", remark='").append(remark).append('\'').append('}');
        return sb.toString();
    }
}
