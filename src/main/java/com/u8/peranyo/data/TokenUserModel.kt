/*
 * Pairs an access token string with its UserModel as one immutable value.
 */
package com.u8.peranyo.data

data class TokenUserModel(
    val accessToken: String,
    val user: UserModel
)
