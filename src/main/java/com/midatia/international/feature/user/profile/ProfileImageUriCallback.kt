/*
 * Takes the Uri from an image result, stores it as the fragment's profile image and then prepares
 * the new picture; a null Uri changes nothing.
 */
package com.midatia.international.feature.user.profile

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

class ProfileImageUriCallback(val fragment: UserProfileFragment) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(uri: Uri?) {
        if (uri != null) {
            fragment.profileImageUri = uri
            fragment.prepareNewPicture()
        }
    }
}
