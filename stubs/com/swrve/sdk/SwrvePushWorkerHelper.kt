// Stand-in for the Swrve SDK's push worker helper (com.swrve.sdk.SwrvePushWorkerHelper): turns a push's data map into WorkManager
// input. Here a marketing push is one that carries the push id "_p"; its unique work name is made from that id.
package com.swrve.sdk

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest

class SwrvePushWorkerHelper(
    val context: Context,
    val workerClass: Class<out ListenableWorker>,
    val mapData: Map<String, String?>
) {
    var isSwrvePush: Boolean = false
        private set

    lateinit var workRequest: OneTimeWorkRequest

    fun resolveData(): Data {
        isSwrvePush = mapData.containsKey(PUSH_ID)
        val builder = Data.Builder()
        mapData.forEach { (key, value) -> builder.putString(key, value) }
        return builder.build()
    }

    fun getUniqueWorkName(data: Data): String = "SwrvePushWorkerHelper_" + data.getString(PUSH_ID)

    companion object {
        const val PUSH_ID = "_p"
    }
}
