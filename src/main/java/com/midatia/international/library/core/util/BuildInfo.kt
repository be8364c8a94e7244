package com.midatia.international.library.core.util

import android.content.Context

/**
 * What the installed app reports about its own build.
 */
class BuildInfo(private val context: Context) {

    /**
     * The version name of the installed package, or "" when it has none.
     */
    val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
