/*
 * Switches a frame between a loading indicator and a retry panel that holds a message and a
 * try-again button. Each show method first hides the other container, so after either call only
 * the requested one is visible. The hide methods can leave both containers hidden.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

class MidatiaProgressRetry(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.midatia_progress_retry, this)
    }

    fun showLoading() {
        hideRetry()

        findViewById<FrameLayout>(R.id.progressContainer).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<FrameLayout>(R.id.progressContainer).visibility = View.GONE
    }

    fun showRetry() {
        hideLoading()

        findViewById<LinearLayout>(R.id.retryContainer).visibility = View.VISIBLE
    }

    fun hideRetry() {
        findViewById<LinearLayout>(R.id.retryContainer).visibility = View.GONE
    }

    /**
     * Each call replaces the button's earlier listener. Unlike in MidatiaRetryView, the click does
     * not hide the retry panel.
     */
    fun setOnRetryClickListener(onClick: () -> Unit) {
        findViewById<AppCompatButton>(R.id.buttonTryAgain).setOnClickListener(
            RetryClickListener(onClick)
        )
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    fun setErrorMessage(@StringRes message: Int) {
        setErrorMessage(
            resources.getString(
                message
            )
        )
    }

    fun setErrorMessage(message: String) {
        findViewById<MaterialTextView>(R.id.textViewMessage).text = message
    }

}
