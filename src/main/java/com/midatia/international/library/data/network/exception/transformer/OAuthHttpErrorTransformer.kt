/*
 * Uses the same status-code mapping as the plain HTTP transformer, but first parses the error body
 * as an OAuth error and then converts it into the API error that the wrapper carries.
 */
package com.midatia.international.library.data.network.exception.transformer

import com.midatia.international.feature.user.toApiError
import com.midatia.international.library.data.extension.toOAuthError
import com.midatia.international.library.data.network.exception.NetworkError

import retrofit2.HttpException

object OAuthHttpErrorTransformer: ErrorTransformer {
    override fun transform(error: Throwable): Throwable {
        if (error !is HttpException) return error

        return when (error.code()) {
            // toOAuthError may return null; the safe call then passes a null API error into the
            // wrapper.
            401 -> NetworkError.Http.Unauthorized(error.toOAuthError()?.toApiError())
            405,
            406,
            422,
            400, 403 -> NetworkError.Http.BadRequest(error.toOAuthError()?.toApiError())
            404 -> NetworkError.Http.NotFound
            408 -> NetworkError.Http.Timeout
            409 -> NetworkError.Http.Conflict(error.toOAuthError()?.toApiError())
            429 -> NetworkError.Http.LimitRateSuppressed
            in 500..599 -> NetworkError.Http.Internal
            else -> NetworkError.Http.Generic
        }
    }
}
