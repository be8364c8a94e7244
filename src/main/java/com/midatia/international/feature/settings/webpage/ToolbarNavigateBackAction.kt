/*
 * Wraps back navigation of a WebPageFragment as a no-argument function so it can be passed as a
 * callback.
 */
package com.midatia.international.feature.settings.webpage

import com.midatia.international.library.navigation.navigateBack

class ToolbarNavigateBackAction(
    private val fragment: WebPageFragment
) : () -> Unit {

    override fun invoke() {
        fragment.navigateBack()
    }
}
