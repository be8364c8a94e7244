/*
 * Shows each auto-pay entry as a list row with its name, its formatted phone number and the flag
 * of the supported country matching the number's region. ListAdapter compares rows with
 * AutoPayItem.diffUtil, so callers update the list through submitList. A tap on remove passes the
 * row's item to the caller's callback, and the adapter deletes nothing itself.
 */
package com.midatia.international.feature.topup.auto_pay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.getRegionCode
import com.midatia.international.feature.user.toPhoneNumber
import com.midatia.international.library.data.model.AutoPayItem
import com.midatia.international.library.data.model.TopUpCountry
import com.digicelgroup.topup.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_auto_pay.*

class AutoPayAdapter(
    private val countriesSupported: List<TopUpCountry>,
    internal val onDeleteAutoPayClicked: (AutoPayItem) -> Unit
) : ListAdapter<AutoPayItem, AutoPayAdapter.ViewHolder>(AutoPayItem.diffUtil) {

    // LayoutContainer lets the synthetic view references used in binding resolve against
    // containerView.
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_auto_pay, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val autoPay = getItem(position)
        val phoneNumber = autoPay.phoneNumber

        val parsedNumber = phoneNumber.toPhoneNumber()
        val phoneNumberCode = parsedNumber?.getRegionCode()
        // The country is matched by the two-letter region code of the parsed number, and if
        // several countries share that code the first one in the list wins.
        val supportedCountry = countriesSupported
            .firstOrNull { country -> country.codeTwoChars == phoneNumberCode }

        // An unparsable number is shown as empty text.
        val formattedNumber = parsedNumber?.format() ?: ""
        holder.apply {
            containerView.apply {
                textViewTitle.text = autoPay.name
                textViewDescription.text = context.getString(R.string.label_phone_number_auto_pay, formattedNumber)
                // With no matching country or no flag URL, the globe is set directly; while the
                // flag loads, or if loading fails, the globe is shown too.
                supportedCountry?.flagIconUrl?.let { flagUrl ->
                    imageViewCountry.load(flagUrl) {
                        error(R.drawable.ic_globe)
                        placeholder(R.drawable.ic_globe)
                    }
                } ?: run {
                    imageViewCountry.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_globe))
                }
                // The listener is set again on every bind, so a recycled row reports the item it
                // currently shows.
                buttonRemove.setOnClickListener {
                    onDeleteAutoPayClicked(autoPay)
                }
            }
        }
    }
}
