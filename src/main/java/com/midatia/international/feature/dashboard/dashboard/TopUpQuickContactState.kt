/*
 * Defines the quick-contact top-up states: whether the contacts permission was requested, and the
 * list of quick contacts to show.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.QuickContact

sealed class TopUpQuickContactState: State() {

    data class RequestedContactPermissions(val wasRequested : Boolean): TopUpQuickContactState()

    data class TopUpQuickContacts(val quickContacts: List<QuickContact>) : TopUpQuickContactState()

}
