/*
 * Adds a bearer Authorization header to each outgoing OkHttp request when the stored Android
 * account has an access token.
 */
package com.midatia.international.library.data.network.auth

import com.midatia.international.library.data.account.AndroidAccountManagerImpl
import com.midatia.international.library.data.store.AccountStore
import com.midatia.international.library.data.store.AccountStoreImpl
import dagger.Lazy
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Class for add some headers for network request
 */
class AuthHeader @Inject constructor(
    private val accountStore: Lazy<@JvmSuppressWildcards AccountStore>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        val requestBuilder: Request.Builder = request.newBuilder()
        // The casts assume the injected store and its account manager are these concrete
        // implementations; Lazy defers creating the store until the first request.
        val accessToken = ((accountStore.get() as AccountStoreImpl).androidAccountManager as AndroidAccountManagerImpl).getAndroidAccount()?.accessToken
        // Without a token the request is sent unchanged; header() replaces any earlier
        // Authorization value.
        if (accessToken != null) requestBuilder.header("Authorization", "Bearer $accessToken")

        return chain.proceed(requestBuilder.build())
    }
}
