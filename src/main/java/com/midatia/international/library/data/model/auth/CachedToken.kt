package com.midatia.international.library.data.model.auth

/**
 * Represents a token and some metadata about it.
 *
 * @param creationTime
 * Time at which the token was cached.
 *
 * @param [TokenType] type
 * Defines what type of token data comes from
 *
 * @param [ApiToken] token
 * Defines the token and its expiry (if applicable)
 */
data class CachedToken(
    val creationTime: Long,
    val type: TokenType,
    val token: ApiToken
)
