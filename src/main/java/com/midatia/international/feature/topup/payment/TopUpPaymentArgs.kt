/*
 * Carries the details of one top-up payment, including the product, amounts, receiver and auto-pay
 * choices, so they can be passed between screens as a Parcelable. writeToParcel writes the fields
 * in a fixed order, and CREATOR reads them back in that same order. A nested addonArgs is written
 * inline, so a whole chain of add-ons travels in one parcel.
 */
package com.midatia.international.feature.topup.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.midatia.international.library.data.model.PaymentOptionItem
import com.midatia.international.library.data.model.TopUpProduct

/**
 * Keep stops code shrinking from removing or renaming this class, so the parcel CREATOR can still
 * be found by reflection.
 */
@Keep
data class TopUpPaymentArgs(
    val productId: String,
    val productName: String,
    val purchaseId: String,
    val paymentOptionItem: PaymentOptionItem,
    val receiptNickname: String,
    val receiver: String,
    val countryCode: String,
    val senderAmount: String,
    val senderAmountCurrency: String,
    val totalSenderAmount: Double?,
    val receiverAmount: String,
    val receiverAmountCurrency: String,
    val topUpType: String,
    val isTaxApplied: Boolean,
    val isQuickTopUp: Boolean,
    val topUpPlan: String?,
    val autoPayInterval: String?,
    var isAutoTopUpPayment: Boolean,
    val originalProduct: TopUpProduct,
    val upsellProduct: TopUpProduct?,
    val addonArgs: TopUpPaymentArgs?
) : Parcelable {
    /**
     * isAutoTopUpPayment is a var, so changing it after construction also changes what both
     * getters return. When it is false they give null, even if a plan and interval are set.
     */
    val selectedAutoPayInterval
        get() = if (isAutoTopUpPayment) autoPayInterval else null
    val selectedTopupPlan
        get() = if (isAutoTopUpPayment) topUpPlan else null

    /**
     * Every write here must match a read in createFromParcel at the same position and type.
     * Adding, removing or reordering one field shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with(parcel) {
        writeString(productId)
        writeString(productName)
        writeString(purchaseId)
        writeParcelable(paymentOptionItem, flags)
        writeString(receiptNickname)
        writeString(receiver)
        writeString(countryCode)
        writeString(senderAmount)
        writeString(senderAmountCurrency)
        // A nullable Double has no direct parcel form, so a flag comes first. Writing 12.5 gives 1
        // then 12.5, and writing null gives 0 alone.
        totalSenderAmount?.let {
            writeInt(1)
            writeDouble(it)
        } ?: run {
            writeInt(0)
        }
        writeString(receiverAmount)
        writeString(receiverAmountCurrency)
        writeString(topUpType)
        // Booleans are stored as ints, 1 for true and 0 for false.
        writeInt(if (isTaxApplied) 1 else 0)
        writeInt(if (isQuickTopUp) 1 else 0)
        writeString(topUpPlan)
        writeString(autoPayInterval)
        writeInt(if (isAutoTopUpPayment) 1 else 0)
        writeParcelable(originalProduct, flags)
        writeParcelable(upsellProduct, flags)
        // The add-on is written straight into this parcel with a presence flag, not through
        // writeParcelable. The reader must therefore recurse into createFromParcel on the same
        // parcel.
        addonArgs?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: run {
            writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TopUpPaymentArgs> {
        /**
         * Each !! throws a NullPointerException if a required field comes back null. Argument
         * order mirrors writeToParcel, and a nonzero add-on flag recurses into this same method.
         */
        override fun createFromParcel(parcel: Parcel): TopUpPaymentArgs = with(parcel) {
            TopUpPaymentArgs(
                readString()!!,
                readString()!!,
                readString()!!,
                readParcelable<PaymentOptionItem>(TopUpPaymentArgs::class.java.classLoader)!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                if(readInt() == 0) null else readDouble(),
                readString()!!,
                readString()!!,
                readString()!!,
                readInt()!=0,
                readInt()!=0,
                readString(),
                readString(),
                readInt()!=0,
                readParcelable<TopUpProduct>(TopUpPaymentArgs::class.java.classLoader)!!,
                readParcelable<TopUpProduct>(TopUpPaymentArgs::class.java.classLoader),
                if (readInt() == 0) null else createFromParcel(parcel)
            )
        }


        /**
         * Fills a new array of the given size with nulls.
         */
        override fun newArray(size: Int): Array<TopUpPaymentArgs?> = arrayOfNulls(size)
    }
}
