/*
 * Represents a stored payment option that Moshi fills from JSON keys such as description and
 * payment_method, and that Android can pass between components as a Parcel. writeToParcel writes
 * the six strings in declaration order, then each nested object behind a 0 or 1 presence flag. The
 * nested Creator reads them back in exactly that order, so the two methods must always change
 * together. The static CREATOR field is what the Parcel framework uses to rebuild instances.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

/**
 * Payment option held for user to use to make a payment
 *
 * @property lastFourCardDigits last four card digits
 * @property url payment option url
 * @property paymentMethod payment method
 *
 * @param iconPath icon path of the payment option
 */
@Keep
@JsonClass(generateAdapter = true)
data class PaymentOption(
    @Json(name = "description")
    val lastFourCardDigits: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "payment_method")
    val paymentMethod: String,
    @Json(name = "expiry_date")
    val expiryDate: String?,
    @Json(name = "payment_method_reference")
    val paymentMethodReference: String?,
    @Json(name = "icon")
    val iconPath: String? = "",
    @Json(name = "cost")
    val cost: PaymentOptionCost? = null,
    @Json(name = "payment_configuration")
    val paymentConfiguration: PaymentOptionConfiguration? = null
) : Parcelable {
    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let{
            it.writeString(lastFourCardDigits)
            it.writeString(url)
            it.writeString(paymentMethod)
            it.writeString(expiryDate)
            it.writeString(paymentMethodReference)
            it.writeString(iconPath)
            // A null nested object is written as a single 0; otherwise a 1 is written followed by
            // the object's own fields, so the reader can tell absent from present.
            if(cost==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                cost.writeToParcel(it, flags)
            }
            if(paymentConfiguration==null){
                it.writeInt(0)
            }else{
                it.writeInt(1)
                paymentConfiguration.writeToParcel(it, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<PaymentOption> {
        override fun createFromParcel(parcel: Parcel): PaymentOption {
            // The !! on the first three reads throws if the parcel held null for a non-null
            // property, and iconPath comes back as null rather than the empty default when null
            // was written.
            return PaymentOption(
                lastFourCardDigits = parcel.readString()!!,
                url = parcel.readString()!!,
                paymentMethod = parcel.readString()!!,
                expiryDate = parcel.readString(),
                paymentMethodReference = parcel.readString(),
                iconPath = parcel.readString(),
                cost = if(parcel.readInt()==0)null else PaymentOptionCost.CREATOR.createFromParcel(parcel),
                paymentConfiguration = if(parcel.readInt()==0)null else PaymentOptionConfiguration.CREATOR.createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int): Array<PaymentOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOption> = Creator()
    }
}
