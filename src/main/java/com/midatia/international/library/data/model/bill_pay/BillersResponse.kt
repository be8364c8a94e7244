package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Wraps the biller list that the response carries under the "data" key
@JsonClass(generateAdapter = true)
data class BillersResponse(
    @Json(name = "data")
    val billers: List<Biller>
)
