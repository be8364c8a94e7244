package com.midatia.international.library.data.helper;

import com.midatia.international.library.data.model.FavouriteTransaction;

import java.util.List;

/**
 * The user's favourite top-ups, kept on the device.
 */
public interface FavouritesManager {

    List<FavouriteTransaction> getStoredFavourites();

    boolean isFavourited(FavouriteTransaction favourite);

    void addToFavourites(FavouriteTransaction favourite);
}
