/*
 * Saves a top-up transaction as a WorkManager coroutine job. It rebuilds a NewTransaction from the
 * worker's string input data, stores it through TransactionStore and, when the receiver parses as
 * a phone number, records it as a quick contact. Saving happens only while the user preferences
 * flag the user as logged in; otherwise the job fails with no retry.
 */
package com.midatia.international.feature.topup.payment

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.midatia.international.feature.user.toPhoneNumber
import com.midatia.international.feature.user.toQuickContact
import com.midatia.international.library.data.datasource.transaction_repository.TopUpQuickContactDataSource
import com.midatia.international.library.data.model.NewTransaction
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.TransactionStore
import timber.log.Timber

/**
 * Because the constructor takes dependencies beyond Context and WorkerParameters, WorkManager's
 * default reflective factory cannot build this worker, so a custom WorkerFactory must supply them.
 */
class TopUpTransactionWorker(
    context: Context,
    params: WorkerParameters,
    private val transactionStore: TransactionStore,
    private val topUpQuickContactDataSource: TopUpQuickContactDataSource,
    private val userPreferences: UserPreferences
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Every missing input key becomes an empty string, so a transaction is always built even
        // from incomplete data. Note that the plan is read from the key topupPlan.
        val transaction = NewTransaction(
            providerTransactionId = inputData.getString("providerTransactionId").orEmpty(),
            type = TransactionType.fromString(inputData.getString("type").orEmpty()),
            receiver = inputData.getString("receiver").orEmpty(),
            nickname = inputData.getString("nickname").orEmpty(),
            senderAmount = inputData.getString("senderAmount").orEmpty(),
            senderAmountCurrency = inputData.getString("senderAmountCurrency").orEmpty(),
            receiverAmount = inputData.getString("receiverAmount").orEmpty(),
            receiverAmountCurrency = inputData.getString("receiverAmountCurrency").orEmpty(),
            status = TransactionStatus.fromString(inputData.getString("status").orEmpty()),
            topUpPlan = inputData.getString("topupPlan").orEmpty(),
            autoPayInterval = inputData.getString("autoPayInterval").orEmpty(),
        )

        return if (userPreferences.prefs.getBoolean("IS_LOGGED_IN", false)) {
            try {
                transactionStore.createTransactions(listOf(transaction))
                // A receiver that does not parse skips the quick contact but still ends in
                // success.
                transaction.receiver.toPhoneNumber()?.toQuickContact()?.let { quickContact ->
                    topUpQuickContactDataSource.insertQuickContact(quickContact)
                }
                Result.success()
            } catch (e: Exception) {
                // runAttemptCount starts at 0, so runs 0 through 4 retry and a failure on the
                // sixth run is final.
                Timber.e("TopUpTransactionWorker: Error while saving transaction")
                // Retry a limited number of times before giving up
                if (runAttemptCount <= 4) Result.retry() else Result.failure()
            }
        } else {
            Timber.e("TopUpTransactionWorker: Cannot save transaction")
            Result.failure()
        }
    }
}
