// Stand-in for Facebook Login's com.facebook.CallbackManager: only the members the app calls.
package com.facebook

import android.content.Intent

/**
 * Receives the activity results of the Facebook screens and hands them to the callbacks registered for their request codes.
 */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
