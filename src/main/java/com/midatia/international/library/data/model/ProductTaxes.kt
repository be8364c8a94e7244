/*
 * Holds one set of tax and fee amounts as strings, read from JSON by Moshi and passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel exchange all seven
 * fields by position, so both must keep the same order.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ProductTaxes(
    @Json(name = "id") val id: String?,
    @Json(name = "local_fee_amount") val localFeeAmount: String,
    @Json(name = "local_amount_inc_fee") val localAmountIncFee: String,
    @Json(name = "source_fee_amount") val sourceFeeAmount: String,
    @Json(name = "source_amount_inc_fee") val sourceAmountIncFee: String,
    @Json(name = "local_amount_exc_fee") val localAmountExcFee: String?,
    @Json(name = "source_amount_exc_fee") val sourceAmountExcFee: String?
): Parcelable {
    /** Constructor to use when reading from a Parcel */
    protected constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order; the parcel constructor reads them back in that order and
     * asserts the four non-null amounts with !!.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(localFeeAmount)
        out.writeString(localAmountIncFee)
        out.writeString(sourceFeeAmount)
        out.writeString(sourceAmountIncFee)
        out.writeString(localAmountExcFee)
        out.writeString(sourceAmountExcFee)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductTaxes> = object : Parcelable.Creator<ProductTaxes> {
            override fun createFromParcel(parcel: Parcel): ProductTaxes? {
                return ProductTaxes(parcel)
            }

            override fun newArray(size: Int): Array<ProductTaxes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
