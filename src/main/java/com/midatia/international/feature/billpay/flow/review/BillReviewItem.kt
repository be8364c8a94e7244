/*
 * Immutable bill data passed via Parcelize as the review screen's navigation argument; a null fee
 * hides the fee rows.
 */
package com.midatia.international.feature.billpay.flow.review

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BillReviewItem(
    val billId: Long,
    val billerName: String?,
    val billerCurrency: String,
    val billAccountNumber: String,
    val billNickname: String?,
    val localAmount: Double,
    val amount: Double,
    val fee: Double?,
    val logoUrl: String?
): Parcelable
