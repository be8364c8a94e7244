package com.midatia.international.library.data.datasource.transaction_repository

import com.midatia.international.library.data.model.QuickContact
import kotlinx.coroutines.flow.Flow

/**
 * The quick contacts offered for a new top-up: the latest favourites, mirrored to the database.
 */
interface TopUpQuickContactDataSource {

    suspend fun insertQuickContact(quickContact: QuickContact)

    fun getQuickContactsFlow(): Flow<List<QuickContact>>
}
