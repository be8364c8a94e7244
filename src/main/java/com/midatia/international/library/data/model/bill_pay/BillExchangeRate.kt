package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * BillExchangeRate
 *  data -> A LIST OF EXCHANGE RATES YOU CAN USE WHEN MAKING A PAYMENT
 */
@JsonClass(generateAdapter = true)
data class BillExchangeRate(
    @Json(name = "data")
    val rates: List<ExchangeRate>
)
