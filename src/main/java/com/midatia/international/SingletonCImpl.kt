/*
 * Holds the application-wide dependency container for InternationalApp, with one cached, lazily
 * filled provider for each shared service, from preferences and analytics through HTTP clients,
 * Retrofit, Room DAOs and stores. Construction runs initialize(), which fills all 43 lateinit
 * provider fields with DoubleCheck-wrapped SwitchingProvider objects keyed by an integer id from 0
 * to 42, so nothing is built until a get() call asks for it. The component passes itself, through
 * singletonCImpl, to those providers and to the activity-retained builder, so lower scopes draw
 * from the same cached instances. notificationPermissionService() is the exception: it builds new
 * objects on every call.
 */
package com.midatia.international

import androidx.work.WorkManager
import com.midatia.international.feature.home.notifications.NotificationPermissionService
import com.midatia.international.feature.home.notifications.NotificationPrefsManager
import com.midatia.international.feature.home.notifications.NotificationService
import com.midatia.international.library.data.account.AndroidAccountManager
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.datasource.top_up_repository.TopUpCountryDataSourceImpl
import com.midatia.international.library.data.datasource.transaction_repository.TopUpQuickContactDataSource
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.AppUpdateManager
import com.midatia.international.library.data.helper.ContactManagerImpl
import com.midatia.international.library.data.helper.MidatiaNotificationManager
import com.midatia.international.library.data.helper.EncryptionManager
import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.in_app_review.InAppReviewManager
import com.midatia.international.library.data.network.service.AuthApi
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.persistence.dao.RecentTransactionDao
import com.midatia.international.library.data.persistence.dao.TopUpCountryDao
import com.midatia.international.library.data.persistence.dao.TopUpQuickContactDao_Impl
import com.midatia.international.library.data.persistence.database.AppDatabase
import com.midatia.international.library.data.preferences.AppPreferences
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import com.midatia.international.library.data.store.BillPayStoreImpl
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import com.midatia.international.library.data.store.CountriesStoreImpl
import com.midatia.international.library.data.store.TokenStoreImpl
import com.midatia.international.library.data.store.TopUpStoreImpl
import com.midatia.international.library.data.store.TransactionStore
import com.midatia.international.library.data.util.ImageApiUrlBuilderImpl
import com.midatia.international.library.ui_components.account.BiometricsController
import com.example.android.biometricauth.CryptographyManager
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * The applicationContextModule is kept as a public field because notificationPermissionService()
 * reads it on each call to get the application Context, so it must stay set for the life of the
 * component.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`(
    @JvmField val applicationContextModule: ApplicationContextModule,
    accessMarker: `DaggerInternationalApp_HiltComponents_SingletonC$1`?
) : `InternationalApp_HiltComponents$SingletonC`() {

    /**
     * Self reference handed to every SwitchingProvider and to the retained-component builder; it
     * is declared above the init block so it already holds this when initialize() runs, since
     * Kotlin runs property initializers and init blocks in declaration order, and moved below it
     * would be read before it is assigned.
     */
    @JvmField
    val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl` = this

    /**
     * The lateinit fields from here down are assigned only inside initialize(); a read before the
     * constructor finishes throws UninitializedPropertyAccessException, and after it each field is
     * a cached provider whose first get() builds the object.
     */
    lateinit var provideAnalyticsManagerProvider: Provider<AnalyticsManagerImpl>

    lateinit var provideNotificationManagerProvider: Provider<MidatiaNotificationManager>

    lateinit var environmentPreferencesProvider: Provider<EnvironmentPreferences>

    lateinit var appPreferencesProvider: Provider<AppPreferences>

    lateinit var provideAuthenticatorProvider: Provider<Authenticator>

    lateinit var provideAuthHeaderProvider: Provider<Interceptor>

    lateinit var provideHTTPLoggingInterceptorProvider: Provider<HttpLoggingInterceptor>

    lateinit var providesIOThreadDispatcherProvider: Provider<CoroutineDispatcher>

    lateinit var provideMoshiProvider: Provider<Moshi>

    /**
     * Two OkHttpClient providers exist, this one filled from id 14 and provideNoAuthOkHttpProvider
     * from id 20, so the type alone does not tell them apart and a caller must read the field it
     * means.
     */
    lateinit var provideAuthorisedOkHttpProvider: Provider<OkHttpClient>

    /**
     * Retrofit is likewise bound twice: this field uses id 13, while provideNoAuthRetrofitProvider
     * uses id 19.
     */
    lateinit var provideNoAuthorisedRetrofitProvider: Provider<Retrofit>

    lateinit var `provideUnifiedApiService$data_releaseProvider`: Provider<UnifiedApi>

    lateinit var provideCardOnFireStoreProvider: Provider<CardOnFileStoreImpl>

    lateinit var provideTopUpCountryDaoProvider: Provider<TopUpCountryDao>

    lateinit var provideTopUpCountryDataSourceProvider: Provider<TopUpCountryDataSourceImpl>

    lateinit var provideAppRoomDatabaseProvider: Provider<AppDatabase>

    lateinit var provideRecentTransactionDaoProvider: Provider<RecentTransactionDao>

    lateinit var provideRecentTransactionDataSourceProvider: Provider<RecentTransactionDataSource>

    lateinit var provideTransactionStoreProvider: Provider<TransactionStore>

    lateinit var provideTopUpQuickContactDaoProvider: Provider<TopUpQuickContactDao_Impl>

    lateinit var provideTopUpQuickContactDataSourceProvider: Provider<TopUpQuickContactDataSource>

    lateinit var provideEncryptionManagerProvider: Provider<EncryptionManager>

    lateinit var provideFacebookCallbackProvider: Provider<CallbackManager>

    lateinit var provideGoogleSignInClientProvider: Provider<GoogleSignInClient>

    lateinit var provideAndroidAccountManagerProvider: Provider<AndroidAccountManager>

    /**
     * A bare String binding filled from id 9; because String is so general, this field name is the
     * only thing here that tells it apart from any other string.
     */
    lateinit var provideAuthAccountTypeProvider: Provider<String>

    lateinit var provideAccountStoreProvider: Provider<AccountStore>

    lateinit var userPreferencesProvider: Provider<UserPreferences>

    lateinit var provideTopUpStoreProvider: Provider<TopUpStoreImpl>

    lateinit var provideContactManagerProvider: Provider<ContactManagerImpl>

    lateinit var provideInAppReviewManagerProvider: Provider<InAppReviewManager>

    lateinit var provideWorkManagerProvider: Provider<WorkManager>

    lateinit var provideImageApiUrlBuilderProvider: Provider<ImageApiUrlBuilderImpl>

    lateinit var provideAppUpdateManagerProvider: Provider<AppUpdateManager>

    lateinit var provideFavouritesManagerProvider: Provider<FavouritesManager>

    lateinit var provideAuthServiceProvider: Provider<AuthApi>

    lateinit var provideTokenStoreProvider: Provider<TokenStoreImpl>

    lateinit var provideCryptoManagerProvider: Provider<CryptographyManager>

    lateinit var provideBiometricsControllerProvider: Provider<BiometricsController>

    lateinit var provideNoAuthOkHttpProvider: Provider<OkHttpClient>

    lateinit var provideNoAuthRetrofitProvider: Provider<Retrofit>

    lateinit var provideCountriesStoreProvider: Provider<CountriesStoreImpl>

    lateinit var provideBillPayStoreProvider: Provider<BillPayStoreImpl>

    /**
     * initialize() runs once per instance and inside construction, so every provider field is set
     * before the object can be handed to anyone.
     */
    init {

        initialize()

    }

    // Every binding is wrapped in a DoubleCheck so that it is created only once.
    private fun initialize() {
        // Each statement pairs a field with a SwitchingProvider built from this component and an
        // integer id; the ids used in this method run from 0 to 42 with none repeated, so each
        // field gets its own, and DoubleCheck.provider only wraps the provider without calling
        // get(), so filling a field builds nothing yet.
        this.provideAnalyticsManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                0
            )
        )

        this.environmentPreferencesProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                1
            )
        )

        this.provideNotificationManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                2
            )
        )

        this.userPreferencesProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                3
            )
        )

        this.provideFacebookCallbackProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                4
            )
        )

        this.provideGoogleSignInClientProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                5
            )
        )

        this.provideBiometricsControllerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                6
            )
        )

        this.provideCryptoManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                7
            )
        )

        this.provideAndroidAccountManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                8
            )
        )

        this.provideAuthAccountTypeProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                9
            )
        )

        // The type argument is written out here while most calls leave it to inference from the
        // field's declared type; both forms assign the same kind of wrapped provider.
        this.providesIOThreadDispatcherProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<CoroutineDispatcher>(
                singletonCImpl,
                10
            )
        )

        this.provideCardOnFireStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                11
            )
        )

        this.`provideUnifiedApiService$data_releaseProvider` = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                12
            )
        )

        this.provideNoAuthorisedRetrofitProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                13
            )
        )

        // Assignment order need not follow dependency order: provideNoAuthorisedRetrofitProvider
        // is set before this client even if it uses it, because no get() runs until initialize()
        // has returned and every field is filled.
        this.provideAuthorisedOkHttpProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<OkHttpClient>(
                singletonCImpl,
                14
            )
        )

        this.provideHTTPLoggingInterceptorProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<HttpLoggingInterceptor>(
                singletonCImpl,
                15
            )
        )

        // Ids are not assigned in numeric order here, 17 before 16 and later 20 and 21 before 19;
        // since every statement is independent and each id is used exactly once, reordering these
        // statements changes nothing.
        this.provideAccountStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                17
            )
        )

        this.provideAuthHeaderProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                16
            )
        )

        this.provideAuthServiceProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                18
            )
        )

        this.provideNoAuthOkHttpProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<OkHttpClient>(
                singletonCImpl,
                20
            )
        )

        this.provideMoshiProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<Moshi>(
                singletonCImpl,
                21
            )
        )

        // Set after provideNoAuthOkHttpProvider (20) and provideMoshiProvider (21) although its id
        // is 19, which is harmless for the same reason as above.
        this.provideNoAuthRetrofitProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                19
            )
        )

        this.provideTokenStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                22
            )
        )

        this.provideWorkManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                23
            )
        )

        // The data source (id 24) is set before the DAO (25) and the Room database (26); a first
        // get() on any of them can only happen after initialize() returns, so all three fields are
        // set by then.
        this.provideRecentTransactionDataSourceProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                24
            )
        )

        this.provideRecentTransactionDaoProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                25
            )
        )

        this.provideAppRoomDatabaseProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                26
            )
        )

        this.appPreferencesProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<AppPreferences>(
                singletonCImpl,
                27
            )
        )

        this.provideEncryptionManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                28
            )
        )

        this.provideTransactionStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                29
            )
        )

        this.provideAuthenticatorProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                30
            )
        )

        this.provideImageApiUrlBuilderProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                31
            )
        )

        this.provideCountriesStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                32
            )
        )

        this.provideBillPayStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                33
            )
        )

        this.provideTopUpStoreProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                34
            )
        )

        this.provideInAppReviewManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                35
            )
        )

        this.provideTopUpCountryDataSourceProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                36
            )
        )

        this.provideTopUpCountryDaoProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                37
            )
        )

        // Same pattern as the top-up country pair above: the quick contact data source takes id 38
        // and its DAO provider id 39, assigned in that order.
        this.provideTopUpQuickContactDataSourceProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                38
            )
        )

        this.provideTopUpQuickContactDaoProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                39
            )
        )

        this.provideFavouritesManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                40
            )
        )

        this.provideContactManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                41
            )
        )

        // Last of the 43 assignments, id 42; a provider field added to this class must also be
        // assigned in this method, or its first read throws UninitializedPropertyAccessException.
        this.provideAppUpdateManagerProvider = DoubleCheck.provider(
            `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
                singletonCImpl,
                42
            )
        )
    }

    /**
     * Nothing disables the fragment getContext fix, so the set is empty.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * Returns a new builder on each call, handing it this component so activity-retained
     * components built from it use the singleton providers above instead of making their own.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)

    /**
     * Not cached: each call creates a fresh NotificationPermissionService together with new
     * NotificationPrefsManager and NotificationService objects, so two callers never share an
     * instance.
     */
    fun notificationPermissionService(): NotificationPermissionService {
        // provideContext is called three times on the same applicationContextModule, once for each
        // object that takes a Context.
        return NotificationPermissionService(
            ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
            NotificationPrefsManager(
                ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
            ),
            NotificationService(
                ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
            )
        )
    }


}
