/*
 * When a Boolean save result arrives, only true moves the fragment on to preparing the new
 * picture; false is ignored.
 */
package com.midatia.international.feature.user.profile

import androidx.activity.result.ActivityResultCallback

class PictureSaveResultCallback(private val fragment: UserProfileFragment) :
    ActivityResultCallback<Boolean> {

    override fun onActivityResult(isSuccess: Boolean) {
        if (isSuccess)
            fragment.prepareNewPicture()
    }
}
