/*
 * Pairs a TopUpProduct with fee, selection and last-used flags for display in a list. The item can
 * be passed between Android components as a Parcelable, and its DiffUtil callback lets the list
 * work out which rows changed.
 */
package com.midatia.international.library.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class TopUpItem @JvmOverloads constructor(
    val product: TopUpProduct,
    var shouldIncludeFee: Boolean = false,
    var isSelected: Boolean = false,
    val lastUsed: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (product, then fee, selected, lastUsed as 1 or 0) must match the read order
     * in createFromParcel, or the flags will be read into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        product.writeToParcel(dest, flags)
        dest.writeInt(if (shouldIncludeFee) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (lastUsed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopUpItem> {
            override fun createFromParcel(parcel: Parcel): TopUpItem {
                return TopUpItem(
                    product = TopUpProduct.CREATOR.createFromParcel(parcel),
                    shouldIncludeFee = parcel.readInt() != 0,
                    isSelected = parcel.readInt() != 0,
                    lastUsed = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TopUpItem?> = arrayOfNulls(size)
        }

        val diffUtil = object : DiffUtil.ItemCallback<TopUpItem>() {

            // Two items count as the same row when their products share withoutTax.id, whatever
            // their flags.
            override fun areItemsTheSame(oldItem: TopUpItem, newItem: TopUpItem): Boolean {
                return oldItem.product.withoutTax.id == newItem.product.withoutTax.id
            }

            override fun areContentsTheSame(oldItem: TopUpItem, newItem: TopUpItem): Boolean {
                // Data class equality covers the var flags too, so toggling isSelected or
                // shouldIncludeFee on one of two items with the same id makes them differ here,
                // and the row is redrawn.
                return oldItem == newItem
            }

        }
    }
}
