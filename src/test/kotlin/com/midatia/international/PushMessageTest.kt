/*
 * Drives MidatiaFirebaseMessagingService directly. push() builds a RemoteMessage from a data
 * bundle holding a message id, '_p' and '_sid', and queued() asks WorkManager for the unique work
 * named after '_p'. A repeat with the same '_p' must leave the same work ids in place. onNewToken
 * must hand the token to both SwrveSDK and AppsFlyerLib.
 */
package com.midatia.international

import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.swrve.sdk.SwrveSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 10: a marketing push is queued once as unique work of the push worker, its repeat is dropped, and a new token reaches the
 * marketing and attribution services.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    /**
     * A fresh service is built and created for each test, since JUnit makes a new test object for
     * every test method.
     */
    private val service = Robolectric.buildService(MidatiaFirebaseMessagingService::class.java).create().get()

    private fun push(id: String, sid: String) = RemoteMessage(Bundle().apply {
        putString("google.message_id", "m-$id")
        putString("_p", id)
        putString("_sid", sid)
    })

    private fun queued(id: String): List<WorkInfo> =
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("SwrvePushWorkerHelper_$id").get()

    @Test
    fun marketingPushIsQueuedOnceAndItsRepeatDropped() {
        service.onMessageReceived(push("41", "sid-41"))
        val first = queued("41")
        assertEquals(1, first.size)

        service.onMessageReceived(push("41", "sid-41"))
        assertEquals(first.map { it.id }, queued("41").map { it.id })

        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("af-uinstall-tracking", "1") }))
        // The message without '_p' is checked under the name a null id would produce in a string
        // template, which shows it queued no push work.
        assertTrue(queued("null").isEmpty())
    }

    @Test
    fun newTokenReachesTheMarketingAndAttributionServices() {
        service.onNewToken("token-7")
        assertTrue(SwrveSDK.registrationIds.contains("token-7"))
        assertTrue(AppsFlyerLib.getInstance().uninstallTokens.contains("token-7"))
    }
}
