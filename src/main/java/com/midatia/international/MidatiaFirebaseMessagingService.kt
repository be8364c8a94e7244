/*
 * Handles Firebase Cloud Messaging events, passing Swrve pushes to SwrvePushManagerWorker through
 * WorkManager and passing new tokens to Swrve and AppsFlyer. Each message's id and send time are
 * read from the intent extras and written into its data map under provider.* keys.
 * SwrvePushWorkerHelper then judges whether the push is Swrve's and not a repeat, and only then is
 * unique work enqueued.
 */
package com.midatia.international

import android.util.Log

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.swrve.sdk.ISwrve
import com.swrve.sdk.SwrveSDK
import com.swrve.sdk.SwrveLogger
import com.swrve.sdk.SwrvePushManagerWorker
import com.swrve.sdk.SwrvePushSidDeDuper
import com.swrve.sdk.SwrvePushWorkerHelper

class MidatiaFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage : RemoteMessage) {
        var isProcessed = false
        super.onMessageReceived(remoteMessage)
        val dataMap = remoteMessage.data
        // The id comes from "google.message_id", or from "message_id" when that is missing. It can
        // still be null, and a null is what gets stored at 241.
        var message_id = remoteMessage.toIntent().getStringExtra("google.message_id")
        if (message_id == null) {
            message_id = remoteMessage.toIntent().getStringExtra("message_id")
        }
        // The send time may arrive as a Long or a String. A string such as "12345" parses to
        // 12345. Text that won't parse, or any other type, leaves time at 0.
        val timeString = remoteMessage.toIntent().extras?.get("google.sent_time")
        var time: Long = 0
        if (timeString is Long) {
            time = timeString
        } else if (timeString is String) {
            try {
                time = java.lang.Long.parseLong(timeString)
            } catch (e: NumberFormatException) {
                Log.w("FirebaseMessaging", "Invalid sent time: $timeString")
            }
        }
        // The id and time go into the payload before the helper reads it. The time is stored as
        // decimal text, "0" when unknown.
        if (dataMap != null) {
            dataMap["provider.message_id"] = message_id
            dataMap["provider.sent_time"] = time.toString()
            // Queue the push for handling by a SwrvePushManagerWorker.
            val pushWorkerHelper = SwrvePushWorkerHelper(
                this, SwrvePushManagerWorker::class.java, dataMap
            )
            SwrveLogger.i("SwrveSDK: Attempt to handle push message via SwrvePushWorkerHelper.")
            try {
                val workData = pushWorkerHelper.resolveData()
                // Pushes that aren't Swrve's, and pushes whose _sid was already seen, are only
                // logged and never queued.
                if (!pushWorkerHelper.isSwrvePush) {
                    SwrveLogger.i("SwrveSDK: Swrve will not handle this push because it is not a swrve push.")
                } else if (SwrvePushSidDeDuper.isDupe(
                        pushWorkerHelper.context,
                        pushWorkerHelper.mapData
                    )
                ) {
                    SwrveLogger.i("SwrveSDK Received Push: but not processing as _sid has been processed before.")
                } else {
                    val uniqueWorkName = pushWorkerHelper.getUniqueWorkName(workData)
                    pushWorkerHelper.workRequest = OneTimeWorkRequest.Builder(SwrvePushManagerWorker::class.java)
                        .setInputData(workData)
                        .build()

                    // With KEEP, a request whose unique name matches work that is still pending or
                    // running is dropped, so a repeated delivery yields one worker run.
                    WorkManagerImpl.getInstance(pushWorkerHelper.context).enqueueUniqueWork(
                        uniqueWorkName,
                        ExistingWorkPolicy.KEEP,
                        pushWorkerHelper.workRequest
                    )
                    // This flag is set only once enqueueing returned without throwing. Any
                    // exception from resolveData onward is logged and leaves it false.
                    isProcessed = true
                    SwrveLogger.i("SwrveSDK: Swrve push worker queued with data via SwrvePushWorkerHelper.")
                }
            } catch (e: Exception) {
                SwrveLogger.e(
                    "SwrveSDK: Error trying to queue SwrvePushWorkerHelper.",
                    e
                )
            }
        }
        if (isProcessed) {
            return
        }
        remoteMessage.data.containsKey("af-uinstall-tracking")
    }

    /**
     * Each new token goes to Swrve as its registration id and then to AppsFlyer for uninstall
     * tracking.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Set up the push token in Swrve
        SwrveSDK.checkInstanceCreated()
        (SwrveSDK.getInstance() as ISwrve).setRegistrationId(token)

        //AppsFlyer
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }
}
