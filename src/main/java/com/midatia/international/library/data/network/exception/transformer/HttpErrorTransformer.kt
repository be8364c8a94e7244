/*
 * Turns Retrofit HTTP failures into NetworkError.Http cases by status code, and reads the error
 * body into an API error only for 401, 409 and the bad-request group.
 */
package com.midatia.international.library.data.network.exception.transformer

import com.midatia.international.library.data.extension.toApiError
import com.midatia.international.library.data.network.exception.NetworkError

import retrofit2.HttpException

/**
 * Transforms a [HttpException] into a set of [NetworkError.Http]
 */
object HttpErrorTransformer : ErrorTransformer {
    override fun transform(error: Throwable): Throwable {
        // Any throwable that is not an HttpException is returned untouched.
        if (error !is HttpException) return error

        return when (error.code()) {
            401 -> NetworkError.Http.Unauthorized(error.toApiError())
            // Codes 405, 406, 422, 400 and 403 all collapse into BadRequest; for example, 302
            // matches no branch and gives Generic.
            405,
            406,
            422,
            400, 403 -> NetworkError.Http.BadRequest(error.toApiError())
            404 -> NetworkError.Http.NotFound
            408 -> NetworkError.Http.Timeout
            409 -> NetworkError.Http.Conflict(error.toApiError())
            429 -> NetworkError.Http.LimitRateSuppressed
            in 500..599 -> NetworkError.Http.Internal
            else -> NetworkError.Http.Generic
        }
    }
}
