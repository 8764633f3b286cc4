/*
 * Holds five mutable string fields; the data class supplies equality, hashing and copy.
 */
package com.u8.peranyo.data

data class ContactRecordBean(
    var n: String,
    var t: String,
    var i: String,
    var d: String,
    var p :String,
)
