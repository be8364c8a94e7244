/*
 * Supplies the top-up country list as a flow that first emits the locally stored list, when there
 * is one, and then fetches the list from the store, emits it and writes it back to the DAO. A
 * failed fetch or write is logged, and it is rethrown only when there was no stored list to emit.
 */
package com.midatia.international.library.data.datasource.top_up_repository

import com.midatia.international.library.data.model.TopUpCountry
import com.midatia.international.library.data.persistence.dao.TopUpCountryDao
import com.midatia.international.library.data.persistence.entity.TopUpCountryEntity
import com.midatia.international.library.data.store.TopUpStoreImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class TopUpCountryDataSourceImpl(
  private val topUpCountryDao: TopUpCountryDao,
  private val topUpStore: TopUpStoreImpl,
) {

  /**
   * A collector gets the stored list and then the fresh one, only the fresh one when nothing is
   * stored, or an exception when nothing is stored and the fetch or write fails.
   */
  fun getCountriesFlow(): Flow<List<TopUpCountry>> = flow {
    // Collect from cache
    val cachedCountries = topUpCountryDao.loadTopUpCountries()
      .map {
        TopUpCountry(
          displayName = it.topUpCountryEntity.name,
          codeTwoChars = it.topUpCountryEntity.codeTwoChars,
          diallingCodes = it.topUpDiallingCodeEntity.map { diallingCode ->
            diallingCode.diallingCode
          },
          countryDiallingCode = it.topUpCountryEntity.countryDiallingCode,
          flagIconUrl = it.topUpCountryEntity.flagIconUrl
        )
      }
    // An empty store emits nothing here, so the first value a collector sees is the store result.
    cachedCountries.takeIf { it.isNotEmpty() }?.let {
      emit(it)
    }

    // Only fail when there is no cached list to fall back on
    try {
      // Download store list
      topUpStore.getCountries().also { topList ->
        // Emit store result
        emit(topList)

        // Cache store list
        topUpCountryDao.replace(topList.map {
          TopUpCountryEntity(
            codeTwoChars = it.codeTwoChars,
            name = it.displayName,
            countryDiallingCode = it.countryDiallingCode,
            flagIconUrl = it.flagIconUrl,
            diallingCodes = it.diallingCodes
          )
        })
      }
    } catch (e: Exception) {
      Timber.w(e, "Error fetching top up countries")

      // Emit runs before replace, so a write failure also lands here and still rethrows on an
      // empty cache, even though the fresh list was already emitted.
      if (cachedCountries.isEmpty())
        throw e
    }
  }
}
