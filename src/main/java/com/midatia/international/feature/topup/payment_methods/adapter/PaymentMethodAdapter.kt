/*
 * Shows a mixed list of new payment options, saved cards and section headers in a RecyclerView,
 * and reports a tapped row to onClick as a PaymentOptionItem. ListAdapter keeps currentList in
 * step with submitted lists through PaymentMethodItemCombined.diffUtil. getItemViewType maps each
 * subtype to an int, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it and sets the click listener. A click rereads currentList at the holder's position in
 * updateSelection, so binding and click handling both depend on the same list. Card logos load
 * asynchronously through Coil.
 */
package com.midatia.international.feature.topup.payment_methods.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.midatia.international.feature.topup.payment_methods.add_payment.PaymentOptionViewHolder
import com.midatia.international.feature.topup.payment_methods.saved_cards.SavedCardViewHolder
import com.midatia.international.library.data.model.PaymentOptionItem
import com.digicelgroup.topup.R
import kotlinx.android.synthetic.main.list_item_new_payment_method.textViewPaymentMethod
import kotlinx.android.synthetic.main.list_item_payment_section_divider.textViewDividerSection
import kotlinx.android.synthetic.main.list_item_saved_payment_method.imageViewCardLogo
import kotlinx.android.synthetic.main.list_item_saved_payment_method.textViewSavedPaymentMethod
import kotlinx.android.synthetic.main.list_item_saved_payment_method.textViewSavedPaymentMethodCardNumber

class PaymentMethodAdapter(
    val onClick: (PaymentOptionItem) -> Unit
) : ListAdapter<PaymentMethodItemCombined, RecyclerView.ViewHolder>(PaymentMethodItemCombined.diffUtil) {

    // Saved cards are passed on as payment options built from the card's details.
    private fun updateSelection(position: Int) {
        // Divider rows fall to the else branch and call nothing. For a saved card, a number such
        // as "XXXXXXXXXXXX1234" is reduced to "1234", a null paymentMethodUrl becomes an empty
        // string, and a month 12 with year 25 gives the text "12/25".
        when (val item = currentList[position]) {
            is PaymentMethodItemCombined.NewPaymentOption -> onClick(item.paymentOption)
            is PaymentMethodItemCombined.SavedPaymentOption -> onClick(
                PaymentOptionItem(
                    item.card.cardNumber.takeLast(4),
                    item.card.cardType,
                    item.card.paymentMethodUrl ?: "",
                    null,
                    "${item.card.cardExpiryMonth}/${item.card.cardExpiryYear}",
                    item.card.logoUrl,
                    null,
                    null,
                    item.card.isSelected,
                )
            )
            else -> Unit
        }
    }

    /**
     * The id is the hash of the wrapped value widened to Long. For Divider the data-class hash
     * depends only on titleRes, so two dividers with the same title get the same id.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = currentList[position]) {
            is PaymentMethodItemCombined.NewPaymentOption -> item.paymentOption.hashCode()
            is PaymentMethodItemCombined.SavedPaymentOption -> item.card.hashCode()
            is PaymentMethodItemCombined.Divider -> item.hashCode()
        }.toLong()
    }

    /**
     * The when has no else because the sealed class is covered in full, so adding a subtype fails
     * to compile until it gets a view type here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is PaymentMethodItemCombined.NewPaymentOption -> VIEW_TYPE_NEW_PAYMENT_METHOD
            is PaymentMethodItemCombined.SavedPaymentOption -> VIEW_TYPE_SAVED_PAYMENT_METHOD
            is PaymentMethodItemCombined.Divider -> VIEW_TYPE_SECTION_DIVIDER
        }
    }

    /**
     * The exception is reached only for a view type other than the three constants returned by
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NEW_PAYMENT_METHOD -> PaymentOptionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_new_payment_method, parent, false)
            )
            VIEW_TYPE_SAVED_PAYMENT_METHOD -> SavedCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_saved_payment_method, parent, false)
            )
            VIEW_TYPE_SECTION_DIVIDER -> SectionDividerHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_section_divider, parent, false)
            )
            else -> throw IllegalArgumentException("No ViewHolder is found for view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        // Both the holder type and the item type must match; any other pairing binds nothing.
        when {
            holder is SavedCardViewHolder && item is PaymentMethodItemCombined.SavedPaymentOption -> with(holder) {
                textViewSavedPaymentMethod.text = item.card.cardType
                // A masked number such as "XXXX1234" is shown as "****1234".
                textViewSavedPaymentMethodCardNumber.text = item.card.cardNumber.replace("X", "*")
                // An empty logo URL skips loading, so no request is enqueued.
                item.card.logoUrl.takeIf { it.isNotEmpty() }?.let { loadCardLogo(imageViewCardLogo, it) }
                // The position is read when the tap happens rather than captured at bind time, so
                // moved rows report their current index; NO_POSITION, as for a removed row, is
                // ignored.
                containerView.rootView.setOnClickListener { adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { updateSelection(it) } }
            }
            holder is PaymentOptionViewHolder && item is PaymentMethodItemCombined.NewPaymentOption -> with(holder) {
                item.paymentOption.iconUrl?.let {
                    loadCardLogo(imageViewCardLogo, it)
                }
                // The synthetic lookup may resolve to null, hence the safe call.
                textViewPaymentMethod?.text = item.paymentOption.displayName
                containerView.rootView.setOnClickListener { adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { updateSelection(it) } }
            }
            holder is SectionDividerHolder && item is PaymentMethodItemCombined.Divider -> with(holder) {
                textViewDividerSection.text = containerView.context.getString(item.titleRes)
            }
        }
    }

    /**
     * A null view returns without loading. Coil shows ic_card while the request runs and if it
     * fails, and enqueue returns at once, with the result delivered to the view later.
     */
    private fun loadCardLogo(imageView: ImageView?, data: Any) {
        if (imageView == null) return
        val loader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(data)
            .target(imageView)
            .error(R.drawable.ic_card)
            .placeholder(R.drawable.ic_card)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build()
        loader.enqueue(request)
    }

    /**
     * The three values must stay distinct, since onCreateViewHolder picks the layout by them.
     */
    private companion object {
        const val VIEW_TYPE_NEW_PAYMENT_METHOD = 0
        const val VIEW_TYPE_SAVED_PAYMENT_METHOD = 1
        const val VIEW_TYPE_SECTION_DIVIDER = 2
    }
}
