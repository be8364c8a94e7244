/*
 * On click, pops the fragment's navigation back stack to the previous destination; the clicked
 * view may be null.
 */
package com.midatia.international.feature.topup.review

import android.view.View

import androidx.navigation.fragment.findNavController

class PopBackStackClickListener(
    private val fragment: TopUpReviewFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.findNavController().popBackStack()
    }
}
