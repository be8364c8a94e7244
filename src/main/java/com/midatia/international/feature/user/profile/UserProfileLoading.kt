/*
 * Show and hide loading signals for preparing a new profile picture, grouped under a namespace
 * object.
 */
package com.midatia.international.feature.user.profile

import com.midatia.international.library.core.base.Loading

object UserProfileLoading {
    sealed class NewPicture: Loading() {
        object Show: NewPicture()
        object Hide: NewPicture()
    }
}
