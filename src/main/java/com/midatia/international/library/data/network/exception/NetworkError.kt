/*
 * Models network failures as a sealed Exception hierarchy in three branches, Http, Connectivity
 * and Data, so a when over them can be exhaustive. No subtype overrides the generic default
 * errorResId, so only errorMessage differs; Connectivity subtypes always leave it null.
 */
package com.midatia.international.library.data.network.exception

import com.midatia.international.library.data.model.ApiError
import com.digicelgroup.topup.R

/**
 * Sealed hierarchy of network failures. Each subtype carries an [errorResId] for UI
 * display and an optional [errorMessage].
 */
sealed class NetworkError(
    val errorResId: Int,
    val errorMessage: String? = null,
) : Exception() {

    // ── HTTP errors ──────────────────────────────────────────────────────────

    sealed class Http(
        errorResId: Int = R.string.label_something_went_wrong,
        errorMessage: String? = null,
    ) : NetworkError(errorResId, errorMessage) {

        /**
         * errorMessage is the ApiError's message, or null when none was parsed; Unauthorized and
         * Conflict do the same.
         */
        data class BadRequest(val apiError: ApiError?) : Http(
            errorMessage = apiError?.message
        )

        data class Unauthorized(val apiError: ApiError?) : Http(
            errorMessage = apiError?.message
        )

        /**
         * Singletons like this carry no message and match by identity.
         */
        object NotFound : Http()

        data class Conflict(val apiError: ApiError?) : Http(
            errorMessage = apiError?.message
        )

        object LimitRateSuppressed : Http()

        object Internal : Http()

        /**
         * Distinct from Connectivity.Timeout; qualify the name when matching.
         */
        object Timeout : Http()

        object Generic : Http()
    }

    // ── Connectivity errors ──────────────────────────────────────────────────

    sealed class Connectivity(
        errorResId: Int = R.string.label_something_went_wrong,
    ) : NetworkError(errorResId) {

        object HostUnreachable : Connectivity()

        object Timeout : Connectivity()

        object FailedConnection : Connectivity()

        object BadConnection : Connectivity()

        object Generic : Connectivity()
    }

    // ── Payload errors ───────────────────────────────────────────────────────

    sealed class Data(
        errorResId: Int = R.string.label_something_went_wrong,
        errorMessage: String? = null,
    ) : NetworkError(errorResId, errorMessage) {

        /**
         * message overrides Throwable.message and equals errorMessage. If token refresh throws
         * this, TokenAuthenticator returns null, giving up instead of resending the request.
         */
        data class Null(override val message: String?) : Data(errorMessage = message)

        data class Parsing(override val message: String?) : Data(errorMessage = message)

        data class IllegalArgument(override val message: String?) : Data(errorMessage = message)
    }
}
