package com.midatia.international

/**
 * The build's constants (in place of the file that the Android build writes).
 */
object BuildConfig {
    const val BUILD_TYPE = "release"
}
