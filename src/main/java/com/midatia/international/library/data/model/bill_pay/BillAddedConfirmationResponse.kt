/*
 * Wraps the confirmation found under the JSON data key, which must be present and non-null.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillAddedConfirmationResponse(
    @Json(name = "data")
    val confirmation: BillAddedConfirmation
)
