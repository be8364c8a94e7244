// Stand-in for the Swrve SDK's push worker (com.swrve.sdk.SwrvePushManagerWorker): records the push data it is run with, in
// place of showing the marketing notification.
package com.swrve.sdk

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters

class SwrvePushManagerWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        handled.add(inputData)
        return Result.success()
    }

    companion object {
        /** The input of each push this worker has handled. */
        @JvmStatic
        val handled: MutableList<Data> = mutableListOf()
    }
}
