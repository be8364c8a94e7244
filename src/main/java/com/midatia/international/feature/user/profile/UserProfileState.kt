/*
 * Profile screen states: the loaded profile with the country list and an optional user country, a
 * possibly null new picture bitmap, the current picture, and a generic error.
 */
package com.midatia.international.feature.user.profile

import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.model.countries.ProfileCountry

sealed class UserProfileState: State() {
    data class ProfileData(val countries: List<ProfileCountry>, val userCountry: ProfileCountry?, val profile: UserProfile): UserProfileState()
    data class ProfileNewPicture(val bitmap: Bitmap?): UserProfileState()
    data class ProfilePicture(val profile: UserProfile): UserProfileState()

    /**
     * Only a namespace; Generic extends UserProfileState directly and carries a string resource.
     */
    object Error {
        data class Generic(@StringRes val errorRes: Int): UserProfileState()
    }
}
