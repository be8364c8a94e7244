package com.midatia.international.feature.billpay.cards.detail

import android.view.View
import com.midatia.international.library.navigation.navigateTo

/**
 * Click listener for editing card when edit button is clicked
 */
internal class BillPayCardDetailEditClickListener(private val fragment: BillPayCardDetailFragment): View.OnClickListener {
    /**
     * Opens the edit screen with the card from this screen's navigation arguments.
     */
    override fun onClick(view: View?) = navigateTo(fragment, BillPayCardDetailFragmentDirections.ToEditCard(fragment.navArgs.cardItem) )
}
