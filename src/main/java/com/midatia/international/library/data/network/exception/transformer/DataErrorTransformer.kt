/*
 * Maps data-layer exceptions from JSON parsing, bad arguments and nulls onto NetworkError.Data
 * cases, and returns every other throwable unchanged.
 */
package com.midatia.international.library.data.network.exception.transformer

import com.midatia.international.library.data.network.exception.NetworkError
import com.squareup.moshi.JsonDataException

object DataErrorTransformer : ErrorTransformer {
    override fun transform(error: Throwable): Throwable {
        // Each case passes on only the original message, which may be null.
        return when (error) {
            is JsonDataException -> NetworkError.Data.Parsing(error.message)
            is IllegalArgumentException -> NetworkError.Data.IllegalArgument(error.message)
            is NullPointerException -> NetworkError.Data.Null(error.message)
            else -> return error
        }
    }
}
