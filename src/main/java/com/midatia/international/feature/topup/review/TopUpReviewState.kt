/*
 * Groups the contact lookup results for the review screen: a name with optional initials, a name
 * with a photo bitmap, or no match. The nested results extend State, not the outer class.
 */
package com.midatia.international.feature.topup.review

import android.graphics.Bitmap

import com.midatia.international.library.core.base.State

sealed class TopUpReviewState {

    sealed class GetContactInfo : State() {
        data class FullName(val fullName: String, val initials: String?) : GetContactInfo()
        data class Update(val fullName: String, val bitmap: Bitmap) : GetContactInfo()
        object NotFound : GetContactInfo()
    }
}
