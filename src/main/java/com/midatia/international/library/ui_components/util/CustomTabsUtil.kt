/*
 * Opens a URL in a Custom Tab when an installed browser supports the Custom Tabs service, and
 * otherwise hands the URL to the caller's fallback. Candidate browsers are apps that handle a
 * browsable http VIEW intent and also resolve the CustomTabsService action. If there is one
 * candidate, it is used. Otherwise the system default is used if it is a candidate, then Chrome if
 * present, else none. Only static companion members exist, so no instance is needed.
 */
package com.midatia.international.library.ui_components.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

abstract class CustomTabsUtil {

    companion object {

        /**
         * Opens a custom tab with the given intent.
         */
        @JvmStatic
        fun openCustomTab(
            context: Context, customTabsIntent: CustomTabsIntent, url: String, fallBack : (url: String) -> Unit
        ) {
            // Null means no suitable browser was chosen, which sends the URL to the fallback.
            val packageName = getPackageNameWithCustomTabSupport(context)

            /* we couldn't find a browser so fallback to standard action */
            if (packageName == null) {
               fallBack(url)
            } else {

                // This changes the caller's intent; it keeps this package and data after the call.
                customTabsIntent.intent.setPackage(packageName)

                val parseUrl = Uri.parse(url)

                customTabsIntent.intent.data = parseUrl

                ContextCompat.startActivity(context, customTabsIntent.intent, null)
            }
        }

        /**
         * Retrieves the package name for a custom tab
         */
        private fun getPackageNameWithCustomTabSupport(context: Context): String? {
            val packageManager = context.packageManager
            // A generic http URI with an empty host, so any browser registered for http matches.
            val activityIntent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null))
            val activities = packageManager.queryIntentActivities(activityIntent, 0)
            // defaultBrowserPackage stays null when nothing resolves for this intent.
            val info = packageManager.resolveActivity(activityIntent, PackageManager.MATCH_DEFAULT_ONLY)
            val defaultBrowserPackage = info?.run {
                activityInfo?.packageName
            }
            val possibleBrowsers = activities.map { possiblePackageInfo ->
                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.`package` = possiblePackageInfo.activityInfo.packageName
                // Apps that handle http but expose no Custom Tabs service are dropped here.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    possiblePackageInfo.activityInfo.packageName
                } else {
                    null
                }
            }.filterNotNull()
            return if (possibleBrowsers.isNotEmpty()) {
                if (possibleBrowsers.size == 1) {
                    possibleBrowsers.firstOrNull()
                } else {
                    // For example, with candidates [A, com.android.chrome] and default B, Chrome
                    // is chosen; with [A, C] and default B, the result is null.
                    if (!possibleBrowsers.contains(defaultBrowserPackage)) {
                        if (possibleBrowsers.contains("com.android.chrome")) {
                            "com.android.chrome"
                        } else {
                            null
                        }
                    } else {
                        defaultBrowserPackage
                    }
                }
            } else {
                null
            }
        }

    }
}
