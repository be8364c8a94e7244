/*
 * Holds the add-card screen's only state, Countries, which wraps a list of ProfileCountry values.
 */
package com.midatia.international.feature.billpay.cards.add

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.countries.ProfileCountry

sealed class AddBillPayCardState : State() {

    data class Countries(val countries: List<ProfileCountry>) : AddBillPayCardState()
}
