package com.midatia.international.library.data.network.service;

import com.midatia.international.library.data.model.NewTransaction;
import com.midatia.international.library.data.model.Transaction;
import com.midatia.international.library.data.model.TransactionAdded;
import com.midatia.international.library.data.model.Transactions;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TransactionApi {
    /**
     * This and createTransactions post to the same path, one sending a single object and the other
     * a JSON array.
     */
    @POST("transactions")
    Object createTransaction(@Body NewTransaction transaction, Continuation<? super TransactionAdded> continuation);

    @POST("transactions")
    Object createTransactions(@Body List<NewTransaction> transactions, Continuation<? super TransactionAdded> continuation);

    @GET("transactions/{transaction_id}")
    Object getTransaction(@Path("transaction_id") String id, Continuation<? super Transaction> continuation);

    /**
     * page is boxed, so a null value omits the page parameter; n sets the page size.
     */
    @GET("transactions")
    Object getTransactions(@Query("type") String transactionType, @Query("n") int size,
                           @Query("unique_receiver") boolean uniqueReceiver, @Query("page") Long page, Continuation<? super Transactions> continuation);

}
