package com.midatia.international.library.data.util

import com.midatia.international.library.data.preferences.EnvironmentPreferences

class ImageApiUrlBuilderImpl(
    val environmentPreferences: EnvironmentPreferences
) {
    /**
     * Expects the URL to end with "/" and imagePath to start with "/", so "base/" + "/a.png" gives
     * "base/a.png". An empty URL throws.
     */
    fun buildFrom(imagePath: String): String {
        val url = environmentPreferences.apiConfiguration.url
        // Drop the trailing character (the base URL's final slash)
        return url.substring(0, url.length - 1) + imagePath
    }
}
