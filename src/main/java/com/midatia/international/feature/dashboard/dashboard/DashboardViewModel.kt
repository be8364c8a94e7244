/*
 * Drives the dashboard screen: one entry point, processAction, turns each DashboardAction into
 * analytics events, coroutine launches, preference reads and writes, or one-off effects. Results
 * reach the UI through four LiveData pairs, each a private or internal mutable holder exposed
 * read-only, plus effects sent through dispatchEffect. Contact-permission and app-update prompts
 * keep their history in shared preference flags, so each prompt's outcome depends on earlier
 * actions. Creating the view model starts the country fetch at once.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.event
import com.midatia.international.feature.user.eventFirebase
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.datasource.top_up_repository.TopUpCountryDataSourceImpl
import com.midatia.international.library.data.datasource.transaction_repository.TopUpQuickContactDataSource
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.AppUpdateManager
import com.midatia.international.library.data.helper.AppUpdateManagerImpl
import com.midatia.international.library.data.model.QuickContact
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The internal constructor properties and holders let other code in the module read the data
 * sources and push state without going through processAction.
 */
class DashboardViewModel(
    internal val ioDispatcher: CoroutineDispatcher,
    internal val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl,
    internal val userPreferences: UserPreferences,
    internal val topUpCountryDataSource: TopUpCountryDataSourceImpl,
    internal val topUpQuickContactDataSource: TopUpQuickContactDataSource,
    internal val recentTransactionDataSource: RecentTransactionDataSource,
    private val appUpdateManager: AppUpdateManager
) : BaseViewModel<DashboardAction>() {

    /**
     * Each holder is built lazily on first access, so a holder that is never observed or written
     * is never created.
     */
    internal val _recentTransactionsState by lazy { MutableLiveData<State>() }
    val recentTransactionsState: LiveData<State> get() = _recentTransactionsState

    private val _topUpCountriesState by lazy { MutableLiveData<State>() }
    val topUpCountriesState: LiveData<State> get() = _topUpCountriesState

    internal val _topUpQuickContactsState by lazy { MutableLiveData<TopUpQuickContactState>() }
    val topUpQuickContactsState: LiveData<TopUpQuickContactState> get() = _topUpQuickContactsState

    internal val _quickActions by lazy { MutableLiveData<QuickActions>() }
    val quickActions: LiveData<QuickActions> get() = _quickActions
    
    /**
     * Starts empty, so a QuickContacts action sends an empty list until this is assigned.
     */
    internal var topUpQuickContacts: List<QuickContact> = listOf()

    /**
     * Country loading is the only fetch started here; profile, quick contacts and recent
     * transactions wait for their own actions.
     */
    init {
        processAction(DashboardAction.FetchCountries)
    }

    /**
     * Branches either run synchronously on the caller's thread or launch coroutines in
     * viewModelScope. Launched work is cancelled when the view model is cleared.
     */
    override fun processAction(action: DashboardAction) {
        when (action) {
            is DashboardAction.Init -> event(analyticsManager, "screen.home")
            is DashboardAction.FetchProfile -> {
                viewModelScope.launch { fetchUserProfile() }
            }
            is DashboardAction.FetchCountries -> {
                viewModelScope.launch { fetchCountries() }
            }
            is DashboardAction.FetchQuickContacts -> {
                viewModelScope.launch { fetchQuickContacts() }
            }
            is DashboardAction.FetchRecentTransactions -> {
                // The action's networkDataOnly flag is passed through unchanged.
                viewModelScope.launch { fetchRecentTransactions(networkDataOnly = action.networkDataOnly) }
            }
            is DashboardAction.DigitalCardsClicked -> {
                // Two events are logged before navigation, and the order of the three calls is
                // kept.
                event(analyticsManager, "screen.digitalcards")
                event(analyticsManager, "digitalcards.start")
                dispatchEffect(DashboardEffect.Navigation.GoToDigitalCards)
            }
            is DashboardAction.SendMoneyClicked -> {
                event(analyticsManager, "sendmoney.start")
                dispatchEffect(DashboardEffect.Navigation.GoToSendMoney)
            }
            is DashboardAction.DigitalCardsDashboard -> {
                event(analyticsManager, "digitalcards.home")
            }
            is DashboardAction.QuickContacts -> {
                dispatchEffect(DashboardEffect.QuickContacts(topUpQuickContacts))
            }
            is DashboardAction.QuickContactClicked -> {
                eventFirebase(analyticsManager, "favourite.click")
            }
            is DashboardAction.FetchLocationFeatures -> {
                // A missing set, or a null result, becomes an empty list, so the quick-actions
                // state is always dispatched.
                val features = QuickActions.FetchLocationFeatures(
                    userPreferences.prefs.getStringSet(
                        "LOCATION_FEATURE",
                        emptySet()
                    )?.toList() ?: listOf()
                )
                dispatchQuickActions(features)
            }
            is DashboardAction.UpdateTransaction -> {
                viewModelScope.launch { updateTransaction(action.transactionItems, action.transactionItem) }
            }
            is DashboardAction.ContactPermissionsNeeded -> {
                // Either flag counts as asked before. For example, with the sheet shown earlier
                // and relaxed true, nothing happens; with relaxed false, the sheet is shown again
                // regardless of the flags.
                val requestedBefore = userPreferences.prefs.getBoolean("CONTACT_PERMISSIONS_BOTTOM_SHEET_SHOWN", false) ||
                        userPreferences.prefs.getBoolean("CONTACT_PERMISSIONS_REQUESTED", false)
                // A relaxed request only shows the sheet when it was neither shown nor requested before
                if (!requestedBefore || !action.relaxed) {
                    userPreferences.prefs.edit().putBoolean(
                        "CONTACT_PERMISSIONS_BOTTOM_SHEET_SHOWN",
                        true
                    ).apply()
                    // The state reports whether the system permission request has already been
                    // made, which is separate from the sheet-shown flag written just above.
                    val state = TopUpQuickContactState.RequestedContactPermissions(
                        userPreferences.prefs.getBoolean("CONTACT_PERMISSIONS_REQUESTED", false)
                    )
                    dispatchQuickContactState(state)
                }
            }
            is DashboardAction.ContactPermissionWasRequested -> {
                // Only records that the request happened; the grant itself is handled by
                // ContactPermissionGranted, which just logs an event.
                userPreferences.prefs.edit().putBoolean(
                    "CONTACT_PERMISSIONS_REQUESTED",
                    true
                ).apply()
            }
            is DashboardAction.ContactPermissionGranted -> {
                eventFirebase(analyticsManager, "permission.contacts.granted")
            }
            is DashboardAction.CheckAppUpdate -> {
                // Once an update has been announced, this flag stops any further checks for the
                // life of the preferences.
                if (!userPreferences.prefs.getBoolean("APP_UPDATE_REQUESTED", false)) {
                    viewModelScope.launch(ioDispatcher) {
                        val updateManager = appUpdateManager as AppUpdateManagerImpl
                        // An update is available when the installed version is lower than the store version
                        val updateAvailable = try {
                            val versionName = updateManager.context.packageManager
                                .getPackageInfo(updateManager.context.packageName, 0).versionName
                            val storeVersion = updateManager.getStoreVersion()
                            // A null store version counts as no update.
                            storeVersion != null && isVersionLower(versionName, storeVersion)
                        } catch (e: Exception) {
                            false
                        }
                        // The flag is written before the effect, so a failed or ignored prompt is
                        // not repeated on later checks.
                        if (updateAvailable) {
                            userPreferences.prefs.edit().putBoolean(
                                "APP_UPDATE_REQUESTED",
                                true
                            ).apply()
                            dispatchEffect(DashboardEffect.UpdateIsAvailable(true))
                        }
                    }
                }
            }
            is DashboardAction.StartAppUpdate -> {
                eventFirebase(analyticsManager, "app.update.action")
                val updateManager = appUpdateManager as AppUpdateManagerImpl
                try {
                    // NEW_TASK is added because the activity is started from the update manager's
                    // context rather than from an activity.
                    updateManager.context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.digicelgroup.topup"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: ActivityNotFoundException) {
                    // No store app installed, fall back to the store web page
                    updateManager.context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.digicelgroup.topup")
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } catch (e: Exception) {
                    // Any other failure is logged and the action ends without opening anything.
                    Timber.w(e, "Error opening play store")
                }
            }
        }
    }

    /**
     * LiveData.value may only be set on the main thread, so the write is moved there. This lets
     * callers on background dispatchers use it.
     */
    internal fun dispatchCountryState(state: State) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                _topUpCountriesState.value = state
            }
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right. The first part that differs decides
     * the result.
     */
    private fun isVersionLower(installed: String, store: String): Boolean {
        val installedParts = installed.split(".")
        val storeParts = store.split(".")
        // Walking to the longer length lets a trailing extra part decide. For example, "2.3"
        // against "2.3.1" compares 0 with 1 at index 2 and returns true.
        for (i in 0 until maxOf(installedParts.size, storeParts.size)) {
            // Only leading digits count, so "2-beta" reads as 2. A part with no leading digit, or
            // a missing part, reads as 0.
            val installedPart = installedParts.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val storePart = storeParts.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            // Parts compare as numbers, not text. For example, "1.10" against "1.9" compares 10
            // with 9 and returns false.
            if (installedPart != storePart) return installedPart < storePart
        }
        // Versions that are equal in every part are not lower.
        return false
    }
}
