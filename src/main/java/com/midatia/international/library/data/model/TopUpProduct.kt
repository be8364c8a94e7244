/*
 * Holds one top-up product decoded by Moshi from JSON, with each property mapped from a snake_case
 * key, and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a parcel holds no field names
 * and is read back strictly in sequence. The two tax blocks and the plan type are written by their
 * own writeToParcel calls, nested within that sequence.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TopUpProduct(
    @Json(name = "without_tax")
    val withoutTax: ProductTaxes,

    @Json(name = "with_tax")
    val withTax: ProductTaxes,

    @Json(name = "is_preferred")
    val preferred: Boolean,

    @Json(name = "operator_bonus_amount")
    val operatorAmountBonus: String,

    @Json(name = "local_fee_type")
    val localFeeType: String,

    @Json(name = "local_currency")
    val localCurrency: String,

    @Json(name = "source_fee_type")
    val sourceFeeType: String,

    @Json(name = "source_currency")
    val sourceCurrency: String,

    @Json(name = "display_attributes")
    val displayAttributes: List<String>?,

    @Json(name = "plan_type")
    val planType: PlanType,

    @Json(name = "display_name")
    val displayName: String,

    @Json(name = "addon")
    val addon: Boolean?,

    @Json(name = "image_url")
    val imageUrl: String?,

    @Json(name = "auto_pay_interval")
    val autoPayInterval: String?
): Parcelable
{
    /** Parcelable **/
    constructor(parcel: Parcel) : this(
        ProductTaxes.CREATOR.createFromParcel(parcel),
        ProductTaxes.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList(),
        PlanType(parcel.readString()!!, parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt().let {
            // A leading 0 marks a null addon; any other value means a second int follows holding
            // the flag, so a null addon takes one int and a set one takes two.
            if (it == 0) null
            else {
                parcel.readInt() != 0
            }
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        withoutTax.writeToParcel(parcel, flags)
        withTax.writeToParcel(parcel, flags)
        parcel.writeInt(if (preferred) 1 else 0)
        parcel.writeString(operatorAmountBonus)
        parcel.writeString(localFeeType)
        parcel.writeString(localCurrency)
        parcel.writeString(sourceFeeType)
        parcel.writeString(sourceCurrency)
        parcel.writeStringList(displayAttributes)
        // The constructor reads this back as two strings passed to PlanType, so this write must
        // produce exactly those two strings, in that order.
        planType.writeToParcel(parcel, flags)
        parcel.writeString(displayName)
        // For example, addon = false writes 1 then 0, while addon = null writes only 0.
        addon?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(imageUrl)
        parcel.writeString(autoPayInterval)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Android calls this to rebuild a TopUpProduct from a parcel; newArray returns a null-filled
    // array of the requested size.
    companion object CREATOR : Parcelable.Creator<TopUpProduct> {
        override fun createFromParcel(parcel: Parcel): TopUpProduct {
            return TopUpProduct(parcel)
        }

        override fun newArray(size: Int): Array<TopUpProduct?> {
            return arrayOfNulls(size)
        }
    }
}
