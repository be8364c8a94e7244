/*
 * Builds view models on demand for a dependency-injection graph. One provider class stands in for
 * many view model types, and the integer id it is constructed with decides which constructor get()
 * calls. Each branch pulls shared dependencies from providers on singletonCImpl and builds small
 * helpers such as use cases, UriParse and EmailVerifier inline. It then casts the new view model
 * to T. Whoever creates the provider must pair the id with the matching T, because the cast is not
 * checked here, and an id outside 0 to 33 ends in an AssertionError that carries the id.
 */
package com.midatia.international

import com.midatia.international.feature.billpay.bills.BillsViewModel
import com.midatia.international.feature.billpay.bills.check.CheckForBillsUseCase
import com.midatia.international.feature.billpay.bills.check.CheckForBillsViewModel
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardViewModel
import com.midatia.international.feature.billpay.cards.detail.BillPayCardDetailViewModel
import com.midatia.international.feature.billpay.cards.list.BillPayCardsViewModel
import com.midatia.international.feature.billpay.flow.add_bill.AddBillViewModel
import com.midatia.international.feature.billpay.flow.amount.BillAmountViewModel
import com.midatia.international.feature.billpay.flow.confirmation.success.BillPayReceiptViewModel
import com.midatia.international.feature.billpay.flow.payment_method.BillPaymentMethodViewModel
import com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardViewModel
import com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillPaySavedCardsViewModel
import com.midatia.international.feature.billpay.use_case.BillExchangeRatesUseCase
import com.midatia.international.feature.billpay.use_case.FetchBillPayCountriesUseCase
import com.midatia.international.feature.billpay.use_case.FetchBillersUseCase
import com.midatia.international.feature.dashboard.dashboard.DashboardViewModel
import com.midatia.international.feature.home.menu.MenuViewModel
import com.midatia.international.feature.home.notifications.NotificationPrefsManager
import com.midatia.international.feature.home.notifications.NotificationsConsentViewModel
import com.midatia.international.feature.intro.account.signin.SignInViewModel
import com.midatia.international.feature.intro.account.signup.SignUpViewModel
import com.midatia.international.feature.intro.account.signup.form.SignUpFormViewModel
import com.midatia.international.feature.intro.biometrics.EnableBiometricViewModel
import com.midatia.international.feature.intro.forgot_password.ForgotPasswordViewModel
import com.midatia.international.feature.intro.onboarding.OnboardingViewModel
import com.midatia.international.feature.intro.splash.SplashViewModel
import com.midatia.international.feature.settings.change_password.ChangePasswordViewModel
import com.midatia.international.feature.topup.addons.AddonsViewModel
import com.midatia.international.feature.topup.auto_pay.AutoPayUseCase
import com.midatia.international.feature.topup.auto_pay.AutoPayViewModel
import com.midatia.international.feature.topup.choose.TopUpChoosePlanViewModel
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessViewModel
import com.midatia.international.feature.topup.favourite.FavouriteTopUpViewModel
import com.midatia.international.feature.topup.payment.TopUpPaymentViewModel
import com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodViewModel
import com.midatia.international.feature.topup.receipt.TopUpReceiptViewModel
import com.midatia.international.feature.topup.review.TopUpReviewViewModel
import com.midatia.international.feature.topup.status.TopUpStatusViewModel
import com.midatia.international.feature.user.profile.UserProfileViewModel
import com.midatia.international.feature.user.transactions.TransactionHistoryViewModel
import com.midatia.international.library.data.util.EmailVerifier
import com.midatia.international.library.data.util.UriParse
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

import javax.inject.Provider

