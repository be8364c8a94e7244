/*
 * Clears local session state when the user logs out. Preferences are wiped except the onboarding
 * flag, accounts of the app's type are removed, the profile cache and three cached tokens are
 * emptied, and then Google sign-in, scheduled work and recent transactions are cleared.
 */
package com.midatia.international.library.data.use_case

import androidx.work.WorkManager
import com.midatia.international.library.data.account.AndroidAccountManager
import com.midatia.international.library.data.account.AndroidAccountManagerImpl
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.TokenStoreImpl
import com.midatia.international.library.data.util.UserProfileCache
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import dagger.Lazy

/**
 * Logout use case. Clears the user preferences (keeping the onboarding flag), the stored accounts,
 * the cached profile and tokens, the Google sign-in, all scheduled work and the recent transactions.
 */
class LogoutUseCase(
    val androidAccountManager: AndroidAccountManager,
    val userProfileCache: UserProfileCache,
    val userPreferences: UserPreferences,
    val googleSignInClient: GoogleSignInClient,
    val tokenStore: Lazy<TokenStoreImpl>,
    val workManager: WorkManager,
    val recentTransactionDataSource: RecentTransactionDataSource
) {
    suspend operator fun invoke() {
        // The flag is read before the clear. It defaults to true when absent, so a missing flag is
        // restored as true.
        val isOnboarding = userPreferences.prefs.getBoolean("ONBOARDING", true)
        // commit() writes synchronously, so the clear finishes before the flag is written back.
        userPreferences.prefs.edit().clear().commit()
        userPreferences.prefs.edit().putBoolean("ONBOARDING", isOnboarding).apply()
        val accountManagerImpl = androidAccountManager as AndroidAccountManagerImpl
        // Removal callbacks are null, so the results are not awaited.
        accountManagerImpl.accountManager.getAccountsByType(accountManagerImpl.authAccountType).forEach { account ->
            accountManagerImpl.accountManager.removeAccount(account, null, null, null)
        }
        userProfileCache.clear()
        // The token store is resolved lazily, only when logout runs.
        val store = tokenStore.get()
        store.cachedTopUpToken = null
        store.cachedCardOnFileToken = null
        store.cachedBillPayToken = null
        googleSignInClient.signOut()
        workManager.cancelAllWork()
        recentTransactionDataSource.clear()
    }
}
