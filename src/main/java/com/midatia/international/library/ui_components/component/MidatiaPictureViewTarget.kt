/*
 * Acts as a Coil target that updates the views inside a MidatiaPictureView as a picture request
 * progresses. onStart shows the progress bar, onSuccess replaces the initials with the loaded
 * drawable, and onError falls back to the initials. Both the success and the error path hide the
 * progress bar.
 */
package com.midatia.international.library.ui_components.component

import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import coil.target.Target
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

class MidatiaPictureViewTarget(
    private val pictureView: MidatiaPictureView,
    private val initials: String
) : Target {

    /**
     * With initials such as "JD", the text is shown and the image hidden. With blank initials, the
     * image stays visible and shows the error drawable, which may be null.
     */
    override fun onError(error: Drawable?) {
        val initialsPresent = initials.isNotBlank()

        pictureView.findViewById<MaterialTextView>(R.id.textViewNameInitials)
            .isVisible = initialsPresent
        pictureView.findViewById<AppCompatImageView>(R.id.imageViewPicture)
            .isGone = initialsPresent
        pictureView.findViewById<ProgressBar>(R.id.progressBarPicture).isGone = true

        pictureView.findViewById<MaterialTextView>(R.id.textViewNameInitials).text = initials
        pictureView.findViewById<AppCompatImageView>(R.id.imageViewPicture)
            .setImageDrawable(error)
    }

    override fun onStart(placeholder: Drawable?) {
        pictureView.findViewById<ProgressBar>(R.id.progressBarPicture).isVisible = true
    }

    override fun onSuccess(result: Drawable) {
        pictureView.findViewById<ProgressBar>(R.id.progressBarPicture).isGone = true
        pictureView.findViewById<MaterialTextView>(R.id.textViewNameInitials).isGone = true

        pictureView.findViewById<AppCompatImageView>(R.id.imageViewPicture)
            .setImageDrawable(result)
    }

}
