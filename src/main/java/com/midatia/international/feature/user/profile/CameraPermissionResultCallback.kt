/*
 * Handles the camera permission result: a grant goes straight on to the fragment's camera setup,
 * and a refusal shows an error alert with the camera-permission-required label.
 */
package com.midatia.international.feature.user.profile

import androidx.activity.result.ActivityResultCallback

import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R

class CameraPermissionResultCallback(private val fragment: UserProfileFragment) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(isGranted: Boolean) {
        if (isGranted) {
            fragment.setupCameraLauncher()
        } else {
            fragment.showAlertError(fragment.getString(R.string.label_camera_permission_required))
        }
    }
}
