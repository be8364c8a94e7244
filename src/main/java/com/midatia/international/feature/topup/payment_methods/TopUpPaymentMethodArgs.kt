/*
 * Holds the arguments for the top-up payment method step and passes them between Android
 * components as a Parcelable. It can hold a nested set of add-on arguments of the same type. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them. A nullable
 * Double and the nested add-on are each preceded by an int flag (0 absent, 1 present), and
 * booleans travel as ints. getAddon turns the nested add-on into TopUpPaymentArgs for a chosen
 * payment option.
 */
package com.midatia.international.feature.topup.payment_methods

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import com.midatia.international.library.data.model.PaymentOptionItem
import com.midatia.international.library.data.model.Purchase
import com.midatia.international.library.data.model.TopUpProduct

@Keep
data class TopUpPaymentMethodArgs(
    val productId: String,
    val productName: String,
    val purchase: Purchase,
    val receiptNickname: String,
    val receiver: String,
    val countryCode: String,
    val senderAmount: String,
    val senderAmountCurrency: String,
    val totalSenderAmount: Double?,
    val receiverAmount: String,
    val receiverAmountCurrency: String,
    val topUpType: String,
    var isTaxApplied: Boolean,
    var topUpInterval: String?,
    val isQuickTopUp: Boolean,
    var isAutoTopUpPayment: Boolean,
    val originalProduct: TopUpProduct,
    val upsellProduct: TopUpProduct?,
    val addonArgs: TopUpPaymentMethodArgs?
) : Parcelable {

    /**
     * Must mirror writeToParcel field for field, since reordering either side shifts every later
     * read. Fields read with !! throw NullPointerException if the parcel holds null there. The
     * add-on is read recursively through CREATOR from the same parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(TopUpPaymentMethodArgs::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readParcelable(TopUpPaymentMethodArgs::class.java.classLoader)!!,
        parcel.readParcelable(TopUpPaymentMethodArgs::class.java.classLoader),
        if (parcel.readInt() != 0) CREATOR.createFromParcel(parcel) else null,
    )

    /**
     * Returns null when there is no add-on. Otherwise it builds the arguments from the add-on's
     * fields but passes only the add-on purchase's id. The original and upsell products come from
     * this outer object, not from the add-on.
     */
    fun getAddon(paymentOptionItem: PaymentOptionItem): TopUpPaymentArgs? {
        if (addonArgs == null)
            return null

        val addonTopUpType = addonArgs.topUpType

        // addonTopUpType is passed in two argument positions, so both always receive the add-on's
        // top-up type.
        return TopUpPaymentArgs(
            addonArgs.productId,
            addonArgs.productName,
            addonArgs.purchase.id,
            paymentOptionItem,
            addonArgs.receiptNickname,
            addonArgs.receiver,
            addonArgs.countryCode,
            addonArgs.senderAmount,
            addonArgs.senderAmountCurrency,
            null,
            addonArgs.receiverAmount,
            addonArgs.receiverAmountCurrency,
            addonTopUpType,
            addonArgs.isTaxApplied,
            addonArgs.isQuickTopUp,
            addonTopUpType,
            addonArgs.topUpInterval,
            false,
            originalProduct,
            upsellProduct,
            null
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeParcelable(purchase, flags)
        parcel.writeString(receiptNickname)
        parcel.writeString(receiver)
        parcel.writeString(countryCode)
        parcel.writeString(senderAmount)
        parcel.writeString(senderAmountCurrency)
        // With 12.5 the parcel gets 1 then 12.5; with null it gets only 0, and the reader skips
        // readDouble.
        if (totalSenderAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalSenderAmount)
        }
        parcel.writeString(receiverAmount)
        parcel.writeString(receiverAmountCurrency)
        parcel.writeString(topUpType)
        parcel.writeInt(if (isTaxApplied) 1 else 0)
        parcel.writeString(topUpInterval)
        parcel.writeInt(if (isQuickTopUp) 1 else 0)
        parcel.writeInt(if (isAutoTopUpPayment) 1 else 0)
        parcel.writeParcelable(originalProduct, flags)
        parcel.writeParcelable(upsellProduct, flags)
        // The add-on is written inline rather than through writeParcelable, so the reader must
        // call createFromParcel directly. Each nested add-on repeats this flag-then-body layout.
        if (addonArgs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            addonArgs.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR field when it recreates the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TopUpPaymentMethodArgs> {
        override fun createFromParcel(parcel: Parcel): TopUpPaymentMethodArgs {
            return TopUpPaymentMethodArgs(parcel)
        }

        /**
         * Every slot starts as null; the framework fills the slots later.
         */
        override fun newArray(size: Int): Array<TopUpPaymentMethodArgs?> {
            return arrayOfNulls(size)
        }
    }
}
