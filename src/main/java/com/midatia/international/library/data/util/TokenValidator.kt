/*
 * Decides whether a cached token can still be used, either by JWT expiry or by its age against its
 * stated lifetime. Any failure counts as invalid.
 */
package com.midatia.international.library.data.util

import com.auth0.android.jwt.JWT
import com.midatia.international.library.data.model.auth.CachedToken
import com.midatia.international.library.data.model.auth.TokenType
import java.util.concurrent.TimeUnit
import timber.log.Timber

class TokenValidator {

    /**
     * Passed to isExpired as leeway in seconds.
     */
    private val clockSkew = 10L

    fun isValid(cachedToken: CachedToken) = try {
        when (cachedToken.type) {
            TokenType.JWT ->
                JWT(cachedToken.token.token).isExpired(clockSkew).not()
            TokenType.Midatia ->
                cachedToken.token.expiryInSecs?.let {
                    // For example, a token created 30,000 ms ago with expiryInSecs 60 gives 30 <
                    // 60, so it is valid. A missing expiry is invalid.
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - cachedToken.creationTime) < it
                } ?: false
        }
    } catch (e: Exception) {
        // Any exception, such as a malformed JWT, makes the token invalid.
        Timber.w(e, "Error parsing JWT token")
        false
    }
}
