package com.midatia.international.library.data.persistence.dao

import androidx.room.Dao

/**
 * Room DAO interface that declares no query methods.
 */
@Dao
interface TopUpCountryDao
