/*
 * Models the product lists exchanged as JSON: plans and top-ups are required, both add-on lists
 * may be null, and the preferred type falls back to TopUp when absent.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpProducts @JvmOverloads constructor(
    @Json(name = "preferred_product_type")
    val preferredProductType: TopUpProductType = TopUpProductType.TopUp,

    @Json(name = "plans")
    val plans: List<TopUpProduct>,

    @Json(name = "topups")
    val topUps: List<TopUpProduct>,

    @Json(name = "plan_addons")
    val planAddons: List<TopUpProduct>? = null,

    @Json(name = "topup_addons")
    val topUpAddons: List<TopUpProduct>? = null
)
