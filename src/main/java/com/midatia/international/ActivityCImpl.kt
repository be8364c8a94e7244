/*
 * Activity-level container: it keeps references to the app-wide singleton container and the
 * activity-retained container, and uses them to hand out objects for one activity. It builds the
 * data behind Hilt's view model factory from the singleton's application and a fixed set of view
 * model class names. It also creates fragment builders that carry all three containers downward,
 * and builds deep link helpers from the application context. No method here caches its result;
 * every call constructs new objects.
 */
package com.midatia.international

import android.app.Activity
import android.app.Application

import com.midatia.international.feature.settings.redirect_deeplink.RedirectDeepLinkHelper
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

class `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl`(
  @JvmField val singletonCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl`,
  @JvmField val activityRetainedCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityRetainedCImpl`,
  activity: Activity) : `InternationalApp_HiltComponents$ActivityC`() {
  /**
   * Self reference exposed as a field so builders that need the activity container, such as the
   * fragment builder, receive this same instance.
   */
  @JvmField val activityCImpl: `DaggerInternationalApp_HiltComponents_SingletonC$ActivityCImpl` = this

  /**
   * Each call rebuilds the list, the set and the view model builder, so two calls return separate
   * objects with equal contents; fragments reach this method through delegation too.
   */
  override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
    // The application comes from the singleton's context module, so every activity container
    // passes the same Application object.
    val application: Application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)
    // Class names of the view models that Hilt may create for this activity
    val list = ArrayList<String>(34)
    // Entry order doesn't matter because the names end up in a hash set, where a repeated name
    // would collapse into one entry.
    list.add("com.midatia.international.feature.billpay.cards.add.AddBillPayCardViewModel")
    list.add("com.midatia.international.feature.billpay.flow.add_bill.AddBillViewModel")
    list.add("com.midatia.international.feature.topup.addons.AddonsViewModel")
    list.add("com.midatia.international.feature.topup.auto_pay.AutoPayViewModel")
    list.add("com.midatia.international.feature.billpay.flow.amount.BillAmountViewModel")
    list.add("com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardViewModel")
    list.add("com.midatia.international.feature.billpay.cards.detail.BillPayCardDetailViewModel")
    list.add("com.midatia.international.feature.billpay.cards.list.BillPayCardsViewModel")
    list.add("com.midatia.international.feature.billpay.flow.confirmation.success.BillPayReceiptViewModel")
    list.add("com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillPaySavedCardsViewModel")
    list.add("com.midatia.international.feature.billpay.flow.payment_method.BillPaymentMethodViewModel")
    list.add("com.midatia.international.feature.billpay.bills.BillsViewModel")
    list.add("com.midatia.international.feature.settings.change_password.ChangePasswordViewModel")
    list.add("com.midatia.international.feature.billpay.bills.check.CheckForBillsViewModel")
    list.add("com.midatia.international.feature.dashboard.dashboard.DashboardViewModel")
    list.add("com.midatia.international.feature.intro.biometrics.EnableBiometricViewModel")
    list.add("com.midatia.international.feature.topup.favourite.FavouriteTopUpViewModel")
    list.add("com.midatia.international.feature.intro.forgot_password.ForgotPasswordViewModel")
    list.add("com.midatia.international.feature.home.menu.MenuViewModel")
    list.add("com.midatia.international.feature.home.notifications.NotificationsConsentViewModel")
    list.add("com.midatia.international.feature.intro.onboarding.OnboardingViewModel")
    list.add("com.midatia.international.feature.intro.account.signin.SignInViewModel")
    list.add("com.midatia.international.feature.intro.account.signup.form.SignUpFormViewModel")
    list.add("com.midatia.international.feature.intro.account.signup.SignUpViewModel")
    list.add("com.midatia.international.feature.intro.splash.SplashViewModel")
    list.add("com.midatia.international.feature.topup.choose.TopUpChoosePlanViewModel")
    list.add("com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodViewModel")
    list.add("com.midatia.international.feature.topup.payment.TopUpPaymentViewModel")
    list.add("com.midatia.international.feature.topup.receipt.TopUpReceiptViewModel")
    list.add("com.midatia.international.feature.topup.review.TopUpReviewViewModel")
    list.add("com.midatia.international.feature.topup.status.TopUpStatusViewModel")
    list.add("com.midatia.international.feature.topup.confirmation.success.TopUpSuccessViewModel")
    list.add("com.midatia.international.feature.user.transactions.TransactionHistoryViewModel")
    list.add("com.midatia.international.feature.user.profile.UserProfileViewModel")
    // With the 34 names here, list.size is 34, so the empty and singleton branches are skipped and
    // an unmodifiable HashSet of all 34 names is built, which the factory cannot alter.
    val set: Set<String> = if (list.isEmpty()) Collections.emptySet()
        else if (list.size == 1) Collections.singleton(list[0])
        else Collections.unmodifiableSet(HashSet(list))
    // The view model builder receives only the singleton and retained containers, not this
    // activity container, plus null as its third argument.
    val builder = `DaggerInternationalApp_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl,
        activityRetainedCImpl, null)
    // When a view model is requested, Hilt checks its class name against this set: listed classes
    // are built through the builder, and any other class is left to the default factory.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, set, builder)
  }

  /**
   * A new builder per call; it carries this container so the fragment container it builds can
   * delegate view model factory lookups back here.
   */
  override fun fragmentComponentBuilder(): FragmentComponentBuilder =
      `DaggerInternationalApp_HiltComponents_SingletonC$FragmentCBuilder`(singletonCImpl, activityRetainedCImpl, activityCImpl)

  /**
   * Not cached: each call wraps the application context in a new RedirectDeepLinkHelper.
   */
  fun redirectDeepLinkHelper(): RedirectDeepLinkHelper = RedirectDeepLinkHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
}
