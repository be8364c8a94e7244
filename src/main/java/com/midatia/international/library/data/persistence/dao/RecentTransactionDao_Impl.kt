/*
 * Implements the recent transactions DAO on a Room database. The constructor builds one insertion
 * adapter and two shared statements, for delete-all and for status update. The Callable classes in
 * this package read these through the public fields, so the fields must stay visible to them.
 * Reads bind a pooled RoomSQLiteQuery and run QueryAllCallable or QueryFirstCallable. Writes run
 * their Callables with the in-transaction flag set. The paging refresh wraps a helper in one Room
 * transaction.
 */
package com.midatia.international.library.data.persistence.dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.midatia.international.feature.user.deleteAndInsertAll

import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity

class RecentTransactionDao_Impl(__db: RoomDatabase) : RecentTransactionDao {
  /**
   * Shared by every Callable here, which open and end their transactions on it.
   */
  val __db: RoomDatabase

  /**
   * Built once, so the INSERT statement is compiled once and reused for every batch.
   */
  val __insertionAdapterOfRecentTransactionEntity: EntityInsertionAdapter<RecentTransactionEntity>

  /**
   * Shared statements are acquired and released by the Callables, and each acquire must be paired
   * with a release in a finally block.
   */
  val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  /**
   * Bound with the new status as the first argument and the id as the second, in the order of the
   * placeholders in the query.
   */
  val __preparedStmtOfUpdateStatus: SharedSQLiteStatement

  val __roomConverter: TransactionType.Companion.RoomConverter = TransactionType.Companion.RoomConverter()

  val __roomConverter_1: TransactionStatus.Companion.RoomConverter = TransactionStatus.Companion.RoomConverter()

  init {
    this.__db = __db
    this.__insertionAdapterOfRecentTransactionEntity = object :
        EntityInsertionAdapter<RecentTransactionEntity>(__db) {
      // OR REPLACE means an entity whose key already exists overwrites the stored row instead of
      // failing the batch; the eleven placeholders match the eleven bind indexes below.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `recent_transactions` (`id`,`type`,`date`,`receiver`,`nickname`,`sender_amount`,`sender_amount_currency`,`receiver_amount`,`receiver_amount_currency`,`provider_transaction_id`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement,
          value: RecentTransactionEntity) {
        // Bind indexes are one-based and follow the column list of the INSERT, so adding a column
        // means renumbering every later index.
        if (value.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.id)
        }
        // The enum is stored as its type string, and a null string is stored as SQL NULL.
        val _tmp: String? = value.type.type
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmp)
        }
        if (value.date == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, value.date)
        }
        if (value.receiver == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.receiver)
        }
        if (value.nickname == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.nickname)
        }
        if (value.senderAmount == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.senderAmount)
        }
        if (value.senderAmountCurrency == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.senderAmountCurrency)
        }
        if (value.receiverAmount == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, value.receiverAmount)
        }
        if (value.receiverAmountCurrency == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, value.receiverAmountCurrency)
        }
        if (value.providerTransactionId == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, value.providerTransactionId)
        }
        // Status is stored as its status string, mirroring how type is stored in column 2.
        val _tmp_1: String? = value.status.status
        if (_tmp_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmp_1)
        }
      }
    }
    // Removes every row with no WHERE clause, and is used by DeleteAllCallable.
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM recent_transactions"
        return _query
      }
    }
    // With a null id this matches no rows, since id = NULL is never true in SQL.
    this.__preparedStmtOfUpdateStatus = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "UPDATE recent_transactions SET status = ? WHERE id = ?"
        return _query
      }
    }
  }

  /**
   * Runs on Room's query executor without a transaction, with a fresh cancellation signal, and
   * suspends until the list is built.
   */
  public override suspend fun getAll(): List<RecentTransactionEntity> {
    val _sql: String = "SELECT * FROM recent_transactions"
    // The zero is the number of bind arguments; the callable releases this pooled query when it
    // finishes.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, false, createCancellationSignal(), QueryAllCallable(this, _statement))
  }

  /**
   * A null id is bound as NULL, which matches no row, so the result is null.
   */
  public override suspend fun getById(id: String?): RecentTransactionEntity? {
    val _sql: String = "SELECT * FROM recent_transactions WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    // The one placeholder sits at index 1.
    var _argIndex: Int = 1
    if (id == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, id)
    }
    return CoroutinesRoom.execute(__db, false, createCancellationSignal(), QueryFirstCallable(this, _statement))
  }

  /**
   * The true flag runs the callable on Room's transaction executor, and the callable also opens
   * its own transaction around the batch.
   */
  public override suspend fun insertAll(entities: List<RecentTransactionEntity>): Unit = CoroutinesRoom.execute(__db, true, InsertRecentTransactionsCallable(this, entities))

  /**
   * Runs the delete-all callable on the transaction executor, so it does not overlap other writes
   * routed through it.
   */
  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, DeleteAllCallable(this))

  /**
   * Updating an id that is not stored changes nothing and raises no error.
   */
  public override suspend fun updateStatus(transactionStatus: TransactionStatus, id: String?): Unit = CoroutinesRoom.execute(__db, true, UpdateStatusCallable(this, transactionStatus, id))

  /**
   * withTransaction wraps the helper in one Room transaction, so its delete and inserts commit
   * together or roll back together if any step throws.
   */
  public override suspend fun clearAndInsertPaging(recentTransactions: List<RecentTransactionEntity>) {
    __db.withTransaction {
      deleteAndInsertAll(this@RecentTransactionDao_Impl, recentTransactions)
    }
  }
}
