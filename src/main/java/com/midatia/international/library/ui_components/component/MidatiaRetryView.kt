/*
 * Provides a retry panel with a message and a try-again button, hidden when built. show sets the
 * message from a string resource and reveals the panel. A click hides the panel and then runs the
 * registered action through RetryActionClickListener.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

class MidatiaRetryView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Both fields are assigned in the constructor, so they are ready as soon as the view exists.
     */
    lateinit var buttonTryAgain: AppCompatButton
    lateinit var textViewMessage: MaterialTextView

    init {
        val root = inflate(context, R.layout.try_again_view, this)

        background = ContextCompat.getDrawable(context, R.color.white)

        buttonTryAgain = root.findViewById(R.id.buttonTryAgain)
        textViewMessage = root.findViewById(R.id.textViewMessage)

        isVisible = false
        elevation = resources.getDimension(R.dimen.spacing_micro)
    }

    fun setRetryClickListener(
        runAction: () -> Unit
    ) {
        buttonTryAgain.setOnClickListener(RetryActionClickListener(this,runAction))
    }

    fun show(
        message: Int
    ) {
        textViewMessage.text = context.getString(message)

        isVisible = true
    }

}
