/*
 * Creates one provider for each of 34 view model classes and gives them to Hilt as a map keyed by
 * each class's fully qualified name. The constructor keeps the singleton and activity-retained
 * components. init then makes every provider a SwitchingProvider holding both components, this
 * object and an integer id from 0 to 33, which is the only argument that differs between them.
 * getHiltViewModelMap casts each typed provider to Provider<ViewModel> and files it under its
 * class name, so Hilt's view model factory can look up the requested class and call get() on the
 * match. Every provider is assigned in init, before the map can be read.
 */
package com.midatia.international

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.midatia.international.feature.billpay.bills.BillsViewModel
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
import com.midatia.international.feature.dashboard.dashboard.DashboardViewModel
import com.midatia.international.feature.home.menu.MenuViewModel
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

import dagger.internal.MapBuilder

import javax.inject.Provider

/**
 * Both parent components are kept as properties because each provider built in init is handed
 * them, along with this object. That gives a view model being built access to app-wide,
 * activity-retained and view-model-scope bindings.
 */
class `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl`(
  val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  handle: SavedStateHandle,
  marker: `DaggerInternationalApp_HiltComponents_SingletonC$1`?
) : `InternationalApp_HiltComponents$ViewModelC`() {
  val viewModelCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl` = this
  /**
   * There is one provider field per view model, 34 in all, and the field order matches both the id
   * order in init and the entry order in getHiltViewModelMap. These are non-null vars with no
   * initialiser, so init must assign each one before getHiltViewModelMap reads it. Each field's
   * map key must equal its view model's fully qualified class name, so moving a class to another
   * package also changes its key.
   */
  var addBillPayCardViewModelProvider: Provider<AddBillPayCardViewModel>
  var addBillViewModelProvider: Provider<AddBillViewModel>
  var addonsViewModelProvider: Provider<AddonsViewModel>
  var autoPayViewModelProvider: Provider<AutoPayViewModel>
  var billAmountViewModelProvider: Provider<BillAmountViewModel>
  var billPayAddCardViewModelProvider: Provider<BillPayAddCardViewModel>
  var billPayCardDetailViewModelProvider: Provider<BillPayCardDetailViewModel>
  var billPayCardsViewModelProvider: Provider<BillPayCardsViewModel>
  var billPayReceiptViewModelProvider: Provider<BillPayReceiptViewModel>
  var billPaySavedCardsViewModelProvider: Provider<BillPaySavedCardsViewModel>
  var billPaymentMethodViewModelProvider: Provider<BillPaymentMethodViewModel>
  var billsViewModelProvider: Provider<BillsViewModel>
  var changePasswordViewModelProvider: Provider<ChangePasswordViewModel>
  var checkForBillsViewModelProvider: Provider<CheckForBillsViewModel>
  var dashboardViewModelProvider: Provider<DashboardViewModel>
  var enableBiometricViewModelProvider: Provider<EnableBiometricViewModel>
  var favouriteTopUpViewModelProvider: Provider<FavouriteTopUpViewModel>
  var forgotPasswordViewModelProvider: Provider<ForgotPasswordViewModel>
  var menuViewModelProvider: Provider<MenuViewModel>
  var notificationsConsentViewModelProvider: Provider<NotificationsConsentViewModel>
  var onboardingViewModelProvider: Provider<OnboardingViewModel>
  var signInViewModelProvider: Provider<SignInViewModel>
  var signUpFormViewModelProvider: Provider<SignUpFormViewModel>
  var signUpViewModelProvider: Provider<SignUpViewModel>
  var splashViewModelProvider: Provider<SplashViewModel>
  var topUpChoosePlanViewModelProvider: Provider<TopUpChoosePlanViewModel>
  var topUpPaymentMethodViewModelProvider: Provider<TopUpPaymentMethodViewModel>
  var topUpPaymentViewModelProvider: Provider<TopUpPaymentViewModel>
  var topUpReceiptViewModelProvider: Provider<TopUpReceiptViewModel>
  var topUpReviewViewModelProvider: Provider<TopUpReviewViewModel>
  var topUpStatusViewModelProvider: Provider<TopUpStatusViewModel>
  var topUpSuccessViewModelProvider: Provider<TopUpSuccessViewModel>
  var transactionHistoryViewModelProvider: Provider<TransactionHistoryViewModel>
  var userProfileViewModelProvider: Provider<UserProfileViewModel>

  /**
   * Each provider gets this while construction is still running. Fields assigned further down this
   * block are not set yet at that point, so get() must not be called on any provider until init
   * has finished.
   */
  init  {
    // Generic type arguments are erased at runtime, so neither the type argument here nor the
    // unchecked cast in getHiltViewModelMap checks which object comes back. Id 0 is what separates
    // this provider from the other 33. Ids follow the ASCII order of the view model class names.
    this.addBillPayCardViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.cards.add.AddBillPayCardViewModel>(singletonCImpl, activityRetainedCImpl, this, 0)
    // AddBillViewModel gets id 1, after AddBillPayCardViewModel. Comparing "AddBillPayCard…" with
    // "AddBillViewModel", uppercase 'P' sorts before 'V'.
    this.addBillViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.flow.add_bill.AddBillViewModel>(singletonCImpl, activityRetainedCImpl, this, 1)
    this.addonsViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.addons.AddonsViewModel>(singletonCImpl, activityRetainedCImpl, this, 2)
    this.autoPayViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.auto_pay.AutoPayViewModel>(singletonCImpl, activityRetainedCImpl, this, 3)
    this.billAmountViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.flow.amount.BillAmountViewModel>(singletonCImpl, activityRetainedCImpl, this, 4)
    // This is a different class from AddBillPayCardViewModel at id 0. The two live in separate
    // packages, flow.payment_method.add_card and cards.add, so their keys and providers differ.
    this.billPayAddCardViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardViewModel>(singletonCImpl, activityRetainedCImpl, this, 5)
    // BillPayCardDetailViewModel takes id 6, ahead of BillPayCardsViewModel at 7, because
    // uppercase 'D' sorts before lowercase 's'.
    this.billPayCardDetailViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.cards.detail.BillPayCardDetailViewModel>(singletonCImpl, activityRetainedCImpl, this, 6)
    this.billPayCardsViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.cards.list.BillPayCardsViewModel>(singletonCImpl, activityRetainedCImpl, this, 7)
    this.billPayReceiptViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.flow.confirmation.success.BillPayReceiptViewModel>(singletonCImpl, activityRetainedCImpl, this, 8)
    this.billPaySavedCardsViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillPaySavedCardsViewModel>(singletonCImpl, activityRetainedCImpl, this, 9)
    // In ASCII, uppercase letters sort before lowercase ones. So BillPaySavedCards takes id 9 and
    // BillPaymentMethod takes 10: 'S' comes before 'm'.
    this.billPaymentMethodViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.flow.payment_method.BillPaymentMethodViewModel>(singletonCImpl, activityRetainedCImpl, this, 10)
    // Bills takes 11, after BillPaymentMethod. At the fifth character, 'P' sorts before 's'.
    this.billsViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.bills.BillsViewModel>(singletonCImpl, activityRetainedCImpl, this, 11)
    // ChangePassword (12) comes before CheckForBills (13) because 'a' sorts before 'e'.
    this.changePasswordViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.settings.change_password.ChangePasswordViewModel>(singletonCImpl, activityRetainedCImpl, this, 12)
    this.checkForBillsViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.billpay.bills.check.CheckForBillsViewModel>(singletonCImpl, activityRetainedCImpl, this, 13)
    // Here is a lookup traced through: a screen requests DashboardViewModel, so Hilt looks up
    // "com.midatia.international.feature.dashboard.dashboard.DashboardViewModel".
    // getHiltViewModelMap maps that key to this provider with id 14, and calling get() on it
    // yields the view model.
    this.dashboardViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.dashboard.dashboard.DashboardViewModel>(singletonCImpl, activityRetainedCImpl, this, 14)
    this.enableBiometricViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.biometrics.EnableBiometricViewModel>(singletonCImpl, activityRetainedCImpl, this, 15)
    this.favouriteTopUpViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.favourite.FavouriteTopUpViewModel>(singletonCImpl, activityRetainedCImpl, this, 16)
    this.forgotPasswordViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.forgot_password.ForgotPasswordViewModel>(singletonCImpl, activityRetainedCImpl, this, 17)
    this.menuViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.home.menu.MenuViewModel>(singletonCImpl, activityRetainedCImpl, this, 18)
    this.notificationsConsentViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.home.notifications.NotificationsConsentViewModel>(singletonCImpl, activityRetainedCImpl, this, 19)
    this.onboardingViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.onboarding.OnboardingViewModel>(singletonCImpl, activityRetainedCImpl, this, 20)
    this.signInViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.account.signin.SignInViewModel>(singletonCImpl, activityRetainedCImpl, this, 21)
    // SignUpFormViewModel takes id 22, ahead of SignUpViewModel at 23, because after "SignUp" the
    // letter 'F' sorts before 'V'.
    this.signUpFormViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.account.signup.form.SignUpFormViewModel>(singletonCImpl, activityRetainedCImpl, this, 22)
    this.signUpViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.account.signup.SignUpViewModel>(singletonCImpl, activityRetainedCImpl, this, 23)
    this.splashViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.intro.splash.SplashViewModel>(singletonCImpl, activityRetainedCImpl, this, 24)
    this.topUpChoosePlanViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.choose.TopUpChoosePlanViewModel>(singletonCImpl, activityRetainedCImpl, this, 25)
    // TopUpPaymentMethodViewModel takes 26 and TopUpPaymentViewModel takes 27. After
    // "TopUpPayment", 'M' sorts before 'V'.
    this.topUpPaymentMethodViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodViewModel>(singletonCImpl, activityRetainedCImpl, this, 26)
    this.topUpPaymentViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.payment.TopUpPaymentViewModel>(singletonCImpl, activityRetainedCImpl, this, 27)
    this.topUpReceiptViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.receipt.TopUpReceiptViewModel>(singletonCImpl, activityRetainedCImpl, this, 28)
    this.topUpReviewViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.review.TopUpReviewViewModel>(singletonCImpl, activityRetainedCImpl, this, 29)
    this.topUpStatusViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.status.TopUpStatusViewModel>(singletonCImpl, activityRetainedCImpl, this, 30)
    // TopUpStatus (30) comes before TopUpSuccess (31) because 't' sorts before 'u' after "TopUpS".
    this.topUpSuccessViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.topup.confirmation.success.TopUpSuccessViewModel>(singletonCImpl, activityRetainedCImpl, this, 31)
    this.transactionHistoryViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.user.transactions.TransactionHistoryViewModel>(singletonCImpl, activityRetainedCImpl, this, 32)
    // Id 33 is the last, giving 34 providers, which is the count getHiltViewModelMap passes to its
    // map builder. Adding a view model means adding a field, a provider with its own id and a map
    // entry, and raising that count to match.
    this.userProfileViewModelProvider =
        `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`<com.midatia.international.feature.user.profile.UserProfileViewModel>(singletonCImpl, activityRetainedCImpl, this, 33)
  }

  /**
   * Hands Hilt each view model's provider under the view model's class name.
   */
  @Suppress("UNCHECKED_CAST")
  override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
      MapBuilder.newMapBuilder<String, Provider<ViewModel>>(34)
        .put("com.midatia.international.feature.billpay.cards.add.AddBillPayCardViewModel", addBillPayCardViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.flow.add_bill.AddBillViewModel", addBillViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.addons.AddonsViewModel", addonsViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.auto_pay.AutoPayViewModel", autoPayViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.flow.amount.BillAmountViewModel", billAmountViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardViewModel", billPayAddCardViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.cards.detail.BillPayCardDetailViewModel", billPayCardDetailViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.cards.list.BillPayCardsViewModel", billPayCardsViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.flow.confirmation.success.BillPayReceiptViewModel", billPayReceiptViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillPaySavedCardsViewModel", billPaySavedCardsViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.flow.payment_method.BillPaymentMethodViewModel", billPaymentMethodViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.bills.BillsViewModel", billsViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.settings.change_password.ChangePasswordViewModel", changePasswordViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.billpay.bills.check.CheckForBillsViewModel", checkForBillsViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.dashboard.dashboard.DashboardViewModel", dashboardViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.biometrics.EnableBiometricViewModel", enableBiometricViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.favourite.FavouriteTopUpViewModel", favouriteTopUpViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.forgot_password.ForgotPasswordViewModel", forgotPasswordViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.home.menu.MenuViewModel", menuViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.home.notifications.NotificationsConsentViewModel", notificationsConsentViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.onboarding.OnboardingViewModel", onboardingViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.account.signin.SignInViewModel", signInViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.account.signup.form.SignUpFormViewModel", signUpFormViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.account.signup.SignUpViewModel", signUpViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.intro.splash.SplashViewModel", splashViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.choose.TopUpChoosePlanViewModel", topUpChoosePlanViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodViewModel", topUpPaymentMethodViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.payment.TopUpPaymentViewModel", topUpPaymentViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.receipt.TopUpReceiptViewModel", topUpReceiptViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.review.TopUpReviewViewModel", topUpReviewViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.status.TopUpStatusViewModel", topUpStatusViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.topup.confirmation.success.TopUpSuccessViewModel", topUpSuccessViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.user.transactions.TransactionHistoryViewModel", transactionHistoryViewModelProvider as Provider<ViewModel>)
        .put("com.midatia.international.feature.user.profile.UserProfileViewModel", userProfileViewModelProvider as Provider<ViewModel>)
        .build()
}
