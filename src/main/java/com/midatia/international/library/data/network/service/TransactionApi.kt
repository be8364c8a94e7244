/*
 * Declares the Retrofit calls that record and read the user's transactions; unlike the card calls,
 * none of them takes a token parameter.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.NewTransaction
import com.midatia.international.library.data.model.Transaction
import com.midatia.international.library.data.model.TransactionAdded
import com.midatia.international.library.data.model.Transactions
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TransactionApi {
    @POST("transactions")
    suspend fun createTransaction(@Body transaction: NewTransaction): TransactionAdded

    /**
     * Same endpoint as createTransaction, but the body is a list, so several transactions are
     * recorded in one request and answered with one TransactionAdded.
     */
    @POST("transactions")
    suspend fun createTransactions(@Body transactions: List<NewTransaction>): TransactionAdded

    /**
     * The id fills the {transaction_id} path segment.
     */
    @GET("transactions/{transaction_id}")
    suspend fun getTransaction(@Path("transaction_id") id: String): Transaction

    /**
     * page is nullable, so a null value omits the page parameter; n sets the page size.
     */
    @GET("transactions")
    suspend fun getTransactions(@Query("type") transactionType: String, @Query("n") size: Int,
                                @Query("unique_receiver") uniqueReceiver: Boolean, @Query("page") page: Long?): Transactions

}
