/*
 * Describes the top-up HTTP endpoints for Retrofit. getTopUpToken posts an ApiUser and returns the
 * ApiToken, and every other call takes that token as its topup-authorization header, so the token
 * call has to come first. Products are read per country, then per product for addons and upsells,
 * and a purchase is posted as a list. Status and receipt calls then name one purchase by its
 * purchase_id path value, and auto-pays are listed and deleted by their own id.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.ApiUser
import com.midatia.international.library.data.model.AutoPays
import com.midatia.international.library.data.model.ProductPromoCode
import com.midatia.international.library.data.model.ProductPurchase
import com.midatia.international.library.data.model.Purchase
import com.midatia.international.library.data.model.PurchaseReceipt
import com.midatia.international.library.data.model.TopUpCountries
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.midatia.international.library.data.model.TopUpProducts
import com.midatia.international.library.data.model.TopUpPurchaseStatus
import com.midatia.international.library.data.model.auth.ApiToken
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every member is a suspend function: Retrofit returns the parsed body or throws, for example an
 * HttpException on a non-2xx status.
 */
interface TopUpApi {


    /**
     * The body is a JSON array, so several products go in one purchase.
     */
    @POST("topups/purchases")
    suspend fun purchaseProduct(@Header("topup-authorization") token: String, @Body purchase: List<ProductPurchase>): Purchase

    /**
     * The purchase id string is URL-encoded into the path.
     */
    @GET("topups/purchases/{purchase_id}/status")
    suspend fun getTopUpPurchaseStatus(@Header("topup-authorization") token: String, @Path("purchase_id") purchaseId: String): TopUpPurchaseStatus
    /**
     * Returns the same status type as the status query.
     */
    @POST("topups/purchases/{purchase_id}/receipt")
    suspend fun postTopUpPurchaseReceipt(@Header("topup-authorization") token: String, @Path("purchase_id") purchaseId: String, @Body receipt: PurchaseReceipt): TopUpPurchaseStatus
    /**
     * Apart from this token call, every call sends the token in the topup-authorization header.
     */
    @POST("topups/token")
    suspend fun getTopUpToken(@Body user: ApiUser): ApiToken
    /**
     * The country code goes out as a query, so countryCode "US" gives topups/products?country=US.
     */
    @GET("topups/products")
    suspend fun getTopUpProducts(@Header("topup-authorization") token: String, @Query("country") countryCode: String): TopUpProducts
    /**
     * Addons come back as TopUpProducts, the same type as the product list.
     */
    @GET("topups/products/{product_id}/addons")
    suspend fun getTopUpAddons(@Header("topup-authorization") token: String, @Path("product_id") productId: String): TopUpProducts
    /**
     * with_tax is sent as "true" or "false".
     */
    @GET("topups/products/{product_id}/upsells")
    suspend fun getTopUpProductUpsell(@Header("topup-authorization") token: String, @Path("product_id") productId: String, @Query("with_tax") withTax: Boolean): TopUpProductUpsell
    /**
     * Unlike the bill-pay and profile country lists, this one needs the token.
     */
    @GET("topups/countries")
    suspend fun getTopUpCountries(@Header("topup-authorization") token: String): TopUpCountries
    /**
     * Returns Unit, so callers see only normal completion or a thrown exception.
     */
    @POST("topups/validate_promo")
    suspend fun validatePromoCode(@Header("topup-authorization") token: String, @Body promo: ProductPromoCode): Unit
    /**
     * The leading slash resolves from the host root, unlike the relative topups paths above.
     */
    @GET("/topups/autopays")
    suspend fun getAutoPays(@Header("topup-authorization") token: String): AutoPays
    /**
     * Also resolved from the host root, like getAutoPays.
     */
    @DELETE("/topups/autopays/{autopay_id}")
    suspend fun deleteAutoPay(@Header("topup-authorization") token: String, @Path("autopay_id") autopayId: String): Unit
}
