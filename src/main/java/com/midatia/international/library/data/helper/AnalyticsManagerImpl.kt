/*
 * Sends app analytics to three SDKs. Swrve receives named events and user properties. Firebase
 * Analytics receives events with dots turned into underscores and length-capped parameters.
 * AppsFlyer receives events with arbitrary values. updateProfile links the three by using the
 * profile's uuid as the user id in each of them. Every Firebase call goes through a safe call on a
 * nullable field. Event and property failures are caught and logged, except in updateProfile and
 * eventAppsFlyer, which have no try block.
 */
package com.midatia.international.library.data.helper

import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.swrve.sdk.SwrveIdentityResponse
import com.swrve.sdk.SwrveSDK
import timber.log.Timber

class AnalyticsManagerImpl(
        private val context: Context,
        private val environmentPreferences: EnvironmentPreferences,
        private val notificationManager: MidatiaNotificationManager
) {

    /**
     * Made with this class, while the app starts, so the screens' first events don't wait for it.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(context)

    /**
     * With a payload, Swrve receives the name plus the map; with null, it receives the bare name.
     * Any exception is logged, not rethrown.
     */
    fun event(name: String, payload: Map<String, String>? = null) {
        try {
            Timber.i("Analytics event: $name payload: $payload")
            payload?.let {
                SwrveSDK.event(name, it)
            } ?: SwrveSDK.event(name)
        } catch (e: Exception) {
            Timber.w(e, "Could not send Swrve event")
        }
    }

    fun eventFirebase(name: String, payload: Map<String, String>? = null) {
        try {
            // Firebase event names allow only letters, digits and underscores, so for example
            // "screen.view" becomes "screen_view".
            val eventName = name.replace(".", "_")
            Timber.i("FirebaseAnalytics event: $eventName payload: $payload")
            payload?.let {
               firebaseAnalytics?.logEvent(eventName, Bundle().apply {
                   it.forEach { entry ->
                       var key = entry.key
                       var value = entry.value
                       // Firebase caps parameter names at 40 characters and values at 100. Longer
                       // ones are only logged here and are truncated when put into the Bundle.
                       if (key.length > 40) {
                           Timber.w("FirebaseAnalytics - Event param name too long! It will be cut off after 40 characters. Name:$key")
                       }
                       if (value.length > 100) {
                           Timber.w("FirebaseAnalytics - Event param value too long! It will be cut off after 100 characters. Value:$value")
                       }
                       // take keeps the first 40 or 100 characters, so a 120-character value is
                       // sent as its first 100. Two keys that share their first 40 characters
                       // collapse into one Bundle entry, and the later one in iteration order
                       // wins.
                       putString(entry.key.take(40), entry.value.take(100))
                   }
               })
            } ?: firebaseAnalytics?.logEvent(eventName, Bundle())
        } catch (e: Exception) {
            Timber.w(e, "Could not send Firebase event")
        }
    }

    fun updateProfile(profile: UserProfile) {
        firebaseAnalytics?.apply {
            setUserProperty("first_name", profile.firstName)
            setUserProperty("last_name", profile.lastName)
            setUserProperty("email_address", profile.email)
            setUserProperty("phone_number", profile.phoneNumber)
            // The Boolean is stored as the text "true" or "false", because user properties take
            // strings.
            setUserProperty("biometrics_enabled", profile.biometricsEnabled.toString())
        }

        val swrveSdkUserId = profile.uuid

        // Swrve user properties are sent only from the success callback, so they follow a
        // completed identify. On error, they are not sent at all.
        SwrveSDK.identify(swrveSdkUserId, object : SwrveIdentityResponse {
            override fun onSuccess(status: String, swrveId: String) {
                Timber.i("SwrveSDK.identify.onSuccess: status=$status, swrveId: $swrveId")
                try {
                    SwrveSDK.userUpdate(
                            mapOf(
                                    "first_name" to profile.firstName,
                                    "last_name" to profile.lastName,
                                    "email_address" to profile.email,
                                    "phone_number" to profile.phoneNumber,
                            )
                    )
                } catch (e: Exception) {
                    Timber.w(e, "Could not update Swrve user properties")
                }

            }

            override fun onError(responseCode: Int, errorMessage: String) {
                Timber.w("SwrveSDK.identify.onError: responseCode=$responseCode, errorMessage: $errorMessage")
            }
        })

        // AppsFlyer and Firebase receive the uuid immediately, without waiting for the Swrve
        // identify callback.
        AppsFlyerLib.getInstance().setCustomerUserId(swrveSdkUserId)

        firebaseAnalytics?.setUserId(swrveSdkUserId)
    }

    /**
     * Values may be null, and the map is passed to Swrve as given.
     */
    fun updateUserProperties(properties: Map<String, String?>) {
        try {
            SwrveSDK.userUpdate(properties)
        } catch (e: Exception) {
            Timber.w(e, "Could not update Swrve user properties")
        }
    }

    fun eventAppsFlyer(name: String, values: Map<String, Any>) {
        // Success is ignored; only failures are logged, with their code and message.
        AppsFlyerLib.getInstance().logEvent(context, name, values, object : AppsFlyerRequestListener {
            override fun onSuccess() {}

            override fun onError(i: Int, s: String) {
                Timber.w("Could not send AppsFlyer event: [$i] $s")
            }
        })
    }
    /**
     * This overload builds parameters through Firebase's ParametersBuilder, so it applies none of
     * the 40/100 character checks or truncation that the map overload does.
     */
    fun eventFirebase(name: String, payload: ParametersBuilder.() -> Unit) {
        try {
            val eventName = name.replace(".", "_")
            // When the Firebase instance is null, the builder lambda never runs and nothing is
            // logged.
            firebaseAnalytics?.let {
                val params = ParametersBuilder().apply(payload)
                Timber.i("FirebaseAnalytics event: $eventName payload: ${params.bundle}")
                it.logEvent(eventName, params.bundle)
            }
        } catch (e: Exception) {
            Timber.w(e, "Could not send Firebase event")
        }
    }
}
