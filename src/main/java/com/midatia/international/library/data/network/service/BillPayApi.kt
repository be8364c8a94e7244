/*
 * Retrofit endpoints of the bill-pay service. Only the country list and the token request send no
 * header. Every other call carries a bill-pay token in the billpay-authorization header.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.Payment
import com.midatia.international.library.data.model.auth.ApiToken
import com.midatia.international.library.data.model.bill_pay.BillAddedConfirmationResponse
import com.midatia.international.library.data.model.bill_pay.BillExchangeRate
import com.midatia.international.library.data.model.bill_pay.BillPayApiUser
import com.midatia.international.library.data.model.bill_pay.BillPayCountries
import com.midatia.international.library.data.model.bill_pay.BillPaymentConfirmationData
import com.midatia.international.library.data.model.bill_pay.BillersResponse
import com.midatia.international.library.data.model.bill_pay.BillsResponse
import com.midatia.international.library.data.model.bill_pay.NewBill
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface BillPayApi {
    @GET("bills/countries")
    suspend fun getBillPayCountries(): BillPayCountries

    /**
     * Two exchange-rate endpoints that differ only by path and return the same type.
     */
    @GET("bills/fx/international")
    suspend fun getInternationalExchangeRate(@Header("billpay-authorization") billPayAuthToken: String): BillExchangeRate

    @GET("bills/fx/jamaica")
    suspend fun getJamaicaExchangeRate(@Header("billpay-authorization") billPayAuthToken: String): BillExchangeRate

    /**
     * The only call that posts a user body; its answer is an ApiToken.
     */
    @POST("bills/token")
    suspend fun getBillPayToken(@Body billPayApiUser: BillPayApiUser): ApiToken

    @GET("bills/billers")
    suspend fun getBillers(@Header("billpay-authorization") billPayAuthToken: String): BillersResponse

    /**
     * billId fills the {bill_id} segment, and the Payment is sent as the JSON body.
     */
    @POST("bills/{bill_id}/pay")
    suspend fun payBill(@Header("billpay-authorization") billPayAuthToken: String, @Path("bill_id") billId: Long, @Body payment: Payment): BillPaymentConfirmationData

    /**
     * Same header as the other calls, under another parameter name.
     */
    @POST("bills")
    suspend fun addBill(@Header("billpay-authorization") authorization: String, @Body newBill: NewBill): BillAddedConfirmationResponse

    @GET("bills")
    suspend fun getBills(@Header("billpay-authorization") billPayAuthToken: String): BillsResponse

    /**
     * With a Unit return the response body is ignored, and only failure surfaces, as an exception.
     */
    @DELETE("bills/{bill_id}")
    suspend fun deleteBill(@Header("billpay-authorization") authorization: String, @Path("bill_id") bill_id: Long): Unit
}
