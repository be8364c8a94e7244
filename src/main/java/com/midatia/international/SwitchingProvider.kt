/*
 * Two providers build dependencies on demand. The retained-container one returns a new lifecycle
 * object on every get(). The singleton one switches on an integer id from 0 to 42 and constructs
 * the object that id stands for, pulling that object's own dependencies from providers held by the
 * singleton container, so a single get() can set off a chain of further get() calls. The largest
 * case sets up the encrypted Room database and keeps its passphrase encrypted in app preferences
 * with an RSA key pair from the Android key store. Neither class caches anything; every get() runs
 * its case again.
 */
package com.midatia.international

import android.accounts.AccountManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.room.Room
import androidx.work.impl.WorkManagerImpl
import com.midatia.international.library.core.util.BuildInfo
import com.midatia.international.library.data.account.AndroidAccountManagerImpl
import com.midatia.international.library.data.account.CryptographyManagerImpl
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSourceImpl
import com.midatia.international.library.data.datasource.top_up_repository.TopUpCountryDataSourceImpl
import com.midatia.international.library.data.datasource.transaction_repository.TopUpQuickContactDataSourceImpl
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.AppUpdateManagerImpl
import com.midatia.international.library.data.helper.ContactManagerImpl
import com.midatia.international.library.data.helper.MidatiaNotificationManagerImpl
import com.midatia.international.library.data.helper.EncryptionManagerImpl
import com.midatia.international.library.data.helper.FavouritesManagerImpl
import com.midatia.international.library.data.in_app_review.InAppReviewManagerImpl
import com.midatia.international.library.data.model.AppFeature
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.model.auth.AuthProviderKey
import com.midatia.international.library.data.network.auth.AuthHeader
import com.midatia.international.library.data.network.auth.TokenAuthenticator
import com.midatia.international.library.data.network.header.TrackingHeader
import com.midatia.international.library.data.network.service.AuthApi
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.persistence.database.AppDatabase
import com.midatia.international.library.data.preferences.AppPreferences
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStoreImpl
import com.midatia.international.library.data.store.BillPayStoreImpl
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import com.midatia.international.library.data.store.CountriesStoreImpl
import com.midatia.international.library.data.store.TokenStoreImpl
import com.midatia.international.library.data.store.TopUpStoreImpl
import com.midatia.international.library.data.store.TransactionStoreImpl
import com.midatia.international.library.data.use_case.LogoutUseCase
import com.midatia.international.library.data.util.ImageApiUrlBuilderImpl
import com.midatia.international.library.data.util.TokenValidator
import com.midatia.international.library.data.util.UserProfileCache
import com.midatia.international.library.ui_components.account.BiometricsControllerImpl
import com.digicelgroup.topup.R
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory

