/*
 * Navigates the owning FavouriteTopUpFragment back on every click and holds no other state.
 */
package com.midatia.international.feature.topup.favourite

import android.view.View
import com.midatia.international.library.navigation.navigateBack

internal class FavouriteTopUpBackClickListener(
    private val fragment: FavouriteTopUpFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.navigateBack()
    }

}
