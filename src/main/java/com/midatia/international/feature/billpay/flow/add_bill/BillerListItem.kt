package com.midatia.international.feature.billpay.flow.add_bill

/**
 * A biller of the chosen country as the add-bill screen lists it: its id, name, country, local
 * currency and the account-number mask (the part before "|" is shown as an example).
 */
data class BillerListItem(
    val id: Long,
    val name: String,
    val countryCode: String,
    val currency: String,
    val mask: String?
)
