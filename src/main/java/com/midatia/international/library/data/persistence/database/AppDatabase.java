/*
 * Declares the Room database type with abstract accessors for the quick-contact, country and
 * recent-transaction DAOs; the quick-contact accessor returns the concrete implementation class
 * rather than an interface.
 */
package com.midatia.international.library.data.persistence.database;

import androidx.room.RoomDatabase;

import com.midatia.international.library.data.persistence.dao.RecentTransactionDao;
import com.midatia.international.library.data.persistence.dao.TopUpCountryDao;
import com.midatia.international.library.data.persistence.dao.TopUpQuickContactDao_Impl;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TopUpQuickContactDao_Impl topUpQuickContactDao();
    public abstract TopUpCountryDao topUpCountryDao();
    public abstract RecentTransactionDao recentTransactionDao();
}
