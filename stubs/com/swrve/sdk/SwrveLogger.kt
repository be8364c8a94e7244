// Stand-in for the Swrve SDK's logger (com.swrve.sdk.SwrveLogger): writes to the Android log.
package com.swrve.sdk

import android.util.Log

object SwrveLogger {
    @JvmStatic
    fun i(message: String) {
        Log.i("SwrveSDK", message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable) {
        Log.e("SwrveSDK", message, throwable)
    }
}
