/*
 * Holds one saved bill for the bill-pay list and carries it between Android components as a
 * Parcelable. The secondary constructor reads fields in exactly the order writeToParcel writes
 * them, so both must change together. The companion supplies the diff callback the list adapter
 * uses and the CREATOR Android needs to rebuild instances. The extension at the end builds an item
 * from a data-layer confirmation.
 */
package com.midatia.international.feature.billpay.bills

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import com.midatia.international.library.data.model.bill_pay.BillAddedConfirmation

@Keep
data class BillItem(
    val id: Long,
    val billerName: String?,
    val currency: String,
    val accountNumber: String,
    val nickname: String?,
    val logoUrl: String?,
    val processingFee: Double?
) : Parcelable {

    /**
     * Reads in writeToParcel's order; currency and accountNumber are asserted non-null, so a
     * parcel holding null there throws, and the fee is read only when the preceding int flag is
     * nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(billerName)
        parcel.writeString(currency)
        parcel.writeString(accountNumber)
        parcel.writeString(nickname)
        parcel.writeString(logoUrl)
        // A flag int comes before the fee because a double can't hold null: a null fee writes just
        // 0, and a fee of 1.5 writes 1 then 1.5.
        if (processingFee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(processingFee)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        internal val diffUtil = object : DiffUtil.ItemCallback<BillItem>() {
            override fun areItemsTheSame(oldItem: BillItem, newItem: BillItem): Boolean {
                // Both checks use full data-class equality, so an edited bill counts as a
                // different item, not a changed one.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: BillItem, newItem: BillItem): Boolean {
                return oldItem == newItem
            }

        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<BillItem> {
            override fun createFromParcel(parcel: Parcel): BillItem {
                return BillItem(parcel)
            }

            override fun newArray(size: Int): Array<BillItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}

fun BillAddedConfirmation.toBillItem(
    currency: String,
    nickname: String
): BillItem {
    // accountNumber is asserted non-null, so a confirmation without one throws here.
    return BillItem(
        id = id,
        billerName = billerName,
        currency = currency,
        nickname = nickname,
        accountNumber = accountNumber!!,
        logoUrl = logoUrl,
        processingFee = processingFee?.toDouble()
    )
}
