/*
 * Shows a circular card with a picture loaded from a URL, falling back to the person's initials.
 * The constructor inflates the layout holding the initials text, the image and a progress bar,
 * then sizes the initials text from an XML attribute. setPicture writes the initials and hands a
 * MidatiaPictureViewTarget to Coil, which switches those three children as the load starts,
 * succeeds or fails.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import coil.imageLoader
import coil.request.ImageRequest
import com.midatia.international.library.ui_components.R.styleable
import com.digicelgroup.topup.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class MidatiaPictureView(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs, R.attr.materialCardViewStyle) {

    init {
        FrameLayout.inflate(context, R.layout.midatia_picture_view, this)

        val styledAttributes = context.obtainStyledAttributes(
            attrs, styleable.MidatiaPictureView, 0, 0
        )
        // Index 0 is the styleable's first attribute. When XML omits it, font_normal is used,
        // which is already in pixels, hence COMPLEX_UNIT_PX below.
        val fontSize = styledAttributes.getDimension(
            0,
            styledAttributes.resources.getDimension(R.dimen.font_normal)
        )
        findViewById<MaterialTextView>(R.id.textViewNameInitials)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        styledAttributes.recycle()

        setBackgroundResource(R.drawable.circular_shape_grey)
        cardElevation = resources.getDimension(R.dimen.spacing_micro)
        radius = 0f
    }

    /**
     * Shows the initials, then loads the picture over them through [MidatiaPictureViewTarget]; a blank URL keeps the initials.
     */
    fun setPicture(pictureUrl: String, initials: String) {
        findViewById<MaterialTextView>(R.id.textViewNameInitials).text = initials
        val target = MidatiaPictureViewTarget(this, initials)
        // A blank URL skips Coil and applies the failure state directly, with no error drawable.
        if (pictureUrl.isBlank()) {
            target.onError(null)
            return
        }
        // The image is made visible before loading because the target's success path sets the
        // drawable but never changes the image's visibility.
        findViewById<AppCompatImageView>(R.id.imageViewPicture).isVisible = true
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(pictureUrl).target(target).build())
    }

}
