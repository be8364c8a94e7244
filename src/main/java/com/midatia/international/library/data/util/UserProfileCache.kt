package com.midatia.international.library.data.util

import com.midatia.international.library.data.model.UserProfile

/**
 * The last user profile fetched from the API and the time it was fetched, in milliseconds.
 */
class UserProfileCache {

    var userProfile: UserProfile? = null

    var cacheTime: Long = 0

    fun clear() {
        userProfile = null
        cacheTime = 0
    }
}