/**
 * The id is ignored. get() always returns a new ActivityRetainedComponentManager.Lifecycle (made by its public factory), cast
 * to T.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl$SwitchingProvider`<T>(
  singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  id: Int
) : Provider<T> {
  /**
   * create() yields a provider of lifecycle objects that is used once and discarded, so no state
   * is held between calls.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `get`(): T = (ActivityRetainedComponentManager_Lifecycle_Factory.create() as Provider<*>).get() as T
}

/**
   * This is the factory that will be used to construct objects in the SingletonC.
   */
  class `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`<T>(
    val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
    val id: Int
  ) : Provider<T> {
    /**
     * The cast to T is unchecked because of erasure, so asking for the wrong T with some id fails
     * later, where the caller uses the object, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
      // An id outside 0 to 42 reaches the else branch and throws an AssertionError carrying that
      // id instead of returning null.
      return when (id) {
        0 -> {
          // Dependencies come from the container's providers rather than being built inline, so
          // they follow whatever sharing those providers apply.
          AnalyticsManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.environmentPreferencesProvider.get(), singletonCImpl.provideNotificationManagerProvider.get())
        }

        1 -> {
          EnvironmentPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        }

        2 -> {
          MidatiaNotificationManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        }

        3 -> {
          UserPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        }

        4 -> {
          CallbackManagerImpl()
        }

        5 -> {
          val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)
          // DEFAULT_SIGN_IN plus requestEmail makes the client ask for the account's basic profile
          // and its email address.
          GoogleSignIn.getClient(
            application,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestEmail()
              .build()
          )
        }

        6 -> {
          BiometricsControllerImpl(singletonCImpl.provideCryptoManagerProvider.get(), singletonCImpl.userPreferencesProvider.get())
        }

        7 -> {
          CryptographyManagerImpl()
        }

        8 -> {
          val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)
          val authAccountType = singletonCImpl.provideAuthAccountTypeProvider.get()
          // AccountManager.get with the application context returns the system account manager,
          // paired here with the configured account type.
          AndroidAccountManagerImpl(AccountManager.get(application), authAccountType)
        }

        9 -> {
          // Yields a plain String read from the authenticator_account_type resource, not a service
          // object.
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule).getString(R.string.authenticator_account_type)
        }

        10 -> {
          // Returns the shared IO dispatcher; nothing is constructed.
          Dispatchers.IO
        }

        11 -> {
          // The card, bill pay and top-up stores (cases 11, 33 and 34) take the same three
          // dependencies: unified API, token store and image URL builder.
          CardOnFileStoreImpl(singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get(), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideImageApiUrlBuilderProvider.get())
        }

        12 -> {
          // Retrofit.create returns a dynamic proxy; each interface call becomes an HTTP request
          // on that Retrofit's client.
          singletonCImpl.provideNoAuthorisedRetrofitProvider.get().create(UnifiedApi::class.java)
        }

        13 -> {
          val environmentPreferences = singletonCImpl.environmentPreferencesProvider.get()
          val okHttpClient = singletonCImpl.provideAuthorisedOkHttpProvider.get()
          val moshi = singletonCImpl.provideMoshiProvider.get()
          // The base URL is read once while building, so switching environment later doesn't
          // change a Retrofit already made; Retrofit rejects a base URL without a trailing slash
          // with IllegalArgumentException.
          Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(environmentPreferences.apiConfiguration.url)
            .build()
        }

        14 -> {
          val trackingHeader = TrackingHeader(BuildInfo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)))
          // The logging interceptor is obtained but not attached to the client
          val loggingInterceptor = singletonCImpl.provideHTTPLoggingInterceptorProvider.get()
          val authHeader = singletonCImpl.provideAuthHeaderProvider.get()
          val authenticator = singletonCImpl.provideAuthenticatorProvider.get()
          // Interceptors run in the order added, tracking header then auth header, and OkHttp asks
          // the authenticator only after a 401 response. Read and connect timeouts are 60 seconds
          // each, while the write timeout keeps OkHttp's default.
          val builder = OkHttpClient.Builder()
            .addInterceptor(trackingHeader)
            .addInterceptor(authHeader)
            .authenticator(authenticator)
            .readTimeout(60L, TimeUnit.SECONDS)
            .connectTimeout(60L, TimeUnit.SECONDS)
          // The builder is put into a map that is never read
          LinkedHashMap<String, Any>().put("okhttp3builder", builder)
          builder.build()
        }

        15 -> {
          // Level BODY logs request and response headers and full bodies.
          HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        }

        16 -> {
          // DoubleCheck.lazy defers fetching the account store until the header first needs it,
          // then keeps that instance, so building the header doesn't build the account store.
          AuthHeader(DoubleCheck.lazy(singletonCImpl.provideAccountStoreProvider))
        }

        17 -> {
          // The store and its logout use case each get their own new UserProfileCache; the logout
          // use case receives the token store lazily, so it is fetched only when first used.
          AccountStoreImpl(singletonCImpl.provideAndroidAccountManagerProvider.get(), singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get(), singletonCImpl.provideAuthServiceProvider.get(), UserProfileCache(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.userPreferencesProvider.get(), LogoutUseCase(singletonCImpl.provideAndroidAccountManagerProvider.get(), UserProfileCache(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideGoogleSignInClientProvider.get(), DoubleCheck.lazy(singletonCImpl.provideTokenStoreProvider), singletonCImpl.provideWorkManagerProvider.get(), singletonCImpl.provideRecentTransactionDataSourceProvider.get()), singletonCImpl.provideCryptoManagerProvider.get())
        }

        18 -> {
          // Same pattern as case 12, but the AuthApi proxy is built on the no-auth Retrofit.
          singletonCImpl.provideNoAuthRetrofitProvider.get().create(AuthApi::class.java)
        }

        19 -> {
          val environmentPreferences = singletonCImpl.environmentPreferencesProvider.get()
          val okHttpClient = singletonCImpl.provideNoAuthOkHttpProvider.get()
          val moshi = singletonCImpl.provideMoshiProvider.get()
          // Built like case 13 with the same base URL rule, differing only in the OkHttp client it
          // uses.
          Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(environmentPreferences.apiConfiguration.url)
            .build()
        }

        20 -> {
          val trackingHeader = TrackingHeader(BuildInfo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)))
          // The logging interceptor is obtained but not attached to the client
          val loggingInterceptor = singletonCImpl.provideHTTPLoggingInterceptorProvider.get()
          // Only the tracking header is added and no authenticator is set, so a 401 goes back to
          // the caller without a retry.
          val builder = OkHttpClient.Builder()
            .addInterceptor(trackingHeader)
            .readTimeout(60L, TimeUnit.SECONDS)
            .connectTimeout(60L, TimeUnit.SECONDS)
          // The builder is put into a map that is never read
          LinkedHashMap<String, Any>().put("okhttp3builder", builder)
          builder.build()
        }

        21 -> {
          // Registers adapters for five model types; Moshi consults added adapters before its
          // built-in ones, in the order they were added.
          Moshi.Builder()
            .add(TransactionStatus.Companion.TransactionStatusTypeAdapter)
            .add(TransactionType.Companion.TransactionTypeTypeAdapter)
            .add(AppFeature.Companion.AppFeatureAdapter)
            .add(TopUpProductType.Companion.TopUpProductTypeAdapter)
            .add(AuthProviderKey.Companion.AuthProviderKeyTypeAdapter)
            .build()
        }

        22 -> {
          // The TokenValidator is created fresh here rather than taken from the container.
          TokenStoreImpl(singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get(), singletonCImpl.provideAccountStoreProvider.get(), TokenValidator())
        }

        23 -> {
          // getInstance returns WorkManager's process-wide instance instead of creating one here.
          WorkManagerImpl.getInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule))
        }

        24 -> {
          RecentTransactionDataSourceImpl(singletonCImpl.provideRecentTransactionDaoProvider.get(), singletonCImpl.provideTransactionStoreProvider.get())
        }

        25 -> {
          // The DAO is read off the database object; cases 37 and 39 do the same for the other two
          // DAOs.
          singletonCImpl.provideAppRoomDatabaseProvider.get().recentTransactionDao()
        }

        26 -> {
          // Produces the SQLCipher-encrypted Room database. Its passphrase isn't stored in plain
          // form: preferences keep only an RSA-encrypted, Base64 copy in databaseUUID, and the RSA
          // key pair sits in the Android key store under alias DATABASE_UDID.
          val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)
          val appPreferences = singletonCImpl.appPreferencesProvider.get()
          val passphrase: String
          // An empty databaseUUID means no passphrase is stored yet, so a new one is made; any
          // other value is treated as an earlier encrypted passphrase.
          if (appPreferences.databaseUUID.isNotEmpty()) {
            // Decrypt the stored database passphrase with the keystore private key
            val databaseUUID = appPreferences.databaseUUID
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // An AndroidKeyStore must be loaded, with null, before any alias can be read.
            keyStore.load(null)
            // If the alias is missing, getKey returns null and this cast throws, so a stored value
            // whose key pair is gone makes get() throw.
            val privateKey = keyStore.getKey("DATABASE_UDID", null) as PrivateKey
            // The transformation and provider match the encrypt path below; the bytes only
            // round-trip when both sides agree.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            // NO_WRAP on both encode and decode, and UTF-8 on both sides, make the restored string
            // equal the original UUID text.
            val decryption = cipher.doFinal(Base64.decode(databaseUUID, Base64.NO_WRAP))
            passphrase = String(decryption, Charsets.UTF_8)
          } else {
            // Create a new passphrase and store it encrypted with the keystore public key
            passphrase = UUID.randomUUID().toString()
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // The existing pair is reused only when the alias has both a private key and a
            // certificate with a public key; any other state leads to generating a pair under the
            // same alias.
            val hasKeyPair = keyStore.containsAlias("DATABASE_UDID") &&
              keyStore.getKey("DATABASE_UDID", null) is PrivateKey &&
              keyStore.getCertificate("DATABASE_UDID")?.publicKey != null
            if (!hasKeyPair) {
              val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
              // Purposes, ECB mode and PKCS1 padding must match the cipher transformation, because
              // the key store refuses to init a cipher with a mode or padding the key wasn't
              // authorised for.
              val specBuilder = KeyGenParameterSpec.Builder("DATABASE_UDID", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
              specBuilder.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
              specBuilder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
              // No user authentication, so the key works at app start without a lock-screen
              // prompt.
              specBuilder.setUserAuthenticationRequired(false)
              specBuilder.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
              // A 2048-bit RSA key with PKCS1 padding encrypts at most 256 − 11 = 245 bytes per
              // block.
              specBuilder.setKeySize(2048)
              // These two setters exist only from API 28, hence the version check; older devices
              // keep the defaults.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                specBuilder.setUnlockedDeviceRequired(false)
                specBuilder.setUserConfirmationRequired(false)
              }
              generator.initialize(specBuilder.build())
              generator.generateKeyPair()
            }
            // The public key is read back from the certificate, whether the pair was just
            // generated or already existed; without a certificate it is null and cipher.init
            // throws.
            val publicKeyStore = KeyStore.getInstance("AndroidKeyStore")
            publicKeyStore.load(null)
            val publicKey = publicKeyStore.getCertificate("DATABASE_UDID")?.publicKey
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // A UUID string is 36 ASCII characters, so 36 UTF-8 bytes, well inside the 245-byte
            // limit; the result is 256 bytes of ciphertext.
            val encryption = cipher.doFinal(passphrase.toByteArray(Charsets.UTF_8))
            // The encrypted value is saved only after encryption succeeds, so a failure earlier
            // leaves databaseUUID empty and the next get() starts over with a new passphrase.
            appPreferences.databaseUUID = Base64.encodeToString(encryption, Base64.NO_WRAP)
          }
          // getBytes turns the passphrase characters into the key bytes that SupportFactory hands
          // to SQLCipher when Room opens the file.
          val factory = SupportFactory(SQLiteDatabase.getBytes(passphrase.toCharArray()))
          // build() doesn't open the file; Room opens it on first access, which is why the
          // readableDatabase call below is needed to test the key now.
          val database = Room.databaseBuilder(application, AppDatabase::class.java, "midatia-international-database")
            .openHelperFactory(factory)
            .build()
          // A wrong key or an unreadable file throws while opening; the exception is caught and
          // logged, not propagated.
          val initialized = try {
            database.openHelper.readableDatabase
            Timber.i("RoomDatabase successfully initialized")
            true
          } catch (e: Exception) {
            Timber.w(e, "RoomDatabase initialization failed")
            false
          }
          if (!initialized) {
            // deleteDatabase returns true when a file was removed; that flag is logged, and the
            // database object is returned either way.
            val deleteDatabase = application.deleteDatabase("midatia-international-database")
            Timber.w("Error initialising encrypted database thus it was deleted: $deleteDatabase")
          }
          database
        }

        27 -> {
          // The database set-up above reads and writes databaseUUID on an AppPreferences instance,
          // which depends on the encryption manager.
          AppPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideEncryptionManagerProvider.get())
        }

        28 -> {
          EncryptionManagerImpl()
        }

        29 -> {
          TransactionStoreImpl(singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get())
        }

        30 -> {
          // Like AuthHeader, the authenticator takes the account store lazily, so constructing it
          // doesn't build the store.
          TokenAuthenticator(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.provideAccountStoreProvider))
        }

        31 -> {
          ImageApiUrlBuilderImpl(singletonCImpl.environmentPreferencesProvider.get())
        }

        32 -> {
          CountriesStoreImpl(singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get())
        }

        33 -> {
          BillPayStoreImpl(singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get(), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideImageApiUrlBuilderProvider.get())
        }

        34 -> {
          TopUpStoreImpl(singletonCImpl.`provideUnifiedApiService$data_releaseProvider`.get(), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideImageApiUrlBuilderProvider.get())
        }

        35 -> {
          InAppReviewManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        }

        36 -> {
          TopUpCountryDataSourceImpl(singletonCImpl.provideTopUpCountryDaoProvider.get(), singletonCImpl.provideTopUpStoreProvider.get())
        }

        37 -> {
          singletonCImpl.provideAppRoomDatabaseProvider.get().topUpCountryDao()
        }

        38 -> {
          TopUpQuickContactDataSourceImpl(singletonCImpl.provideTopUpQuickContactDaoProvider.get(), singletonCImpl.provideFavouritesManagerProvider.get(), singletonCImpl.provideContactManagerProvider.get())
        }

        39 -> {
          singletonCImpl.provideAppRoomDatabaseProvider.get().topUpQuickContactDao()
        }

        40 -> {
          FavouritesManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        }

        41 -> {
          ContactManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
        }

        42 -> {
          // Receives an OkHttp client rather than building its own, so it shares that provider's
          // interceptors and timeouts.
          AppUpdateManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideNoAuthOkHttpProvider.get())
        }

        else -> throw AssertionError(id)
      } as T
    }
  }
