/*
 * Turns screen actions into effects. `Init` does nothing, while `AddonWasChosen` calls
 * `clearAddonsSelection` and then `selectAddon` on the review arguments and dispatches
 * `GoToReview` carrying the result.
 */
package com.midatia.international.feature.topup.addons

import com.midatia.international.library.core.base.BaseViewModel

/** Add-on selection view model. */
class AddonsViewModel : BaseViewModel<AddonsAction>() {

    /** Processes the single screen actions. */
    override fun processAction(action: AddonsAction) {
        when (action) {
            is AddonsAction.Init -> {

            }
            is AddonsAction.AddonWasChosen -> {
                val updatedArgs = action.topUpReviewArgs
                    .clearAddonsSelection()
                    .selectAddon(action.addon)
                dispatchEffect(AddonsEffect.Navigation.GoToReview(updatedArgs))
            }
        }.let { /* Ensure 'when' is exhaustive */ }
    }
}
