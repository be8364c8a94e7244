// Stand-in for Facebook's com.facebook.internal.CallbackManagerImpl: only the members the app calls.
package com.facebook.internal

import android.content.Intent
import com.facebook.CallbackManager

/**
 * Keeps one callback per request code and hands each activity result to the callback of its code.
 */
class CallbackManagerImpl : CallbackManager {

    private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Boolean>()

    fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Boolean) {
        callbacks[requestCode] = callback
    }

    fun unregisterCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.invoke(resultCode, data) ?: false

    /**
     * The request codes of the Facebook screens, from the SDK's base request code.
     */
    enum class RequestCodeOffset(private val offset: Int) {
        Login(0);

        fun toRequestCode(): Int = 0xface + offset
    }
}
