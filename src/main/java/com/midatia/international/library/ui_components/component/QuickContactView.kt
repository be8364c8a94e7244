/*
 * Shows a quick contact as a row with a name, an amount, and either a contact photo or the
 * person's initials over a coloured circle. setContact looks up the device contact only when the
 * read-contacts permission is granted. Without that permission every contact field falls back to
 * empty, so the label stands in for the name. The derived initials and photo URI together decide
 * whether the photo, the initials over a dark-grey circle, or a placeholder icon is shown.
 */
package com.midatia.international.library.ui_components.component

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midatia.international.feature.user.checkReadContactsPermission
import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.getFullNameWithSurnameInitial
import com.midatia.international.feature.user.toInitials
import com.midatia.international.library.core.extension.toBitmap
import com.midatia.international.library.data.model.QuickContact
import com.midatia.international.library.data.util.ContactUtil
import com.digicelgroup.topup.R

class QuickContactView(
    context: Context,
    attributeSet: AttributeSet?,
    defAttributeSet: Int = 0
) : ConstraintLayout(
    context, attributeSet,
    defAttributeSet
) {

    init {
        inflate(context, R.layout.view_quick_contact, this)
    }

    @SuppressLint("SetTextI18n")
    fun setContact(quickContact: QuickContact) = with(context) {
        // Without a match by label, the contact is looked up by its formatted phone number
        val contactInfo = if (context.checkReadContactsPermission())
            ContactUtil.extractContactInfo(context, quickContact.label)
                ?: ContactUtil.extractContactInfo(context, quickContact.phoneNumber.format())
        else null

        val firstName = (contactInfo?.firstName ?: "").trim()
        val lastName = (contactInfo?.lastName ?: "").trim()
        val pictureUri = (contactInfo?.photoUri ?: "")
        val fullName = (contactInfo?.getFullNameWithSurnameInitial() ?: "")

        // Two non-blank names give their uppercased first letters, so "ana" and "lopez" give "AL".
        // Otherwise toInitials runs on the first name, or on the last name, which may itself be
        // blank.
        val initials = when {
            firstName.isNotBlank() && lastName.isNotBlank() -> String.format(
                "%s%s",
                firstName.first().uppercaseChar(),
                lastName.first().uppercaseChar()
            )
            firstName.isNotBlank() -> firstName.toInitials()
            else -> lastName.toInitials()
        }

        // Falls back to the label when no contact was found or its name is blank.
        findViewById<TextView>(R.id.textViewPersonTitle).text = if (!(fullName).isNullOrBlank())
            fullName
        else quickContact.label

        findViewById<TextView>(R.id.textViewNameInitials).text = initials
        // The initials text is hidden only when a photo URI exists; without one it stays visible
        // even if blank.
        findViewById<TextView>(R.id.textViewNameInitials).isGone = pictureUri.isNotBlank()
        findViewById<TextView>(R.id.textViewPersonAmount).text = quickContact.amount
        findViewById<TextView>(R.id.textViewPersonAmount).isVisible = quickContact.amount != null

        if (pictureUri.isNotBlank()) {
            val uri: Uri = Uri.parse(pictureUri)
            // Decodes the photo from the contact URI within this call.
            val result = uri.toBitmap(context)
            findViewById<AppCompatImageView>(R.id.imageViewContact).setImageBitmap(result)
        } else {
            when {
                initials.isNotBlank() -> findViewById<AppCompatImageView>(R.id.imageViewContact).setImageResource(
                    R.drawable.circular_shape_dark_grey
                )
                else -> findViewById<AppCompatImageView>(R.id.imageViewContact).setImageResource(
                    R.drawable.ic_person_placeholder_circle
                )
            }
        }
    }
}
