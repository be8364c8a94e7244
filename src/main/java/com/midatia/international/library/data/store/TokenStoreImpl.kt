/*
 * Hands out three kinds of access token, each cached in its own field and reused while
 * TokenValidator accepts it, otherwise fetched from UnifiedApi for the current profile and stored.
 * Bill-pay tokens are tagged JWT; card-on-file and top-up tokens are tagged Midatia.
 */
package com.midatia.international.library.data.store

import com.midatia.international.feature.user.toCachedToken
import com.midatia.international.library.data.model.ApiUser
import com.midatia.international.library.data.model.auth.CachedToken
import com.midatia.international.library.data.model.auth.TokenType
import com.midatia.international.library.data.model.bill_pay.BillPayApiUser
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.util.TokenValidator
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TokenStoreImpl @Inject constructor(
    private val unifiedApi: UnifiedApi,
    private val accountStore: AccountStore,
    private val tokenUtil: TokenValidator
) : TokenStore {

    /**
     * One lock is shared by all three getters, so concurrent callers wait rather than fetch the
     * same token twice, and a slow fetch of one kind also delays the others.
     */
    private val mutex = Mutex()

    var cachedTopUpToken: CachedToken? = null

    var cachedCardOnFileToken: CachedToken? = null

    var cachedBillPayToken: CachedToken? = null

    override suspend fun getBillPayToken(): String =
        mutex.withLock {
            // A cached token that is present and valid yields its inner string; a null or rejected
            // one falls through to the fetch below.
            cachedBillPayToken
                ?.takeIf { tokenUtil.isValid(it) }
                ?.token
                ?.token
                ?: run {
                    val profile = accountStore.getUserProfile()
                    // The bill-pay request carries both uid and uuid, while the other two requests
                    // send only uuid.
                    val user = BillPayApiUser(profile.uid, profile.uuid)
                    val cached = unifiedApi.getBillPayToken(user)
                        .toCachedToken(TokenType.JWT)
                    // Stored before returning, so later calls reuse it until the validator rejects
                    // it.
                    cachedBillPayToken = cached
                    cached.token.token
                }
        }

    override suspend fun getCardOnFileToken(): String = mutex.withLock {
        cachedCardOnFileToken
            ?.takeIf { tokenUtil.isValid(it) }
            ?.token
            ?.token
            ?: run {
                val user = ApiUser(accountStore.getUserProfile().uuid)
                val cached = unifiedApi.getCardOnFileToken(user)
                    .toCachedToken(TokenType.Midatia)
                cachedCardOnFileToken = cached
                cached.token.token
            }
    }

    override suspend fun getTopUpToken(): String = mutex.withLock {
        cachedTopUpToken
            ?.takeIf { tokenUtil.isValid(it) }
            ?.token
            ?.token
            ?: run {
                val user = ApiUser(accountStore.getUserProfile().uuid)
                val cached = unifiedApi.getTopUpToken(user)
                    .toCachedToken(TokenType.Midatia)
                cachedTopUpToken = cached
                cached.token.token
            }
    }

    /**
     * Clears only the top-up cache, so the next getTopUpToken fetches anew while the other two
     * caches keep their tokens.
     */
    override suspend fun resetTopUpToken() {
        cachedTopUpToken = null
    }
}
