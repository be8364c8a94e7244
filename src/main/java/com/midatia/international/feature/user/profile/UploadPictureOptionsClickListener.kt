/*
 * On click, shows a cancelable dialog listing the upload-picture options read from resources. The
 * same array is passed to the dialog listener, so its position lookups match the items shown.
 */
package com.midatia.international.feature.user.profile

import android.view.View

import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class UploadPictureOptionsClickListener(private val fragment: UserProfileFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val options = fragment.requireContext().resources.getStringArray(R.array.upload_picture_options)
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setCancelable(true)
            .setItems(options, UploadPictureOptionDialogListener(options, fragment))
            .show()
    }
}
