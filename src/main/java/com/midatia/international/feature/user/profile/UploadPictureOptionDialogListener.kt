/*
 * Acts on the choice made in the upload-picture dialog: the first option leads to the camera, and
 * any other option opens the image picker filtered to image MIME types.
 */
package com.midatia.international.feature.user.profile

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

class UploadPictureOptionDialogListener(
    private val options: Array<String>,
    private val fragment: UserProfileFragment
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, position: Int) {
        // Compares option text rather than the index, so a later option with the same text as the
        // first would also count as the camera choice.
        if (options[position] == options[0]) {
            // With no attached activity, the camera choice does nothing except close the dialog.
            val applicationContext = fragment.activity?.applicationContext
            if (applicationContext != null) {
                // An existing grant skips the request; otherwise the permission launcher asks, and
                // its callback continues to camera setup.
                if (ActivityCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.setupCameraLauncher()
                } else {
                    fragment.cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        } else {
            fragment.pickImageLauncher.launch("image/*")
        }
        // Reached on every path, so the dialog closes whichever option was picked.
        di.dismiss()
    }
}
