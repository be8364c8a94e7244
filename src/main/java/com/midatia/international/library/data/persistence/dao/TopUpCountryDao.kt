package com.midatia.international.library.data.persistence.dao

import androidx.room.Dao
import com.midatia.international.library.data.persistence.entity.TopUpCountryDiallingCodesEntity
import com.midatia.international.library.data.persistence.entity.TopUpCountryEntity
import com.midatia.international.library.data.persistence.entity.TopUpDiallingCodeEntity

/**
 * Room DAO of the cached top-up countries and their dialling codes.
 */
@Dao
interface TopUpCountryDao {

    suspend fun insert(topUpCountryEntity: TopUpCountryEntity): Long

    suspend fun insertDiallingCodes(topUpCountryEntity: List<TopUpDiallingCodeEntity>)

    suspend fun deleteAll()

    suspend fun loadTopUpCountries(): List<TopUpCountryDiallingCodesEntity>

    /**
     * Replaces every cached country with [entities], in one transaction.
     */
    suspend fun replace(entities: List<TopUpCountryEntity>)
}
