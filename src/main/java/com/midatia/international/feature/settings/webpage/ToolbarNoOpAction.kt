/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package com.midatia.international.feature.settings.webpage

object ToolbarNoOpAction : () -> Unit {

    override fun invoke() = Unit

}
