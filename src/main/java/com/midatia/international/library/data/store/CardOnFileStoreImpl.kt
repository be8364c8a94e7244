/*
 * Wraps the card-on-file endpoints of the unified API for saved payment cards. Each operation
 * first gets a card-on-file token from the token store and makes the API call inside
 * withErrorTransformation, so a failure in either step is rethrown in transformed form. Card and
 * card-type responses are mapped to app models, with icon paths turned into URLs by the image URL
 * builder. getCards clears the store's cached token before it asks for one.
 */
package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.CardInfo
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.model.CardType
import com.midatia.international.library.data.model.NewCard
import com.midatia.international.library.data.model.UpdateCard
import com.midatia.international.library.data.network.exception.transformer.ErrorTransformer
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.util.ImageApiUrlBuilderImpl

class CardOnFileStoreImpl(
    val unifiedApi: UnifiedApi,
    val tokenStore: TokenStoreImpl,
    val imageApiUrlBuilder: ImageApiUrlBuilderImpl
) {

    suspend fun createCard(card: NewCard) {
        withErrorTransformation {
            // The token is fetched inside the wrapped block, so a token failure is transformed the
            // same way as an API failure.
            val token = tokenStore.getCardOnFileToken()
            unifiedApi.createCard(token, card)
        }
    }

    suspend fun deleteCard(cardId: String) {
        withErrorTransformation {
            val token = tokenStore.getCardOnFileToken()
            unifiedApi.deleteCard(token, cardId)
        }
    }

    suspend fun getCard(cardId: String): CardInfo = withErrorTransformation {
        val token = tokenStore.getCardOnFileToken()
        unifiedApi.getCard(token, cardId)
    }

    suspend fun getCardTypes(): List<CardType> {
        val response = withErrorTransformation {
            val token = tokenStore.getCardOnFileToken()
            unifiedApi.getCardTypes(token)
        }

        // Each response entry becomes a CardType, with its icon path converted to a full URL.
        return response.cardTypes.map {
            val iconUrl = imageApiUrlBuilder.buildFrom(it.iconPath)
            CardType(
                type = it.type,
                displayName = it.name,
                iconUrl = iconUrl
            )
        }
    }

    suspend fun getCards(): List<CardItem> {
        // Only getCards clears the cached token, and it does so outside the error wrapper, before
        // the token lookup runs.
        tokenStore.cachedCardOnFileToken = null
        val response = withErrorTransformation {
            val token = tokenStore.getCardOnFileToken()
            unifiedApi.getCards(token)
        }

        // A null card list gives an empty list instead of an error; the response carries no
        // billing email, so the field is set to an empty string.
        return response.cards?.map {
            val logoUrl = imageApiUrlBuilder.buildFrom(it.iconPath)
            CardItem(
                id = it.id,
                cardNumber = it.number,
                cardholderName = it.customerName,
                cardExpiryMonth = it.expiryMonth,
                cardExpiryYear = it.expiryYear,
                cardType = it.type,
                logoUrl = logoUrl,
                billingStreetName = it.address,
                billingCity = it.city,
                billingCountry = it.country,
                billingZipCode = it.zipPostal,
                billingEmail = ""
            )
        } ?: listOf()
    }

    suspend fun updateCard(cardId: String, card: UpdateCard) {
        withErrorTransformation {
            val token = tokenStore.getCardOnFileToken()
            unifiedApi.updateCard(token, cardId, card)
        }
    }

    // Runs the block and rethrows any failure as passed through the default error transformers:
    // the last transformer result that differs from both the previous result and the original error wins.
    private inline fun <T> withErrorTransformation(block: () -> T): T {
        val transformers = ErrorTransformer.defaultTransformers
        try {
            return block()
        } catch (e: Throwable) {
            // For example, if transformers return [A, A, B], A is kept over the duplicate and then
            // B wins; results equal to e itself are skipped, so [X, e] yields X.
            throw transformers.map { it.transform(e) }.reduce { acc, transformed ->
                if (acc == transformed || transformed == e) acc else transformed
            }
        }
    }
}
