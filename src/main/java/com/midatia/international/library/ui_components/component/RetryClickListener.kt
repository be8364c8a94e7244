/*
 * Runs the given function on click and ignores the clicked view.
 */
package com.midatia.international.library.ui_components.component

import android.view.View

class RetryClickListener(
    private val onClick: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) = onClick()
}
