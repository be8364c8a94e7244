/*
 * Parcelable record whose Parcel code @Parcelize generates; @Keep stops code shrinking from
 * removing it, and @JvmOverloads lets Java callers omit the two trailing defaulted fields.
 */
package com.midatia.international.library.data.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FavouriteTransaction @JvmOverloads constructor(
    var msisdn: String,
    var countryCode: String,
    val topUpType: String,
    var productId: String,
    var isTaxEnabled: Boolean,
    var autoPayInterval: String? = null,
    val amount: String? = null
) : Parcelable
