/*
 * Declares the Retrofit calls for the user's saved payment cards. A caller first posts credentials
 * to cards/token, then passes the returned token as the card-authorization header of every other
 * call. Create, update and delete return no body, so Retrofit discards whatever the server sends.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.ApiUser
import com.midatia.international.library.data.model.CardInfo
import com.midatia.international.library.data.model.CardTypes
import com.midatia.international.library.data.model.NewCard
import com.midatia.international.library.data.model.UpdateCard
import com.midatia.international.library.data.model.UserCards
import com.midatia.international.library.data.model.auth.ApiToken
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CardOnFileApi {

    @POST("cards/token")
    suspend fun getCardOnFileToken(@Body credential: ApiUser): ApiToken
    @GET("cards/types")
    suspend fun getCardTypes(@Header("card-authorization") token: String): CardTypes
    @GET("cards")
    suspend fun getCards(@Header("card-authorization") token: String): UserCards
    @GET("cards/{card_id}")
    suspend fun getCard(@Header("card-authorization") token: String, @Path("card_id") cardId: String): CardInfo
    @POST("cards")
    suspend fun createCard(@Header("card-authorization") token: String, @Body newCard: NewCard): Unit
    /**
     * An update is a POST to the same cards/{card_id} path that getCard reads and deleteCard
     * deletes, with the card id placed into the path.
     */
    @POST("cards/{card_id}")
    suspend fun updateCard(@Header("card-authorization") token: String, @Path("card_id") cardId: String, @Body updateCard: UpdateCard): Unit
    @DELETE("cards/{card_id}")
    suspend fun deleteCard(@Header("card-authorization") token: String, @Path("card_id") cardId: String): Unit

}