/**
 * A javax.inject Provider whose behaviour is fixed at construction by id. singletonCImpl supplies
 * the injected dependencies, while viewModelCImpl is read only to reach its own singletonCImpl
 * when get() builds use cases and UriParse instances.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<T>(
    @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
    activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
    @JvmField val viewModelCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl`,
    @JvmField val id: Int
) : Provider<T> {

  /**
   * Every branch invokes a constructor, so each call to get() returns a new view model instance.
   * Because T is erased at runtime, the unchecked cast cannot catch a mismatch between T and the
   * class the id selects. Such a mismatch surfaces later, as a ClassCastException where the caller
   * uses the result as its expected type.
   */
  @Suppress("UNCHECKED_CAST")
  override fun get(): T {
    // Ids 0 to 33 map to view model classes in alphabetical order of class name. The number on
    // each branch must agree with the id the component assigns to that view model when it creates
    // this provider, or get() builds the wrong class.
    return when (id) {
      // Example: with id 0, get() calls get() three times on singletonCImpl providers (IO
      // dispatcher, card store, countries store) and hands the results to a fresh
      // AddBillPayCardViewModel. Case 5 passes the same three dependencies to
      // BillPayAddCardViewModel.
      0 -> // AddBillPayCardViewModel
      AddBillPayCardViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideCardOnFireStoreProvider.get(), singletonCImpl.provideCountriesStoreProvider.get()) as T

      // The bill pay store provider is read three times here: twice to wrap a new
      // FetchBillersUseCase and a new FetchBillPayCountriesUseCase, and once passed directly.
      // Whether all three are the same store depends on how that provider is scoped, which this
      // code does not decide.
      1 -> // AddBillViewModel
      AddBillViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), FetchBillersUseCase(viewModelCImpl.singletonCImpl.provideBillPayStoreProvider.get()), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideBillPayStoreProvider.get(), FetchBillPayCountriesUseCase(viewModelCImpl.singletonCImpl.provideBillPayStoreProvider.get())) as T

      // AddonsViewModel takes no constructor arguments, so this branch reads no component state at
      // all.
      2 -> // AddonsViewModel
      AddonsViewModel() as T

      // AutoPayUseCase is built on each call around the top-up store, so every AutoPayViewModel
      // gets its own use case object.
      3 -> // AutoPayViewModel
      AutoPayViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), AutoPayUseCase(viewModelCImpl.singletonCImpl.provideTopUpStoreProvider.get()), singletonCImpl.provideAnalyticsManagerProvider.get()) as T

      // BillExchangeRatesUseCase likewise wraps the bill pay store and is created anew with each
      // view model.
      4 -> // BillAmountViewModel
      BillAmountViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), BillExchangeRatesUseCase(viewModelCImpl.singletonCImpl.provideBillPayStoreProvider.get())) as T

      5 -> // BillPayAddCardViewModel
      BillPayAddCardViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideCardOnFireStoreProvider.get(), singletonCImpl.provideCountriesStoreProvider.get()) as T

      6 -> // BillPayCardDetailViewModel
      BillPayCardDetailViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideCardOnFireStoreProvider.get()) as T

      7 -> // BillPayCardsViewModel
      BillPayCardsViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideCardOnFireStoreProvider.get()) as T

      // The receipt-style branches (8, 28, 31) all take the in-app review manager, user
      // preferences and the recent transaction data source, and 28 and 31 add favourites and
      // analytics. Branches 28 and 31 pass these in different orders, so each argument list must
      // follow its own class's parameter order rather than a shared pattern.
      8 -> // BillPayReceiptViewModel
      BillPayReceiptViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideInAppReviewManagerProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideRecentTransactionDataSourceProvider.get()) as T

      9 -> // BillPaySavedCardsViewModel
      BillPaySavedCardsViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideCardOnFireStoreProvider.get()) as T

      10 -> // BillPaymentMethodViewModel
      BillPaymentMethodViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideCardOnFireStoreProvider.get(), singletonCImpl.provideTransactionStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideBillPayStoreProvider.get()) as T

      11 -> // BillsViewModel
      BillsViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideBillPayStoreProvider.get()) as T

      12 -> // ChangePasswordViewModel
      ChangePasswordViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideCryptoManagerProvider.get()) as T

      // Example: id 13 yields CheckForBillsViewModel(dispatcher,
      // CheckForBillsUseCase(billPayStore)), with two arguments in total.
      13 -> // CheckForBillsViewModel
      CheckForBillsViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), CheckForBillsUseCase(viewModelCImpl.singletonCImpl.provideBillPayStoreProvider.get())) as T

      // This is one of the two eight-argument branches, along with 27. It is the only branch that
      // injects the app update manager.
      14 -> // DashboardViewModel
      DashboardViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideTopUpCountryDataSourceProvider.get(), singletonCImpl.provideTopUpQuickContactDataSourceProvider.get(), singletonCImpl.provideRecentTransactionDataSourceProvider.get(), singletonCImpl.provideAppUpdateManagerProvider.get()) as T

      15 -> // EnableBiometricViewModel
      EnableBiometricViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get()) as T

      16 -> // FavouriteTopUpViewModel
      FavouriteTopUpViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideFavouritesManagerProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get()) as T

      17 -> // ForgotPasswordViewModel
      ForgotPasswordViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAccountStoreProvider.get()) as T

      18 -> // MenuViewModel
      MenuViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.userPreferencesProvider.get()) as T

      // Unlike the other branches, this one builds a NotificationPrefsManager from the application
      // context, taken straight from singletonCImpl.applicationContextModule. The permission
      // service also comes from a method call on singletonCImpl rather than from a provider's
      // get().
      19 -> // NotificationsConsentViewModel
      NotificationsConsentViewModel(NotificationPrefsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)), singletonCImpl.notificationPermissionService()) as T

      // Several branches (2, 19, 20, 24, 26, 32) pass no IO dispatcher, so those view models
      // receive none from this provider.
      20 -> // OnboardingViewModel
      OnboardingViewModel(singletonCImpl.userPreferencesProvider.get()) as T

      21 -> // SignInViewModel
      SignInViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.userPreferencesProvider.get()) as T

      // SignUpFormViewModel and SignUpViewModel (23) receive the same three dependencies in the
      // same order.
      22 -> // SignUpFormViewModel
      SignUpFormViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get()) as T

      23 -> // SignUpViewModel
      SignUpViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get()) as T

      24 -> // SplashViewModel
      SplashViewModel(singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.userPreferencesProvider.get()) as T

      25 -> // TopUpChoosePlanViewModel
      TopUpChoosePlanViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideTopUpStoreProvider.get(), singletonCImpl.provideRecentTransactionDataSourceProvider.get()) as T

      // Only this branch and 27 read environmentPreferencesProvider. Only this branch uses the
      // image API URL builder.
      26 -> // TopUpPaymentMethodViewModel
      TopUpPaymentMethodViewModel(singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideImageApiUrlBuilderProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.environmentPreferencesProvider.get()) as T

      // WorkManager is injected only here, alongside both the transaction store and the top-up
      // store.
      27 -> // TopUpPaymentViewModel
      TopUpPaymentViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideTransactionStoreProvider.get(), singletonCImpl.provideTopUpStoreProvider.get(), singletonCImpl.provideTopUpQuickContactDataSourceProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideWorkManagerProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.environmentPreferencesProvider.get()) as T

      28 -> // TopUpReceiptViewModel
      TopUpReceiptViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideInAppReviewManagerProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideRecentTransactionDataSourceProvider.get(), singletonCImpl.provideFavouritesManagerProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get()) as T

      // A new UriParse is created around the application context on each call, and branch 33 does
      // the same, so these two view models never share a UriParse instance. The contact manager is
      // injected only in this branch.
      29 -> // TopUpReviewViewModel
      TopUpReviewViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideTopUpStoreProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideContactManagerProvider.get(), UriParse(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonCImpl.applicationContextModule))) as T

      30 -> // TopUpStatusViewModel
      TopUpStatusViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideTopUpStoreProvider.get()) as T

      31 -> // TopUpSuccessViewModel
      TopUpSuccessViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideInAppReviewManagerProvider.get(), singletonCImpl.userPreferencesProvider.get(), singletonCImpl.provideRecentTransactionDataSourceProvider.get(), singletonCImpl.provideFavouritesManagerProvider.get()) as T

      32 -> // TransactionHistoryViewModel
      TransactionHistoryViewModel(singletonCImpl.provideAnalyticsManagerProvider.get(), singletonCImpl.provideTransactionStoreProvider.get(), singletonCImpl.provideFavouritesManagerProvider.get()) as T

      // EmailVerifier is constructed with no arguments on every call. The seven dependencies are
      // passed positionally, with user preferences last, so the order must follow
      // UserProfileViewModel's constructor.
      33 -> // UserProfileViewModel
      UserProfileViewModel(singletonCImpl.providesIOThreadDispatcherProvider.get(), singletonCImpl.provideCountriesStoreProvider.get(), singletonCImpl.provideAccountStoreProvider.get(), singletonCImpl.provideAnalyticsManagerProvider.get(), EmailVerifier(), UriParse(ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonCImpl.applicationContextModule)), singletonCImpl.userPreferencesProvider.get()) as T

      else -> throw AssertionError(id)
    }
  }
}
