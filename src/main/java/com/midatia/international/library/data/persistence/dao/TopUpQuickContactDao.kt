package com.midatia.international.library.data.persistence.dao

import androidx.room.Dao
import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity

/**
 * Room DAO of the stored quick contacts.
 */
@Dao
interface TopUpQuickContactDao {

    suspend fun getAll(): List<TopUpQuickContactEntity>

    suspend fun insertAll(entities: List<TopUpQuickContactEntity>)

    suspend fun deleteAll()

    /**
     * Replaces every stored quick contact with [entities], in one transaction.
     */
    suspend fun replace(entities: List<TopUpQuickContactEntity>)
}
