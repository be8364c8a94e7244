/*
 * Holds receipt details as a Parcelable whose parcel code @Parcelize generates. @Keep stops
 * shrinking from removing or renaming it.
 */
package com.midatia.international.feature.topup.receipt

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class TopUpReceiptItem(
    val amountPaid: Double,
    val prepaidPlan: String,
    val phoneNumber: String,
    val transactionDate: String,
    val transactionReference: String?,
) : Parcelable
