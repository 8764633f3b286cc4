/*
 * Holds one user record as an immutable value, with every property fixed when it is constructed.
 */
package com.u8.peranyo.data

/**
 * As a data class, its equals, hashCode, toString and copy all cover the 26 constructor
 * properties, and the four Any-typed properties accept any non-null value.
 */
data class UserModel(
    val appId: String,
    val appVersion: String,
    val appsflyerId: String,
    val channelLevel1: String,
    val channelLevel2: String,
    val channelLevel3: String,
    val createTime: String,
    val createUser: String,
    val lastActiveTime: Any,
    val lastLoginIp: String,
    val lastLoginTime: String,
    val logOffTime: Any,
    val merchantNo: String,
    val newCustomer: Boolean,
    val oldSignType: Any,
    val oldUserId: Any,
    val orderCount: Int,
    val password: String,
    val phone: String,
    val registerIp: String,
    val state: Int,
    val updateTime: String,
    val updateUser: String,
    val userId: Int,
    val userType: Int,
    val version: Int
)
