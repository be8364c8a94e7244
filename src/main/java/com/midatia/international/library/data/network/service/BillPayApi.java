package com.midatia.international.library.data.network.service;

import com.midatia.international.library.data.model.Payment;
import com.midatia.international.library.data.model.auth.ApiToken;
import com.midatia.international.library.data.model.bill_pay.BillAddedConfirmationResponse;
import com.midatia.international.library.data.model.bill_pay.BillExchangeRate;
import com.midatia.international.library.data.model.bill_pay.BillPayApiUser;
import com.midatia.international.library.data.model.bill_pay.BillPayCountries;
import com.midatia.international.library.data.model.bill_pay.BillPaymentConfirmationData;
import com.midatia.international.library.data.model.bill_pay.BillersResponse;
import com.midatia.international.library.data.model.bill_pay.BillsResponse;
import com.midatia.international.library.data.model.bill_pay.NewBill;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BillPayApi {
    /**
     * Countries and the token call take no billpay-authorization header; every other call needs
     * the token in it.
     */
    @GET("bills/countries")
    Object getBillPayCountries(Continuation<? super BillPayCountries> continuation);

    @GET("bills/fx/international")
    Object getInternationalExchangeRate(@Header("billpay-authorization") String billPayAuthToken, kotlin.coroutines.Continuation<? super BillExchangeRate> continuation);

    @GET("bills/fx/jamaica")
    Object getJamaicaExchangeRate(@Header("billpay-authorization") String billPayAuthToken, kotlin.coroutines.Continuation<? super BillExchangeRate> continuation);

    /**
     * Returns the ApiToken whose value the other calls send in the billpay-authorization header.
     */
    @POST("bills/token")
    Object getBillPayToken(@Body BillPayApiUser billPayApiUser, kotlin.coroutines.Continuation<? super ApiToken> continuation);

    @GET("bills/billers")
    Object getBillers(@Header("billpay-authorization") String billPayAuthToken, kotlin.coroutines.Continuation<? super BillersResponse> continuation);

    /**
     * The long id fills {bill_id} in the path, and the payment goes in the JSON body.
     */
    @POST("bills/{bill_id}/pay")
    Object payBill(@Header("billpay-authorization") String billPayAuthToken, @Path("bill_id") long billId, @Body Payment payment, kotlin.coroutines.Continuation<? super BillPaymentConfirmationData> continuation);

    @POST("bills")
    Object addBill(@Header("billpay-authorization") String authorization, @Body NewBill newBill, kotlin.coroutines.Continuation<? super BillAddedConfirmationResponse> continuation);

    @GET("bills")
    Object getBills(@Header("billpay-authorization") String billPayAuthToken, kotlin.coroutines.Continuation<? super BillsResponse> continuation);

    /**
     * Returns Unit, so any response body is ignored.
     */
    @DELETE("bills/{bill_id}")
    Object deleteBill(@Header("billpay-authorization") String authorization, @Path("bill_id") long bill_id, kotlin.coroutines.Continuation<? super Unit> continuation);
}
