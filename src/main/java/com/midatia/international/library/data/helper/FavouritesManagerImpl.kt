package com.midatia.international.library.data.helper

import android.content.Context
import com.google.gson.Gson
import com.midatia.international.library.data.model.FavouriteTransaction

/**
 * Keeps the favourite top-ups as a JSON list in the SharedPreferences file
 * `FAVOURITES_PREFERENCES`, newest first. A favourite is known by its number and product.
 */
class FavouritesManagerImpl(
    private val context: Context
) : FavouritesManager {

    private val prefs by lazy { context.getSharedPreferences("FAVOURITES_PREFERENCES", Context.MODE_PRIVATE) }

    private val gson = Gson()

    override fun getStoredFavourites(): List<FavouriteTransaction> =
        prefs.getString("FAVOURITES", null)
            ?.let { gson.fromJson(it, Array<FavouriteTransaction>::class.java).toList() }
            ?: emptyList()

    override fun isFavourited(favourite: FavouriteTransaction): Boolean =
        getStoredFavourites().any { it.isSameAs(favourite) }

    /**
     * Puts [favourite] first, replacing a stored one for the same number and product.
     */
    override fun addToFavourites(favourite: FavouriteTransaction) {
        store(listOf(favourite) + getStoredFavourites().filterNot { it.isSameAs(favourite) })
    }

    fun removeFavourite(favourite: FavouriteTransaction) {
        store(getStoredFavourites().filterNot { it.isSameAs(favourite) })
    }

    private fun store(favourites: List<FavouriteTransaction>) {
        prefs.edit().putString("FAVOURITES", gson.toJson(favourites)).apply()
    }

    private fun FavouriteTransaction.isSameAs(other: FavouriteTransaction) =
        msisdn == other.msisdn && productId == other.productId
}
