/*
 * Actions the user-profile feature accepts: preparing a picture from a URI, updating the profile,
 * fetching it, and initialising.
 */
package com.midatia.international.feature.user.profile

import android.net.Uri
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.UserProfile

sealed class UserProfileAction: Action() {
    data class PrepareNewPicture(val profileImageUri: Uri): UserProfileAction()
    /**
     * The picture URI is nullable, so a profile update can be sent without a new image.
     */
    data class UpdateUserProfile(val userProfile: UserProfile, val profilePicture: Uri?): UserProfileAction()
    object FetchProfile: UserProfileAction()
    object Init: UserProfileAction()
}
