/*
 * Models the favourite screen's result: either the loaded FavouriteTransaction, or NotFound, which
 * the fragment answers by navigating back.
 */
package com.midatia.international.feature.topup.favourite

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.FavouriteTransaction

sealed class FavouriteTopUpState : State() {
    data class Favourite (val favouriteTransaction : FavouriteTransaction) : FavouriteTopUpState()

    sealed class Error : FavouriteTopUpState() {
        object NotFound : Error()
    }
}
