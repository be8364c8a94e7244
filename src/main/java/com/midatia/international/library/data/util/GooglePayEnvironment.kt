package com.midatia.international.library.data.util

/**
 * The Google Pay environment an API environment pays in. TEST comes first, PRODUCTION second.
 */
enum class GooglePayEnvironment {
    TEST,
    PRODUCTION
}
