/*
 * Inflates its layout and passes activity results on to the Facebook callback manager.
 */
package com.midatia.international

import android.content.Intent
import android.os.Bundle
import com.midatia.international.feature.settings.redirect_deeplink.RedirectDeepLinkHelper
import com.facebook.CallbackManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher activity: hosts the app graph (splash, onboarding, sign in and up, home).
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * This is lateinit, so it must be injected before any activity result arrives, or reading it
     * throws.
     */
    lateinit var callbackManager: CallbackManager

    lateinit var redirectDeepLinkHelper: RedirectDeepLinkHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the callback manager, whatever its request code, after the
        // superclass has handled it.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
