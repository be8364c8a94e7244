/*
 * Wraps the top-up endpoints of UnifiedApi so that every call carries the token read from
 * tokenStore, and every failure is passed through ErrorTransformer.defaultTransformers before it
 * is rethrown. Some methods call resetTopUpToken before reading the token and others read it as it
 * stands: the auto-pay list, product, add-on, upsell and purchase calls reset it, while the rest
 * do not. purchaseProducts also resets it again after a successful purchase. getCountries is the
 * only method that reshapes the response, rebuilding each country's flag icon through
 * imageApiUrlBuilder.
 */
package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.AutoPays
import com.midatia.international.library.data.model.ProductPromoCode
import com.midatia.international.library.data.model.ProductPurchase
import com.midatia.international.library.data.model.Purchase
import com.midatia.international.library.data.model.PurchaseReceipt
import com.midatia.international.library.data.model.TopUpCountry
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.midatia.international.library.data.model.TopUpProducts
import com.midatia.international.library.data.model.TopUpPurchaseStatus
import com.midatia.international.library.data.network.exception.transformer.ErrorTransformer
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.util.ImageApiUrlBuilderImpl

/**
 * Keeps no mutable state of its own, so any state shared between calls lives in tokenStore.
 */
class TopUpStoreImpl(
    private val unifiedApi: UnifiedApi,
    private val tokenStore: TokenStoreImpl,
    private val imageApiUrlBuilder: ImageApiUrlBuilderImpl
) {
    suspend fun getAutoPays(): AutoPays {
        // This reset runs outside the try, so a failure here propagates untransformed, while a
        // failure in getTopUpToken inside the try is transformed.
        tokenStore.resetTopUpToken()
        return try {
            unifiedApi.getAutoPays(tokenStore.getTopUpToken())
        } catch (t: Throwable) {
            val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
            val errors: List<Throwable> = transformers.map { it.transform(t) }
            // The reduce keeps the last transformer result that differs from t, or the first
            // result if none differs. For example, results [t, X, t] give X and [X, Y] give Y.
            // Because reduce needs a non-empty list, an empty transformer list would throw from
            // reduce instead.
            val finalError = errors.reduce { final, error ->
                if (final == error || error == t) final else error
            }
            throw finalError
        }
    }

    /**
     * Reads the token without resetting it first, and the return type is inferred from
     * unifiedApi.deleteAutoPay.
     */
    suspend fun deleteAutoPay(autoPayUid: String) = try {
        unifiedApi.deleteAutoPay(tokenStore.getTopUpToken(), autoPayUid)
    } catch (t: Throwable) {
        val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
        val errors: List<Throwable> = transformers.map { it.transform(t) }
        val finalError = errors.reduce { final, error ->
            if (final == error || error == t) final else error
        }
        throw finalError
    }

    suspend fun getCountries(): List<TopUpCountry> {
        val topUpCountries = try {
            // The token read sits inside the try, so a token failure goes through the same error
            // mapping as the network call.
            val token = tokenStore.getTopUpToken()
            unifiedApi.getTopUpCountries(token)
        } catch (t: Throwable) {
            val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
            val errors: List<Throwable> = transformers.map { it.transform(t) }
            val finalError = errors.reduce { final, error ->
                if (final == error || error == t) final else error
            }
            throw finalError
        }
        // Copies each country field as is and replaces flagIcon with the URL that
        // imageApiUrlBuilder builds from it. An empty countries list yields an empty result.
        return topUpCountries.countries
            .map { country ->
                TopUpCountry(
                    country.name,
                    country.codeTwoDigits,
                    country.diallingCodes,
                    country.countryDiallingCode,
                    imageApiUrlBuilder.buildFrom(country.flagIcon)
                )
            }
    }

    /**
     * Resets the token before fetching the products for phoneNumber, and returns the API's
     * TopUpProducts without changing it.
     */
    suspend fun getTopUpProducts(phoneNumber: String): TopUpProducts {
        tokenStore.resetTopUpToken()
        return try {
            unifiedApi.getTopUpProducts(tokenStore.getTopUpToken(), phoneNumber)
        } catch (t: Throwable) {
            val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
            val errors: List<Throwable> = transformers.map { it.transform(t) }
            val finalError = errors.reduce { final, error ->
                if (final == error || error == t) final else error
            }
            throw finalError
        }
    }

    /**
     * Uses the same reset-then-fetch order as getTopUpProducts and returns the same TopUpProducts
     * type, but calls the add-on endpoint.
     */
    suspend fun getTopUpAddons(phoneNumber: String): TopUpProducts {
        tokenStore.resetTopUpToken()
        return try {
            unifiedApi.getTopUpAddons(tokenStore.getTopUpToken(), phoneNumber)
        } catch (t: Throwable) {
            val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
            val errors: List<Throwable> = transformers.map { it.transform(t) }
            val finalError = errors.reduce { final, error ->
                if (final == error || error == t) final else error
            }
            throw finalError
        }
    }

    suspend fun getTopUpProductUpsell(
        phoneNumber: String,
        isUpsellAvailable: Boolean
    ): TopUpProductUpsell {
        // isUpsellAvailable is not checked here and is passed straight to the API alongside the
        // phone number.
        tokenStore.resetTopUpToken()
        return try {
            unifiedApi.getTopUpProductUpsell(
                tokenStore.getTopUpToken(),
                phoneNumber,
                isUpsellAvailable
            )
        } catch (t: Throwable) {
            val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
            val errors: List<Throwable> = transformers.map { it.transform(t) }
            val finalError = errors.reduce { final, error ->
                if (final == error || error == t) final else error
            }
            throw finalError
        }
    }

    /**
     * The token is reset both before the purchase and in also after a successful response. If the
     * call throws, the second reset does not happen.
     */
    suspend fun purchaseProducts(products: List<ProductPurchase>): Purchase {
        tokenStore.resetTopUpToken()
        return try {
            unifiedApi.purchaseProduct(tokenStore.getTopUpToken(), products)
                .also { tokenStore.resetTopUpToken() }
        } catch (t: Throwable) {
            val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
            val errors: List<Throwable> = transformers.map { it.transform(t) }
            val finalError = errors.reduce { final, error ->
                if (final == error || error == t) final else error
            }
            throw finalError
        }
    }

    /**
     * Reads the current token without a reset, and the result type is whatever validatePromoCode
     * on the API returns.
     */
    suspend fun validatePromoCode(promoCode: ProductPromoCode) = try {
        unifiedApi.validatePromoCode(tokenStore.getTopUpToken(), promoCode)
    } catch (t: Throwable) {
        val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
        val errors: List<Throwable> = transformers.map { it.transform(t) }
        val finalError = errors.reduce { final, error ->
            if (final == error || error == t) final else error
        }
        throw finalError
    }

    /**
     * Sends purchaseReceipt for purchaseId with the current token, without resetting it, and
     * returns the status the API reports.
     */
    suspend fun postPurchaseReceipt(
        purchaseId: String,
        purchaseReceipt: PurchaseReceipt
    ): TopUpPurchaseStatus = try {
        unifiedApi.postTopUpPurchaseReceipt(
            tokenStore.getTopUpToken(),
            purchaseId,
            purchaseReceipt
        )
    } catch (t: Throwable) {
        val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
        val errors: List<Throwable> = transformers.map { it.transform(t) }
        val finalError = errors.reduce { final, error ->
            if (final == error || error == t) final else error
        }
        throw finalError
    }

    /**
     * Looks up the status for purchaseId with the current token, and failures are mapped the same
     * way as in every other method here.
     */
    suspend fun getPurchaseStatus(purchaseId: String): TopUpPurchaseStatus = try {
        unifiedApi.getTopUpPurchaseStatus(tokenStore.getTopUpToken(), purchaseId)
    } catch (t: Throwable) {
        val transformers: List<ErrorTransformer> = ErrorTransformer.defaultTransformers
        val errors: List<Throwable> = transformers.map { it.transform(t) }
        val finalError = errors.reduce { final, error ->
            if (final == error || error == t) final else error
        }
        throw finalError
    }
}
