/*
 * Routes a permission-request result: true runs onGranted, and false runs the optional
 * initBackgroundAnimation.
 */
package com.midatia.international.feature.home.notifications

import androidx.activity.result.ActivityResultCallback

class PermissionResultCallback(
    private val notificationPermissionService: NotificationPermissionService,
    private val onGranted: () -> Unit,
    private val initBackgroundAnimation: (() -> Unit)?
) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(granted: Boolean) {
        if (granted == true) {
            onGranted()
        } else {
            // When initBackgroundAnimation is null, a denial does nothing.
            initBackgroundAnimation?.invoke()
        }
    }

}
