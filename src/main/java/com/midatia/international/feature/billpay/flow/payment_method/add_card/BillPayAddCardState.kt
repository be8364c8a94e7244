/*
 * Carries the loaded country list, which the add card view model emits once its countries fetch
 * succeeds.
 */
package com.midatia.international.feature.billpay.flow.payment_method.add_card

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.countries.ProfileCountry

sealed class BillPayAddCardState {
    data class Countries(val countries: List<ProfileCountry>) : State()
}
