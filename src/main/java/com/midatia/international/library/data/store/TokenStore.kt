package com.midatia.international.library.data.store

/**
 * The service tokens that the top-up, card-on-file and bill-pay calls send in their own headers.
 * Each is fetched for the signed-in user and cached while it is valid.
 */
interface TokenStore {

    suspend fun getBillPayToken(): String

    suspend fun getCardOnFileToken(): String

    suspend fun getTopUpToken(): String

    suspend fun resetTopUpToken()
}
