/*
 * Parses the error body of a Retrofit HttpException into an ApiError or an OAuthError. Both use
 * one shared Moshi instance, built lazily and registered with the app's model type adapters. Each
 * extension returns null when there is no response or no error body. Otherwise it reads the whole
 * body as a string and hands it to the matching adapter.
 */
package com.midatia.international.library.data.extension

import com.midatia.international.library.data.model.ApiError
import com.midatia.international.library.data.model.AppFeature
import com.midatia.international.library.data.model.OAuthError
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.model.auth.AuthProviderKey
import com.squareup.moshi.Moshi
import retrofit2.HttpException

val moshi by lazy {
    Moshi.Builder()
        .add(TransactionStatus.Companion.TransactionStatusTypeAdapter)
        .add(TransactionType.Companion.TransactionTypeTypeAdapter)
        .add(AppFeature.Companion.AppFeatureAdapter)
        .add(TopUpProductType.Companion.TopUpProductTypeAdapter)
        .add(AuthProviderKey.Companion.AuthProviderKeyTypeAdapter)
        .build()
}

val apiErrorAdapter by lazy { moshi.adapter(ApiError::class.java)  }

val oAuthApiErrorAdapter by lazy { moshi.adapter(OAuthError::class.java)  }
/**
 * fromJson can itself return null for a JSON null body, and it throws on malformed JSON rather
 * than returning null.
 */
fun HttpException.toApiError() =
    response()?.errorBody()?.let { apiErrorAdapter.fromJson(it.string()) }

fun HttpException.toOAuthError() =
    response()?.errorBody()?.let {
        oAuthApiErrorAdapter.fromJson(it.string())
    }
