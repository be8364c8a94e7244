package com.midatia.international.library.data.network.service;

import com.midatia.international.library.data.model.ApiUser;
import com.midatia.international.library.data.model.AutoPays;
import com.midatia.international.library.data.model.ProductPromoCode;
import com.midatia.international.library.data.model.ProductPurchase;
import com.midatia.international.library.data.model.Purchase;
import com.midatia.international.library.data.model.PurchaseReceipt;
import com.midatia.international.library.data.model.TopUpCountries;
import com.midatia.international.library.data.model.TopUpProductUpsell;
import com.midatia.international.library.data.model.TopUpProducts;
import com.midatia.international.library.data.model.TopUpPurchaseStatus;
import com.midatia.international.library.data.model.auth.ApiToken;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TopUpApi {


    /**
     * The body is a JSON array, so several products go in one purchase.
     */
    @POST("topups/purchases")
    Object purchaseProduct(@Header("topup-authorization") String token, @Body List<ProductPurchase> purchase, Continuation<? super Purchase> continuation);

    @GET("topups/purchases/{purchase_id}/status")
    Object getTopUpPurchaseStatus(@Header("topup-authorization") String token, @Path("purchase_id") String purchaseId, Continuation<? super TopUpPurchaseStatus> continuation);
    /**
     * Returns the same status type as the status query.
     */
    @POST("topups/purchases/{purchase_id}/receipt")
    Object postTopUpPurchaseReceipt(@Header("topup-authorization") String token, @Path("purchase_id") String purchaseId, @Body PurchaseReceipt receipt, Continuation<? super TopUpPurchaseStatus> continuation);
    /**
     * Apart from this token call, every call sends the token in the topup-authorization header.
     */
    @POST("topups/token")
    Object getTopUpToken(@Body ApiUser user, Continuation<? super ApiToken> continuation);
    @GET("topups/products")
    Object getTopUpProducts(@Header("topup-authorization") String token, @Query("country") String countryCode, Continuation<? super TopUpProducts> continuation);
    @GET("topups/products/{product_id}/addons")
    Object getTopUpAddons(@Header("topup-authorization") String token, @Path("product_id") String productId, Continuation<? super TopUpProducts> continuation);
    /**
     * with_tax is sent as "true" or "false".
     */
    @GET("topups/products/{product_id}/upsells")
    Object getTopUpProductUpsell(@Header("topup-authorization") String token, @Path("product_id") String productId, @Query("with_tax") boolean withTax, Continuation<? super TopUpProductUpsell> continuation);
    @GET("topups/countries")
    Object getTopUpCountries(@Header("topup-authorization") String token, Continuation<? super TopUpCountries> continuation);
    @POST("topups/validate_promo")
    Object validatePromoCode(@Header("topup-authorization") String token, @Body ProductPromoCode promo, Continuation <? super Unit> continuation);
    /**
     * The leading slash resolves from the host root, unlike the relative topups paths above.
     */
    @GET("/topups/autopays")
    Object getAutoPays(@Header("topup-authorization") String token, Continuation<? super AutoPays> continuation);
    @DELETE("/topups/autopays/{autopay_id}")
    Object deleteAutoPay(@Header("topup-authorization") String token, @Path("autopay_id") String autopayId, Continuation<? super Unit> continuation);
}
