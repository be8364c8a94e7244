package com.midatia.international.library.data.network.service;

import com.midatia.international.library.data.model.ApiUser;
import com.midatia.international.library.data.model.CardInfo;
import com.midatia.international.library.data.model.CardTypes;
import com.midatia.international.library.data.model.NewCard;
import com.midatia.international.library.data.model.UpdateCard;
import com.midatia.international.library.data.model.UserCards;
import com.midatia.international.library.data.model.auth.ApiToken;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CardOnFileApi {

    /**
     * The token call is the only one without the card-authorization header.
     */
    @POST("cards/token")
    Object getCardOnFileToken(@Body ApiUser credential, Continuation<? super ApiToken> continuation);
    @GET("cards/types")
    Object getCardTypes(@Header("card-authorization") String token, Continuation<? super CardTypes> continuation);
    @GET("cards")
    Object getCards(@Header("card-authorization") String token, Continuation<? super UserCards> continuation);
    /**
     * Card ids are strings here, unlike the long ids used for bills.
     */
    @GET("cards/{card_id}")
    Object getCard(@Header("card-authorization") String token, @Path("card_id") String cardId, Continuation<? super CardInfo> continuation);
    @POST("cards")
    Object createCard(@Header("card-authorization") String token, @Body NewCard newCard, Continuation<? super Unit> continuation);
    /**
     * POST to the same path that GET and DELETE use for a single card.
     */
    @POST("cards/{card_id}")
    Object updateCard(@Header("card-authorization") String token, @Path("card_id") String cardId, @Body UpdateCard updateCard, Continuation<? super Unit> continuation);
    @DELETE("cards/{card_id}")
    Object deleteCard(@Header("card-authorization") String token, @Path("card_id") String cardId, Continuation<? super Unit> continuation);

}
