/*
 * Maps each promo-code rejection reason string to the string resource shown as its error message,
 * one constant per reason.
 */
package com.midatia.international.feature.topup.review

import androidx.annotation.StringRes

import com.digicelgroup.topup.R

/**
 * Each reason is a lowercase key with no separators. Its message id carries the string-resource
 * annotation so lint checks where it is used.
 */
enum class UpsellPromoError(val reason: String, @StringRes val message: Int) {
    Invalid("invalidpromocode", R.string.error_promo_invalidpromocode_body),
    AlreadyUsed(
        "promocodealreadyused", R.string.error_promo_promocodealreadyused_body
    ),
    DoesNotExist(
        "promocodedoesnotexist", R.string.error_promo_promocodedoesnotexist_body
    ),
    NotActive("promocodenotactive", R.string.error_promo_promocodenotactive_body),
    NotValidAmount("promocodenotvalidamount", R.string.error_promo_promocodenotvalidamount_body),
    NotValidForChannel(
        "promocodenotvalidforchannel",
        R.string.error_promo_promocodenotvalidforchannel_body
    ),
    NotValidForCountry(
        "promocodenotvalidforcountry",
        R.string.error_promo_promocodenotvalidforcountry_body
    ),
    NotValidForCurrency(
        "promocodenotvalidforcurrency",
        R.string.error_promo_promocodenotvalidforcurrency_body
    );

    /**
     * The empty companion object lets extension functions be declared on the enum type itself.
     */
    companion object
}
