/*
 * Acts as an OkHttp interceptor that stamps each outgoing request with the platform, the protocol
 * and app versions, the device's preferred language tag and a fresh random request id, then passes
 * the rebuilt request down the chain.
 */
package com.midatia.international.library.data.network.header

import android.os.Build
import android.os.LocaleList

import androidx.core.os.LocaleListCompat

import com.midatia.international.library.core.util.BuildInfo

import java.util.Locale
import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

class TrackingHeader(private val buildInfo: BuildInfo) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("app-platform", "android")
            .header("dua-version", "1.2")
            .header("app-version", buildInfo.versionName)

            .header("accept-language", getMyLocale())
            .header("dua-request-id", UUID.randomUUID().toString())
            .build()

        // Request.Builder.header replaces any existing value with the same name, so these values
        // override headers the caller already set.
        return chain.proceed(request)
    }

    private fun getMyLocale(): String {
        return try {
            // Adjusted default locale list on API 24+, plain default locale below
            val locales = if (Build.VERSION.SDK_INT >= 24) {
                LocaleListCompat.wrap(LocaleList.getAdjustedDefault())
            } else {
                LocaleListCompat.create(Locale.getDefault())
            }
            // Only the first locale is used, for example en-US; an empty list makes the !! throw,
            // and the catch then sends a blank language value.
            locales[0]!!.toLanguageTag()
        } catch (exception : Exception) {
            Timber.w(exception, "Unable to get default locale tag")
            ""
        }
    }
}
