/*
 * Screen states for auto pay: an error message resource, loaded top-up countries, loaded auto pay
 * items, and a signal that a deletion finished.
 */
package com.midatia.international.feature.topup.auto_pay

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.AutoPayItem
import com.midatia.international.library.data.model.TopUpCountry

sealed class AutoPayState: State() {
    /**
     * Error itself does not extend AutoPayState; it only groups Generic, which does.
     */
    sealed class Error {
        data class Generic(@StringRes val errorRes: Int): AutoPayState()
    }

    data class TopUpCountries(val countries: List<TopUpCountry>): AutoPayState()

    data class AutoPayFetched(val autoPays: List<AutoPayItem>): AutoPayState()

    object AutoPayDeleted: AutoPayState()
}
