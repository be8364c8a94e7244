/*
 * Fills one transaction row: the formatted date, the amount in the sender's currency, the type
 * label, an optional status icon, and the receiver shown as a phone contact when contacts may be
 * read. bind is called again with each new item as rows are recycled, so every view it touches is
 * set from the current model. The receiver falls back to the raw receiver value and a placeholder
 * avatar when no contact is found or the permission is missing.
 */
package com.midatia.international.library.ui_components.adapter

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.user.checkReadContactsPermission
import com.midatia.international.feature.user.getFirstNameFormatted
import com.midatia.international.feature.user.getFullName
import com.midatia.international.feature.user.getLastNameFormatted
import com.midatia.international.library.core.extension.toBitmap
import com.midatia.international.feature.user.toInitials
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.util.ContactUtil
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

class TransactionViewHolder(
    val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    /**
     * Each holder has two formatters: the first reads the stored yyyy-MM-dd date, and the second
     * writes it as day, full month name and year in the device locale.
     */
    private val ymdDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val humanReadableDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    fun bind(model: TransactionItem) {
        // Parsing with a ParsePosition returns null instead of throwing on bad input, and it stops
        // after the date, so any trailing text is ignored. A null result shows model.date
        // unchanged.
        containerView.findViewById<TextView>(R.id.textViewTransactionDate).text =
            ymdDateFormat.parse(model.date, ParsePosition(0))?.let {
                humanReadableDateFormat.format(it)
            } ?: model.date

        containerView.findViewById<TextView>(R.id.textViewTransactionAmount).text =
            model.senderAmount.toDouble().toMoneyFormat(model.senderAmountCurrency)

        // Types other than TopUp and BillPay get null text, which clears the label left by a
        // previous item.
        containerView.findViewById<TextView>(R.id.textViewTransactionType).text = when (model.type) {
            TransactionType.TopUp -> containerView.context.getString(R.string.label_transaction_top_up)
            TransactionType.BillPay -> containerView.context.getString(R.string.label_transaction_bill_pay)
            else -> null
        }

        // Only FAILURE, PENDING and ERROR show a status icon. ERROR reuses the failed
        // icon.
        var processed = false
        when (model.status) {
            TransactionStatus.FAILURE -> {
                processed = true
                containerView.findViewById<AppCompatImageView>(R.id.icoStatus).setImageResource(R.drawable.ic_status_failed)
            }
            TransactionStatus.PENDING -> {
                processed = true
                containerView.findViewById<AppCompatImageView>(R.id.icoStatus).setImageResource(R.drawable.ic_status_processing)
            }
            TransactionStatus.ERROR -> {
                processed = true
                containerView.findViewById<AppCompatImageView>(R.id.icoStatus).setImageResource(R.drawable.ic_status_failed)
            }
            else -> {
            }
        }

        // Visibility is set on every bind, so a row reused from a failed transaction hides the
        // icon for any other status.
        containerView.findViewById<AppCompatImageView>(R.id.icoStatus).visibility = if (processed) View.VISIBLE else View.GONE

        val context = containerView.context
        // Without read-contacts permission the lookup is skipped, and the row falls through to the
        // raw-receiver branch below.
        val contact = if (context.checkReadContactsPermission()) {
            ContactUtil.extractContactInfo(context, model.receiver)
        } else {
            null
        }

        if (contact != null) {
            val firstName = contact.getFirstNameFormatted()
            val lastName = contact.getLastNameFormatted()
            // When both names are present, the initials are their first letters; for example, Ab
            // and Cd give AC. Otherwise toInitials runs on the first name if it is not blank, or
            // else on the last name.
            val initials = if (firstName.isNotBlank() && lastName.isNotBlank()) {
                "%s%s".format(firstName.first(), lastName.first())
            } else {
                if (firstName.isNotBlank()) {
                    firstName.toInitials()
                } else {
                    lastName.toInitials()
                }
            }

            // The contact photo is turned into a bitmap synchronously, during binding.
            if (!contact.photoUri.isNullOrBlank()) {
                containerView.findViewById<AppCompatImageView>(R.id.imageViewContact).setImageBitmap(
                    contact.photoUri?.let { stringUri ->
                        Uri.parse(stringUri).toBitmap(context)
                    }
                )
            } else {
                if (initials.isNotBlank()) {
                    containerView.findViewById<AppCompatImageView>(R.id.imageViewContact).setImageResource(R.drawable.circular_shape_dark_grey)
                }
            }

            containerView.findViewById<TextView>(R.id.textViewReceiver).text = contact.getFullName()
        } else {
            containerView.findViewById<TextView>(R.id.textViewReceiver).text = model.receiver
            containerView.findViewById<AppCompatImageView>(R.id.imageViewContact).setImageResource(R.drawable.ic_person_placeholder_circle)
        }
    }
}
