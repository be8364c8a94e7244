/*
 * Builds and manages the SQLite database behind AppDatabase. It creates four tables: countries,
 * dialling codes linked to countries, quick contacts and recent transactions. It checks an
 * existing file's schema against what the code expects, and hands out one lazily built DAO per
 * kind. Room calls createOpenHelper first, and the RoomOpenHelper delegate then runs
 * createAllTables on a fresh file or onValidateSchema on an existing one, and onOpen on each open.
 * onOpen stores the connection in mDatabase and enables foreign keys, which the
 * country-to-dialling-code cascade relies on. The DAO fields are shared across threads and filled
 * under a lock on this instance.
 */
package com.midatia.international.library.data.persistence.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.midatia.international.library.data.persistence.dao.RecentTransactionDao;
import com.midatia.international.library.data.persistence.dao.RecentTransactionDao_Impl;
import com.midatia.international.library.data.persistence.dao.TopUpCountryDao;
import com.midatia.international.library.data.persistence.dao.TopUpCountryDao_Impl;
import com.midatia.international.library.data.persistence.dao.TopUpDiallingCodeDao_Impl;
import com.midatia.international.library.data.persistence.dao.TopUpQuickContactDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, null until topUpCountryDao() first runs; volatile so a thread reading it outside
  // the lock sees a fully built object.
  public volatile TopUpCountryDao _topUpCountryDao;

  // Cached DAO filled by recentTransactionDao() under the same locking scheme as the field above.
  public volatile RecentTransactionDao _recentTransactionDao;

  // Cached DAO filled by topUpQuickContactDao(); it is typed as the implementation class, not an
  // interface.
  public volatile TopUpQuickContactDao_Impl _topUpQuickContactDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version is 1, and the first hash string must equal the one createAllTables
    // stores in room_master_table, since RoomOpenHelper compares the stored hash on later opens to
    // detect a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table gets a unique index on its primary key column, and onValidateSchema expects
        // these exact index names, so renaming one here without changing it there makes validation
        // fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `top_up_countries` (`code_alpha_2` TEXT NOT NULL, `name` TEXT NOT NULL, `country_dialling_code` TEXT NOT NULL, `flag_icon` TEXT NOT NULL, PRIMARY KEY(`code_alpha_2`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_top_up_countries_code_alpha_2` ON `top_up_countries` (`code_alpha_2`)");
        // Dialling codes reference countries by code_alpha_2 with ON DELETE CASCADE, so deleting a
        // country removes its dialling codes, but only while foreign_keys is on, as set in onOpen.
        // The id column carries no NOT NULL, which is why validation lists it as nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `top_up_dialling_codes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code_alpha_2` TEXT NOT NULL, `dialling_code` TEXT NOT NULL, FOREIGN KEY(`code_alpha_2`) REFERENCES `top_up_countries`(`code_alpha_2`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_top_up_dialling_codes_id` ON `top_up_dialling_codes` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `top_up_quick_contacts` (`receiver` TEXT NOT NULL, PRIMARY KEY(`receiver`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_top_up_quick_contacts_receiver` ON `top_up_quick_contacts` (`receiver`)");
        // All eleven columns, amounts and date included, are stored as TEXT NOT NULL, so inserting
        // a row with any null value fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_transactions` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `date` TEXT NOT NULL, `receiver` TEXT NOT NULL, `nickname` TEXT NOT NULL, `sender_amount` TEXT NOT NULL, `sender_amount_currency` TEXT NOT NULL, `receiver_amount` TEXT NOT NULL, `receiver_amount_currency` TEXT NOT NULL, `provider_transaction_id` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_transactions_id` ON `recent_transactions` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on id keeps a single row, overwriting any earlier hash rather
        // than adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19f38e045dd2825ce32b75f68dd28279')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes all four tables; Room calls this when it discards the existing schema, such as
        // on a destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `top_up_countries`");
        _db.execSQL("DROP TABLE IF EXISTS `top_up_dialling_codes`");
        _db.execSQL("DROP TABLE IF EXISTS `top_up_quick_contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_transactions`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so later Room calls on this instance use the connection just opened.
        mDatabase = _db;
        // SQLite leaves foreign keys off for each new connection, so this must run on every open.
        // Without it the cascade from top_up_countries to top_up_dialling_codes would not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking that the InvalidationTracker from createInvalidationTracker
        // needs to notice writes to the four tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Registered callbacks run last, after foreign keys and tracking are already in place.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration; none of the tables declared
        // here is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The first table that differs ends the check with false and both shapes in
        // the message. A Column's fourth argument is its position in the primary key: 1 for
        // code_alpha_2 here, 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsTopUpCountries = new HashMap<String, TableInfo.Column>(4);
        _columnsTopUpCountries.put("code_alpha_2", new TableInfo.Column("code_alpha_2", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopUpCountries.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopUpCountries.put("country_dialling_code", new TableInfo.Column("country_dialling_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopUpCountries.put("flag_icon", new TableInfo.Column("flag_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopUpCountries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopUpCountries = new HashSet<TableInfo.Index>(1);
        _indicesTopUpCountries.add(new TableInfo.Index("index_top_up_countries_code_alpha_2", true, Arrays.asList("code_alpha_2"), Arrays.asList("ASC")));
        final TableInfo _infoTopUpCountries = new TableInfo("top_up_countries", _columnsTopUpCountries, _foreignKeysTopUpCountries, _indicesTopUpCountries);
        final TableInfo _existingTopUpCountries = TableInfo.read(_db, "top_up_countries");
        // TableInfo equality covers columns, foreign keys and indices, so a changed index name or
        // key action fails validation just like a changed column.
        if (!_infoTopUpCountries.equals(_existingTopUpCountries)) {
          return new RoomOpenHelper.ValidationResult(false, "top_up_countries(com.midatia.international.library.data.persistence.entity.TopUpCountryEntity).\n"
                  + " Expected:\n" + _infoTopUpCountries + "\n"
                  + " Found:\n" + _existingTopUpCountries);
        }
        final HashMap<String, TableInfo.Column> _columnsTopUpDiallingCodes = new HashMap<String, TableInfo.Column>(3);
        // id is marked nullable yet sits at primary key position 1, matching the CREATE statement,
        // where INTEGER PRIMARY KEY AUTOINCREMENT has no NOT NULL.
        _columnsTopUpDiallingCodes.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopUpDiallingCodes.put("code_alpha_2", new TableInfo.Column("code_alpha_2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopUpDiallingCodes.put("dialling_code", new TableInfo.Column("dialling_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopUpDiallingCodes = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the on-delete action, the on-update action, then the
        // local and referenced columns. They must mirror ON DELETE CASCADE and ON UPDATE NO ACTION
        // in the CREATE statement.
        _foreignKeysTopUpDiallingCodes.add(new TableInfo.ForeignKey("top_up_countries", "CASCADE", "NO ACTION", Arrays.asList("code_alpha_2"), Arrays.asList("code_alpha_2")));
        final HashSet<TableInfo.Index> _indicesTopUpDiallingCodes = new HashSet<TableInfo.Index>(1);
        _indicesTopUpDiallingCodes.add(new TableInfo.Index("index_top_up_dialling_codes_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTopUpDiallingCodes = new TableInfo("top_up_dialling_codes", _columnsTopUpDiallingCodes, _foreignKeysTopUpDiallingCodes, _indicesTopUpDiallingCodes);
        final TableInfo _existingTopUpDiallingCodes = TableInfo.read(_db, "top_up_dialling_codes");
        if (!_infoTopUpDiallingCodes.equals(_existingTopUpDiallingCodes)) {
          return new RoomOpenHelper.ValidationResult(false, "top_up_dialling_codes(com.midatia.international.library.data.persistence.entity.TopUpDiallingCodeEntity).\n"
                  + " Expected:\n" + _infoTopUpDiallingCodes + "\n"
                  + " Found:\n" + _existingTopUpDiallingCodes);
        }
        final HashMap<String, TableInfo.Column> _columnsTopUpQuickContacts = new HashMap<String, TableInfo.Column>(1);
        _columnsTopUpQuickContacts.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopUpQuickContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopUpQuickContacts = new HashSet<TableInfo.Index>(1);
        _indicesTopUpQuickContacts.add(new TableInfo.Index("index_top_up_quick_contacts_receiver", true, Arrays.asList("receiver"), Arrays.asList("ASC")));
        final TableInfo _infoTopUpQuickContacts = new TableInfo("top_up_quick_contacts", _columnsTopUpQuickContacts, _foreignKeysTopUpQuickContacts, _indicesTopUpQuickContacts);
        final TableInfo _existingTopUpQuickContacts = TableInfo.read(_db, "top_up_quick_contacts");
        if (!_infoTopUpQuickContacts.equals(_existingTopUpQuickContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "top_up_quick_contacts(com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity).\n"
                  + " Expected:\n" + _infoTopUpQuickContacts + "\n"
                  + " Found:\n" + _existingTopUpQuickContacts);
        }
        // Eleven columns, all TEXT and non-null, with only id in the primary key at position 1.
        final HashMap<String, TableInfo.Column> _columnsRecentTransactions = new HashMap<String, TableInfo.Column>(11);
        _columnsRecentTransactions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("sender_amount", new TableInfo.Column("sender_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("sender_amount_currency", new TableInfo.Column("sender_amount_currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("receiver_amount", new TableInfo.Column("receiver_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("receiver_amount_currency", new TableInfo.Column("receiver_amount_currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("provider_transaction_id", new TableInfo.Column("provider_transaction_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentTransactions.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentTransactions = new HashSet<TableInfo.Index>(1);
        _indicesRecentTransactions.add(new TableInfo.Index("index_recent_transactions_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoRecentTransactions = new TableInfo("recent_transactions", _columnsRecentTransactions, _foreignKeysRecentTransactions, _indicesRecentTransactions);
        final TableInfo _existingRecentTransactions = TableInfo.read(_db, "recent_transactions");
        if (!_infoRecentTransactions.equals(_existingRecentTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_transactions(com.midatia.international.library.data.persistence.entity.RecentTransactionEntity).\n"
                  + " Expected:\n" + _infoRecentTransactions + "\n"
                  + " Found:\n" + _existingRecentTransactions);
        }
        // Reached only when all four tables matched, which lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "19f38e045dd2825ce32b75f68dd28279", "0d79a49766197b2146af55495f1fe3cd");
    // The database file name comes from configuration, and the factory it carries decides which
    // helper implementation is built around this callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty and only the four
    // named tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "top_up_countries","top_up_dialling_codes","top_up_quick_contacts","recent_transactions");
  }

  @Override
  public void clearAllTables() {
    // Clearing does disk work, so a call from the main thread is rejected before anything is
    // deleted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and none of the deletes is kept.
      super.beginTransaction();
      // Countries go first; with foreign keys on, the cascade already removes their dialling
      // codes, and the next DELETE clears any rows left.
      _db.execSQL("DELETE FROM `top_up_countries`");
      _db.execSQL("DELETE FROM `top_up_dialling_codes`");
      _db.execSQL("DELETE FROM `top_up_quick_contacts`");
      _db.execSQL("DELETE FROM `recent_transactions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also happens after a failure; the full checkpoint moves the
      // write-ahead log back into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables was called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO class listed here needs no type converters, so each one maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TopUpCountryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TopUpDiallingCodeDao_Impl.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TopUpQuickContactDao_Impl.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RecentTransactionDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist; the specs map is ignored and the result is always an empty
    // list.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public TopUpCountryDao topUpCountryDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second null check inside
    // the lock stops two threads from both building a DAO. Every call therefore returns the same
    // instance.
    if (_topUpCountryDao != null) {
      return _topUpCountryDao;
    } else {
      synchronized(this) {
        if(_topUpCountryDao == null) {
          _topUpCountryDao = new TopUpCountryDao_Impl(this);
        }
        return _topUpCountryDao;
      }
    }
  }

  @Override
  public RecentTransactionDao recentTransactionDao() {
    // Same lazy, locked construction as topUpCountryDao, so one RecentTransactionDao_Impl serves
    // every caller.
    if (_recentTransactionDao != null) {
      return _recentTransactionDao;
    } else {
      synchronized(this) {
        if(_recentTransactionDao == null) {
          _recentTransactionDao = new RecentTransactionDao_Impl(this);
        }
        return _recentTransactionDao;
      }
    }
  }

  @Override
  public TopUpQuickContactDao_Impl topUpQuickContactDao() {
    // Same lazy, locked construction, returning the single shared quick-contact DAO.
    if (_topUpQuickContactDao != null) {
      return _topUpQuickContactDao;
    } else {
      synchronized(this) {
        if(_topUpQuickContactDao == null) {
          _topUpQuickContactDao = new TopUpQuickContactDao_Impl(this);
        }
        return _topUpQuickContactDao;
      }
    }
  }
}
