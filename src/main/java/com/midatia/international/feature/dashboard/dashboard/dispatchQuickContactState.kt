/*
 * Hands a quick-contact state to setQuickContactState on the main dispatcher, whatever thread the
 * caller is on.
 */
package com.midatia.international.feature.dashboard.dashboard

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// LiveData values are set on the main thread.
fun DashboardViewModel.dispatchQuickContactState(state: TopUpQuickContactState) {
    // The coroutine belongs to viewModelScope, so the update is dropped if the view model is
    // cleared before it runs.
    viewModelScope.launch {
        withContext(Dispatchers.Main) {
            setQuickContactState(state)
        }
    }
}
