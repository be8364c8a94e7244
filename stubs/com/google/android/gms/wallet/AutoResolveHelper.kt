// Stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper (play-services-wallet is not served here):
// delivers the task's result to the activity's onActivityResult under the given request code.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task

/**
 * Waits for the task, then calls `activity.onActivityResult(requestCode, resultCode, data)` on the main thread:
 * RESULT_OK with the [PaymentData] in the Intent (read it back with [PaymentData.getFromIntent]), or RESULT_FIRST_USER
 * (an error) when the task failed.
 */
object AutoResolveHelper {

    @JvmStatic
    fun <T : Any> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener(activity) { done ->
            val data = Intent()
            val result = done.result.takeIf { done.isSuccessful }
            val resultCode = if (result is PaymentData) {
                result.putIntoIntent(data)
                Activity.RESULT_OK
            } else {
                Activity.RESULT_FIRST_USER
            }
            activity.runOnUiThread {
                Activity::class.java
                    .getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                    .apply { isAccessible = true }
                    .invoke(activity, requestCode, resultCode, data)
            }
        }
    }
}
