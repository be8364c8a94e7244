/*
 * Holds the two identifier strings, uid and uuid, both required when read from JSON.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillPayApiUser(
        @Json(name = "uid") val uid: String,
        @Json(name = "uuid") val uuid: String,
)
