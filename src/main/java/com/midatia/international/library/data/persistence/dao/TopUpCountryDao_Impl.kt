/*
 * Stores top-up countries in `top_up_countries` and their dialling codes in
 * `top_up_dialling_codes` through a Room database, and reads each country back paired with its
 * codes. The insert adapters and the shared delete statement are built once in init and reused by
 * every call. insert, insertDiallingCodes, deleteAll and loadTopUpCountries each run on
 * CoroutinesRoom.execute inside their own transaction. Loading walks the country cursor twice:
 * first to collect the country codes into a map of empty lists, then, after the relation helper
 * has filled those lists, to build one result per row.
 */
package com.midatia.international.library.data.persistence.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.withTransaction
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.midatia.international.feature.user.deleteAndInsertAll
import com.midatia.international.library.data.persistence.entity.TopUpCountryDiallingCodesEntity
import com.midatia.international.library.data.persistence.entity.TopUpCountryEntity
import com.midatia.international.library.data.persistence.entity.TopUpDiallingCodeEntity
import java.util.concurrent.Callable

public class TopUpCountryDao_Impl(
  __db: RoomDatabase,
) : TopUpCountryDao {
  public val __db: RoomDatabase

  /**
   * Uses INSERT OR REPLACE, so a country row that conflicts on a unique key overwrites the stored
   * row instead of failing.
   */
  public val __insertionAdapterOfTopUpCountryEntity: EntityInsertionAdapter<TopUpCountryEntity>

  /**
   * Uses INSERT OR ABORT, so a conflicting dialling-code row makes the insert throw rather than
   * overwrite.
   */
  public val __insertionAdapterOfTopUpDiallingCodeEntity:
      EntityInsertionAdapter<TopUpDiallingCodeEntity>

  /**
   * Compiled once and shared; each use must acquire it and release it afterwards so the next call
   * can reuse it.
   */
  public val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfTopUpCountryEntity = object :
        EntityInsertionAdapter<TopUpCountryEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `top_up_countries` (`code_alpha_2`,`name`,`country_dialling_code`,`flag_icon`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TopUpCountryEntity) {
        // Each nullable property binds SQL NULL rather than a string, and parameter indexes 1 to 4
        // follow the column order in createQuery.
        if (entity.codeTwoChars == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.codeTwoChars)
        }
        if (entity.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.name)
        }
        if (entity.countryDiallingCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.countryDiallingCode)
        }
        if (entity.flagIconUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.flagIconUrl)
        }
      }
    }

    this.__insertionAdapterOfTopUpDiallingCodeEntity = object :
        EntityInsertionAdapter<TopUpDiallingCodeEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `top_up_dialling_codes` (`id`,`code_alpha_2`,`dialling_code`) VALUES (?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement,
          entity: TopUpDiallingCodeEntity) {
        // Indexes 1 to 3 match the `id`, `code_alpha_2`, `dialling_code` order of the insert
        // statement.
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.id)
        }
        if (entity.codeTwoChars == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.codeTwoChars)
        }
        if (entity.diallingCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.diallingCode)
        }
      }
    }

    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM top_up_countries"
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the inserted or replacing row.
   */
  public override suspend fun insert(topUpCountryEntity: TopUpCountryEntity): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfTopUpCountryEntity.insertAndReturnId(topUpCountryEntity)
        // Marking success before endTransaction commits the write, and if the insert throws,
        // endTransaction runs without it and the write is rolled back.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertDiallingCodes(topUpCountryEntity: List<TopUpDiallingCodeEntity>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // The whole list goes in under one transaction, so an aborted row leaves none of the list
        // stored.
        __insertionAdapterOfTopUpDiallingCodeEntity.insert(topUpCountryEntity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // Acquired before the transaction and released in the finally block, so the shared statement
      // is returned even when the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  public override suspend fun loadTopUpCountries(): List<TopUpCountryDiallingCodesEntity> {
    val _sql: String = "SELECT * FROM top_up_countries"
    // The query has no placeholders, so it is acquired with zero bind arguments.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, true,
        object : Callable<List<TopUpCountryDiallingCodesEntity>> {
      public override fun call(): List<TopUpCountryDiallingCodesEntity> {
        // The country query and the dialling-code queries in the helper run under this one
        // transaction.
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfCodeTwoChars: Int = getColumnIndexOrThrow(_cursor, "code_alpha_2")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfCountryDiallingCode: Int = getColumnIndexOrThrow(_cursor, "country_dialling_code")
            val _cursorIndexOfFlagIconUrl: Int = getColumnIndexOrThrow(_cursor, "flag_icon")
            // Keyed by country code, with one list per distinct code, so two rows with the same
            // code share one list.
            val _collectionTopUpDiallingCodes: ArrayMap<String, ArrayList<TopUpDiallingCodeEntity>> = ArrayMap<String, ArrayList<TopUpDiallingCodeEntity>>()
            while (_cursor.moveToNext()) {
              val _tmpKey: String? = _cursor.getString(_cursorIndexOfCodeTwoChars)
              if (_collectionTopUpDiallingCodes.get(_tmpKey) == null) {
                _collectionTopUpDiallingCodes.put(_tmpKey, ArrayList<TopUpDiallingCodeEntity>())
              }
            }
            // Rewinds to before the first row so the second loop sees every row again.
            _cursor.moveToPosition(-1)
            // Fills the lists in the map in place, which is why the map is built before any result
            // is created.
            __fetchRelationshiptopUpDiallingCodesAscomMidatiaInternationalLibraryDataPersistenceEntityTopUpDiallingCodeEntity(_collectionTopUpDiallingCodes)
            val _result: MutableList<TopUpCountryDiallingCodesEntity> = ArrayList<TopUpCountryDiallingCodesEntity>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              val _item: TopUpCountryEntity?
              if (!(_cursor.isNull(_cursorIndexOfCodeTwoChars) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCountryDiallingCode) && _cursor.isNull(_cursorIndexOfFlagIconUrl))) {
                val _tmpCodeTwoChars: String
                _tmpCodeTwoChars = _cursor.getString(_cursorIndexOfCodeTwoChars)
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpCountryDiallingCode: String
                _tmpCountryDiallingCode = _cursor.getString(_cursorIndexOfCountryDiallingCode)
                val _tmpFlagIconUrl: String
                _tmpFlagIconUrl = _cursor.getString(_cursorIndexOfFlagIconUrl)
                // The fifth constructor argument gets emptyList(); the codes reach the caller
                // through the wrapper's second argument instead.
                _item = TopUpCountryEntity(_tmpCodeTwoChars,_tmpName,_tmpCountryDiallingCode,_tmpFlagIconUrl,emptyList())
              } else {
                _item = null
              }
              val _tmpTopUpDiallingCodesCollection: ArrayList<TopUpDiallingCodeEntity>
              val _tmpKey_1: String? = _cursor.getString(_cursorIndexOfCodeTwoChars)
              // Looks up the list the helper filled for this code; a code with no matching rows
              // still finds the empty list from the first pass.
              _tmpTopUpDiallingCodesCollection = _collectionTopUpDiallingCodes.get(_tmpKey_1) ?: ArrayList<TopUpDiallingCodeEntity>()
              val _item_1: TopUpCountryDiallingCodesEntity = TopUpCountryDiallingCodesEntity(_item!!,_tmpTopUpDiallingCodesCollection)
              _result.add(_item_1)
            }
            // Success is marked only after every row is mapped, so an exception while reading ends
            // the transaction without marking it successful.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            // Closes the cursor and releases the pooled query whether or not mapping succeeded.
            _cursor.close()
            _statement.release()
          }
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  public override suspend fun replace(entities: List<TopUpCountryEntity>) {
    // withTransaction runs deleteAndInsertAll with this DAO and the list as one transaction, so
    // both commit or neither does.
    __db.withTransaction {
      deleteAndInsertAll(this@TopUpCountryDao_Impl, entities)
    }
  }

  /**
   * Appends every `top_up_dialling_codes` row whose code is a key of the map to that key's list;
   * it returns nothing and changes only the lists.
   */
  public fun __fetchRelationshiptopUpDiallingCodesAscomMidatiaInternationalLibraryDataPersistenceEntityTopUpDiallingCodeEntity(_map: ArrayMap<String, ArrayList<TopUpDiallingCodeEntity>>) {
    val __mapKeySet: Set<String> = _map.keys
    // An empty map issues no query.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // SQLite limits bound variables per statement, so large key sets are queried in chunks
    if (_map.size > 999) {
      // The chunk maps hold the same list objects as the original map, so filling a chunk fills
      // the caller's lists; with 2500 keys the chunks hold 999, 999 and 502 keys, each small
      // enough to take the direct path below.
      var _tmpInnerMap: ArrayMap<String, ArrayList<TopUpDiallingCodeEntity>> = ArrayMap<String, ArrayList<TopUpDiallingCodeEntity>>(999)
      var _tmpIndex: Int = 0
      var _mapIndex: Int = 0
      val _limit: Int = _map.size
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
        _mapIndex++
        _tmpIndex++
        if (_tmpIndex == 999) {
          __fetchRelationshiptopUpDiallingCodesAscomMidatiaInternationalLibraryDataPersistenceEntityTopUpDiallingCodeEntity(_tmpInnerMap)
          _tmpInnerMap = ArrayMap<String, ArrayList<TopUpDiallingCodeEntity>>(999)
          _tmpIndex = 0
        }
      }
      // Sends the last, partly filled chunk, such as the 502 keys in the example above.
      if (_tmpIndex > 0) {
        __fetchRelationshiptopUpDiallingCodesAscomMidatiaInternationalLibraryDataPersistenceEntityTopUpDiallingCodeEntity(_tmpInnerMap)
      }
      // Returns so the full map is not queried again after its chunks.
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`code_alpha_2`,`dialling_code` FROM `top_up_dialling_codes` WHERE `code_alpha_2` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Writes one placeholder per key, so three keys give `IN (?,?,?)`.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    // SQLite bind indexes start at 1, and keys are bound in key-set iteration order.
    var _argIndex: Int = 1
    val _keyIterator: Iterator<*> = __mapKeySet.iterator()
    while (_keyIterator.hasNext()) {
      val _key: String? = _keyIterator.next() as String?
      if (_key == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, _key)
      }
      _argIndex++
    }
    // Opens no transaction of its own; in loadTopUpCountries it runs inside the caller's
    // transaction.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _cursorIndexOfCodeTwoChars: Int = getColumnIndex(_cursor, "code_alpha_2")
      // If the code column is missing from the result, the lists are left as they are.
      if (_cursorIndexOfCodeTwoChars == -1) {
        return
      }
      while (_cursor.moveToNext()) {
        val _tmpKey: String?
        _tmpKey = _cursor.getString(_cursorIndexOfCodeTwoChars)
        // Rows whose code is not a key of this map are skipped.
        val _tmpRelation: ArrayList<TopUpDiallingCodeEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: TopUpDiallingCodeEntity
          val _tmpId: Long?
          if (_cursor.isNull(0)) {
            _tmpId = null
          } else {
            _tmpId = _cursor.getLong(0)
          }
          val _tmpCodeTwoChars: String?
          if (_cursor.isNull(1)) {
            _tmpCodeTwoChars = null
          } else {
            _tmpCodeTwoChars = _cursor.getString(1)
          }
          val _tmpDiallingCode: String?
          if (_cursor.isNull(2)) {
            _tmpDiallingCode = null
          } else {
            _tmpDiallingCode = _cursor.getString(2)
          }
          _item_1 = TopUpDiallingCodeEntity(_tmpId,_tmpCodeTwoChars!!,_tmpDiallingCode!!)
          // Appends to the list shared with the caller's map, so the country built later for this
          // code receives the row.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }
}
