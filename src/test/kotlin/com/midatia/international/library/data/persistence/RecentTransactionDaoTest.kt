/*
 * Exercises the app's Room DAO for recent transactions against an in-memory database, which is
 * closed after each test. The test inserts two rows, changes one row's status by id, then replaces
 * all rows through clearAndInsertPaging. It reads the rows back after every step.
 */
package com.midatia.international.library.data.persistence

import androidx.room.Room
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.persistence.database.AppDatabase
import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's Room database (AppDatabase_Impl and its DAO callables) stores, updates and replaces the cached recent transactions.
 */
@RunWith(RobolectricTestRunner::class)
class RecentTransactionDaoTest {

    /**
     * In-memory, so nothing is written to disk, and JUnit's new instance per test gives each test
     * an empty database.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val dao = database.recentTransactionDao()

    @After
    fun close() = database.close()

    /**
     * Every field is fixed except id, type and status, and providerTransactionId is derived from
     * the id, for example p-t1.
     */
    private fun transaction(id: String, type: TransactionType, status: TransactionStatus) = RecentTransactionEntity(
        id = id, type = type, date = "2026-12-01T10:00:00Z", receiver = "18761234567", nickname = "Mum",
        senderAmount = "10.00", senderAmountCurrency = "USD", receiverAmount = "1500.00", receiverAmountCurrency = "JMD",
        providerTransactionId = "p-$id", status = status
    )

    @Test
    fun storesUpdatesAndReplacesRecentTransactions() = runBlocking {
        val topUp = transaction("t1", TransactionType.TopUp, TransactionStatus.PENDING)
        val bill = transaction("t2", TransactionType.BillPay, TransactionStatus.SUCCESS)
        dao.insertAll(listOf(topUp, bill))
        // Compared as sets, so the check holds whatever order getAll returns.
        assertEquals(setOf(topUp, bill), dao.getAll().toSet())

        // Only the row whose id is t1 changes; t2 keeps SUCCESS.
        dao.updateStatus(TransactionStatus.FAILURE, "t1")
        assertEquals(TransactionStatus.FAILURE, dao.getById("t1")?.status)
        assertEquals(TransactionStatus.SUCCESS, dao.getById("t2")?.status)

        val newer = transaction("t3", TransactionType.TopUp, TransactionStatus.SUCCESS)
        // Afterwards only t3 is left, so the call removes the earlier rows before inserting.
        dao.clearAndInsertPaging(listOf(newer))
        assertEquals(listOf(newer), dao.getAll())
    }
}
