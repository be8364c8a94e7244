/*
 * Runs the home dashboard screen. It wires the top-up phone entry, quick-contact favourites,
 * recent transactions, feature buttons, pull-to-refresh and an app-update sheet to
 * DashboardViewModel. User input and lifecycle callbacks become processAction calls. The view
 * model's replies arrive through several observed streams (state, effect, loading, countries,
 * quick contacts, quick actions, transactions), and each stream updates only its own part of the
 * layout. Views are looked up by id on each use rather than kept, so every handler reads the
 * current view hierarchy. The adapters, launchers and bottom-sheet model live on the fragment and
 * outlive any single view.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.Manifest
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.CheckAppUpdate
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.ContactPermissionsNeeded
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.DigitalCardsDashboard
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.FetchCountries
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.FetchLocationFeatures
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.FetchProfile
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.FetchQuickContacts
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.FetchRecentTransactions
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.Init
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.QuickContactClicked
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.QuickContacts
import com.midatia.international.feature.dashboard.dashboard.DashboardAction.UpdateTransaction
import com.midatia.international.library.core.util.BundleKeys
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.QuickContact
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.navigation.destination.TopUpChooseDestination
import com.midatia.international.library.ui_components.adapter.RecentTransactionsAdapter
import com.midatia.international.library.ui_components.component.MidatiaBottomSheet
import com.midatia.international.library.ui_components.component.MidatiaBottomSheetModel
import com.midatia.international.library.ui_components.component.MidatiaCountryPhoneView
import com.midatia.international.library.ui_components.component.MidatiaFeatureButton
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.util.CustomTabsUtil
import com.midatia.international.library.ui_components.convertDpToPx
import com.midatia.international.library.ui_components.darkStatusBar
import com.midatia.international.library.ui_components.extension.EditTextEditorActionListener
import com.midatia.international.library.ui_components.lightNavigationBar
import com.midatia.international.library.ui_components.lightStatusBar
import com.midatia.international.library.ui_components.setDivider
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.feature.user.checkReadContactsPermission
import com.midatia.international.feature.user.findCountryByDiallingCode
import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.getRegionCode
import com.midatia.international.feature.user.isValid
import com.midatia.international.feature.user.observe
import com.midatia.international.feature.user.removeNonDigits
import com.midatia.international.feature.user.toPhoneNumber
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.google.i18n.phonenumbers.Phonenumber
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import timber.log.Timber

@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment(R.layout.fragment_dashboard) {

    /**
     * Injected by Hilt before onViewCreated runs. It is used here only to log the event when the
     * update sheet is shown.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManagerImpl

    /**
     * Scoped to the fragment, so the same view model and its streams survive view recreation, for
     * example when returning from the back stack.
     */
    val viewModel: DashboardViewModel by viewModels()

    // Need this to avoid triggering digital cards event more than once
    var shouldLogDigitalCardsHomeEvent = false


    /**
     * Both launchers are created as property initializers, so registration happens during
     * construction. The Activity Result API needs this to happen before the fragment is created.
     * The picked-contact result goes to a callback that holds this fragment.
     */
    val contactLauncher =
        registerForActivityResult(ActivityResultContracts.PickContact(), DashboardFragmentQuickContactResultCallback(this))

    /**
     * Receives the READ_CONTACTS grant result. It is launched from the permission bottom sheet
     * built in the topUpQuickContactsState observer.
     */
    val quickContactsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(),
            DashboardFragmentContactPermissionCallback(this))


    /**
     * Created lazily and kept for the fragment's lifetime, so the same adapter is reattached in
     * each onViewCreated and detached in onDestroyView.
     */
    val recentTransactionAdapter: RecentTransactionsAdapter by lazy {
        // Routes a tapped row by its type. TopUp and BillPay each open their own detail screen
        // using the item id.
        RecentTransactionsAdapter { transactionItem ->
            when (transactionItem.type) {
                TransactionType.TopUp -> navigateTo(
                    NavigationAction.TopUpTransactionDetails(transactionItem.id)
                )
                TransactionType.BillPay -> navigateTo(
                    NavigationAction.BillPayTransactionDetails(transactionItem.id)
                )
                // All and UNKNOWN have no detail screen, so tapping such a row only logs a warning
                // and shows the generic error alert.
                TransactionType.All -> {
                    Timber.w("Unknown transaction type clicked")
                    showAlertError(R.string.label_something_went_wrong)
                }
                TransactionType.UNKNOWN -> {
                    Timber.w("Unknown transaction type clicked")
                    showAlertError(R.string.label_something_went_wrong)
                }
            }
        }
    }

    /**
     * When the observed content changes, this asks the view model to reload quick contacts through
     * the QuickContacts action. It is built with no Handler, so onChange is not posted through
     * one.
     */
    val contactObserver: ContentObserver by lazy {
        object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                viewModel.processAction(QuickContacts)
            }
        }
    }

    /**
     * On a favourite tap it reports the click, puts the contact's number into the phone view and
     * resolves the number's region. A number whose region cannot be resolved (getRegionCode
     * returns null) shows the generic error instead of navigating.
     */
    private val favoritesAdapter: DashboardFavoritesAdapter by lazy {
        DashboardFavoritesAdapter { quickContact ->
            viewModel.processAction(QuickContactClicked)
            val phoneNumber = quickContact.phoneNumber
            requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)
                .setPhoneNumber(phoneNumber)
            val cc = phoneNumber.getRegionCode()
            if (cc != null) {
                // The quick contact is passed along so its product id, top-up type and tax flag
                // reach the plan screen. Numbers typed by hand get the defaults set in
                // navigateToTopUpChoosePlan instead.
                navigateToTopUpChoosePlan(cc, phoneNumber.format(),quickContact)
            } else {
                showAlertError(R.string.label_something_went_wrong)
            }

        }
    }


    /**
     * The contents of the contacts-permission sheet. It is built once and reused each time the
     * view model asks for contact permission.
     */
    private val bottomSheetModel: MidatiaBottomSheetModel by lazy {
        MidatiaBottomSheetModel(
            title = R.string.permissions_contacts_title,
            bodyRes = R.layout.view_bottom_sheet_body_permissions,
            positiveButtonText = R.string.permissions_actions_allow,
            negativeButtonText = R.string.permissions_actions_cancel,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy, while the fragment is still attached, so requireContext() does not
        // throw here.
        requireContext().contentResolver.unregisterContentObserver(contactObserver)
    }

    override fun onDestroyView() {
        // The lazy adapters outlive the view. Clearing them from their RecyclerViews before
        // super.onDestroyView stops the old views staying reachable through them.
        view?.findViewById<RecyclerView>(R.id.recyclerViewRecentTransactions)?.adapter = null
        view?.findViewById<RecyclerView>(R.id.recyclerFavorites)?.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set when the Digital Cards tab is opened. The first resume afterwards,
        // usually on returning from that tab, sends DigitalCardsDashboard once and then clears the
        // flag.
        if (shouldLogDigitalCardsHomeEvent) {
            viewModel.processAction(DigitalCardsDashboard)
            shouldLogDigitalCardsHomeEvent = false
        }
        // These two fetches run on every resume, including the first one that follows
        // onViewCreated, where the same two actions are also sent.
        viewModel.processAction(FetchQuickContacts)
        viewModel.processAction(FetchRecentTransactions(false))
    }

    override fun onStart() {
        super.onStart()
        // launchWhenResumed suspends until the view lifecycle is resumed, so the dark status bar
        // is applied only once the screen is in front. onStop switches back to the light bar, so
        // each start/stop pair toggles it.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Short delay before applying the dark status bar
            delay(50)
            darkStatusBar()
        }

    }

    override fun onStop() {
        super.onStop()
        // Restores the light status bar when the screen goes to the background, for example when
        // another screen is pushed on top.
        lightStatusBar()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The profile state drives which feature buttons are visible. A profile error turns the
        // buttons area into a retry control.
        viewLifecycleOwner.observe(viewModel.state) { state ->

            when (state) {
                is DashboardState.Profile -> setupFeatureOptions(state.profile.locationFeatures)
                is DashboardState.Error.Profile -> {
                    // The retry control is reused for profile failures. Tapping it sends
                    // FetchProfile again.
                    with(requireView().findViewById<MidatiaProgressRetry>(R.id.buttonsContainerProgressRetry)) {
                        showRetry()
                        setOnRetryClickListener { viewModel.processAction(FetchProfile) }
                    }
                }

            }

        }
        viewLifecycleOwner.observe(viewModel.effect) { effect ->
            when (effect) {
                is DashboardEffect.Navigation -> when (effect) {
                    // The flag is set before the tab opens, so the next onResume can log the
                    // Digital Cards home event.
                    DashboardEffect.Navigation.GoToDigitalCards -> {
                        shouldLogDigitalCardsHomeEvent = true
                        // navigate to Digital Cards Home Screen
                        val title = getString(R.string.label_digital_cards)
                        // The title and URL are read before the call, so the fallback lambda can
                        // use them without touching resources later.
                        val url = getString(R.string.url_digital_cards)
                        val digitalCardsTabIntent =
                            CustomTabsIntent.Builder().setToolbarColor(
                                ContextCompat.getColor(requireContext(), R.color.white)
                            ).setSecondaryToolbarColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white
                                )
                            ).setNavigationBarColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white
                                )
                            )
                                .setShowTitle(true)
                                .build()
                        // Opens the URL in a Custom Tab with a white toolbar, secondary toolbar
                        // and navigation bar. If no Custom Tabs provider is available, the
                        // trailing lambda opens the same URL in the in-app WebPage screen instead.
                        CustomTabsUtil.openCustomTab(
                            requireContext(),
                            digitalCardsTabIntent,
                            url
                        ) { // Custom tabs unavailability callback
                            navigateTo(
                                NavigationAction.WebPage(
                                    title = title,
                                    url = url,
                                )
                            )
                        }

                    }
                    // Send Money always goes through the disclaimer screen first.
                    DashboardEffect.Navigation.GoToSendMoney -> navigateTo(NavigationAction.SendMoneyDisclaimer())
                }
                is DashboardEffect.UpdateIsAvailable -> {

                    // A new dialog is built for each UpdateIsAvailable effect. The effect stream
                    // decides how often the sheet appears.
                    val bottomSheetDialog = BottomSheetDialog(
                        requireContext(),
                        R.style.BottomSheetDialog
                    )
                    bottomSheetDialog.setContentView(R.layout.bottomsheet_app_update_details)
                    // Sets the peek height from a dimension resource. The false argument applies
                    // it without animating.
                    bottomSheetDialog.behavior.setPeekHeight(
                        resources.getDimensionPixelSize(R.dimen.bottomsheet_height), false
                    )

                    // Both buttons are looked up with safe calls, so a layout without them simply
                    // leaves the sheet without that action.
                    bottomSheetDialog.findViewById<AppCompatButton>(R.id.buttonContinue)
                        ?.setOnClickListener(DashboardFragmentStartAppUpdateClickListener(this, bottomSheetDialog))
                    bottomSheetDialog.findViewById<AppCompatButton>(R.id.buttonCancel)
                        ?.setOnClickListener {
                            // cancel button
                            bottomSheetDialog.dismiss()

                        }

                    bottomSheetDialog.show()
                    // Logged each time the sheet is shown, not when the user chooses to update.
                    analyticsManager.eventFirebase("app.update.screen")
                }
                is DashboardEffect.Error -> when (effect) {
                    is DashboardEffect.Error.FetchRecentTransactions -> {
                        // Clears any stale rows before showing retry, so a failed load never
                        // leaves an old list under the retry control.
                        recentTransactionAdapter.submitList(null)
                        requireView().findViewById<MidatiaProgressRetry>(R.id.recentTransactionProgressRetry).showRetry()
                    }
                    is DashboardEffect.Error.RefreshRecentTransactions -> {
                        // A failed refresh keeps the current list and only shows the error message
                        // carried by the effect.
                        showAlertError(effect.errorRes)
                    }
                    is DashboardEffect.Error.UpdateTransaction -> {
                        showAlertError(R.string.label_something_went_wrong)
                    }
                    is DashboardEffect.Error.TransactionNotFound -> showAlertError(R.string.label_something_went_wrong)
                }
                is DashboardEffect.QuickContacts -> setupQuickContacts(effect.quickContacts)
            }
        }

        // Maps each loading group to its own progress control. Feature buttons, the top-up country
        // picker and recent transactions each load and hide on their own.
        viewLifecycleOwner.observe(viewModel.loading) { loading ->
            when (loading) {
                is AppFeaturesLoading -> when (loading) {
                    AppFeaturesLoading.Show -> {
                        requireView().findViewById<MidatiaProgressRetry>(R.id.buttonsContainerProgressRetry)
                            .showLoading()
                    }
                    AppFeaturesLoading.Hide -> {
                        requireView().findViewById<MidatiaProgressRetry>(R.id.buttonsContainerProgressRetry)
                            .hideLoading()
                    }
                }
                is TopUpCountryLoading -> when (loading) {
                    TopUpCountryLoading.Show -> {
                        requireView().findViewById<MidatiaProgressRetry>(R.id.topUpProgressRetry)
                            .showLoading()
                    }
                    TopUpCountryLoading.Hide -> {
                        requireView().findViewById<MidatiaProgressRetry>(R.id.topUpProgressRetry)
                            .hideLoading()
                    }
                }
                is RecentTransactionLoading -> when (loading) {
                    RecentTransactionLoading.Show -> {
                        requireView().findViewById<MidatiaProgressRetry>(R.id.recentTransactionProgressRetry)
                            .showLoading()
                    }
                    RecentTransactionLoading.Hide -> {
                        requireView().findViewById<MidatiaProgressRetry>(R.id.recentTransactionProgressRetry)
                        .hideLoading()}
                    // Complete also stops the pull-to-refresh spinner, which Hide does not. A
                    // refresh therefore has to end with Complete, or the spinner keeps turning.
                    RecentTransactionLoading.Complete -> {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                            .isRefreshing = false
                        requireView().findViewById<MidatiaProgressRetry>(R.id.recentTransactionProgressRetry)
                            .hideLoading()
                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.topUpCountriesState) { state ->
            when (state) {

                is TopUpCountryState.TopUpCountries -> {
                    // Destructuring follows the state's component order: first the supported
                    // countries, then the country code to select.
                    val (topUpCountries, topUpCountryCode) = state
                    with(requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)) {


                        // The country list and preselected code are applied before the callbacks
                        // below are set.
                        setSupportedCountries(topUpCountries,topUpCountryCode)

                        // Every number update replaces the continue button's click listener with
                        // one holding the latest number, so a tap always uses the most recent
                        // input. getView() may be null if the update comes after the view is gone,
                        // and then the update is only logged.
                        this.phoneNumberUpdated = { pn ->
                            val button = getView()?.findViewById<AppCompatButton>(R.id.buttonTopUpContinue)
                            if(button != null) {
                                button.setOnClickListener(DashboardFragmentTopUpClickListener(this@DashboardFragment, pn))
                            }else {
                                Timber.w("Button continue is detached")
                            }

                        }

                        // Validation drives the continue button directly.
                        // navigateToTopUpChoosePlan calls this with false to disable the button
                        // after it clears the field.
                        onPhoneNumberValidated = { isValid ->
                            requireView().findViewById<AppCompatButton>(R.id.buttonTopUpContinue).isEnabled =
                                isValid
                        }
                    }
                }
                is TopUpCountryState.Error.FetchTopUpCountries -> {
                    // A country fetch failure shows retry in place of the phone entry. Its retry
                    // handler is set near the end of onViewCreated.
                    requireView().findViewById<MidatiaProgressRetry>(R.id.topUpProgressRetry)
                        .showRetry()
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.topUpQuickContactsState) { state ->
            when (state) {
                is TopUpQuickContactState.RequestedContactPermissions -> {
                    // wasRequested tells whether the permission was asked before. It picks between
                    // asking again and sending the user to Settings, as described inside the
                    // handler.
                    val wasRequested = state.wasRequested
                    // The state can arrive while the fragment is not attached, so the sheet is
                    // shown only when it is added and has a context.
                    if (isAdded) {
                        context?.let { context ->
                            MidatiaBottomSheet.create(
                                context,
                                bottomSheetModel,
                                onPositiveClick = {

                                    if (wasRequested) {
                                        // Reached only when the permission was asked before. If
                                        // the system would no longer show a rationale (refused
                                        // for good), the user is sent to this app's details page
                                        // in Settings; otherwise the permission is requested again.
                                        val showRational =
                                            shouldShowRequestPermissionRationale(
                                                Manifest.permission.READ_CONTACTS)
                                        if (!showRational) {
                                            this@DashboardFragment.context?.let { c ->
                                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                // A "package" URI with this app's package name opens
                                                // this app's own details page. NEW_TASK is added
                                                // because the start goes through a plain Context
                                                // rather than the Activity.
                                                intent.data = Uri.fromParts("package", c.packageName, null)
                                                c.startActivity(intent)
                                            }

                                        } else {
                                            quickContactsPermissionLauncher.launch(
                                                Manifest.permission.READ_CONTACTS)
                                        }
                                    } else {
                                        quickContactsPermissionLauncher.launch(
                                            Manifest.permission.READ_CONTACTS)
                                    }
                                }
                            ).show()
                        }

                        // Applied after the sheet is shown, so the light navigation bar matches
                        // the sheet that is now on screen.
                        lightNavigationBar()
                    }

                }

                is TopUpQuickContactState.TopUpQuickContacts -> {
                    val quickContacts = state.quickContacts
                    // Quick contacts can also arrive as a DashboardEffect. Both paths end in the
                    // same setupQuickContacts call.
                    setupQuickContacts(quickContacts)
                }
            }
        }

        // The result of FetchLocationFeatures feeds the same visibility logic as the profile
        // state, so whichever arrives last sets the buttons.
        viewLifecycleOwner.observe(viewModel.quickActions) { state ->
            when (state) {
                is QuickActions.FetchLocationFeatures -> setupFeatureOptions(state.features)
            }
        }

        viewLifecycleOwner.observe(viewModel.recentTransactionsState) { state ->
            when (state) {
                is RecentTransactionState.RecentTransactions -> {

                    // The empty message is shown only when there are no transactions
                    requireView().findViewById<View>(R.id.emptyRecentTransactionMessage).isVisible = state.transactions.isNullOrEmpty()
                    // A null list is allowed here. It empties the adapter while the empty message
                    // is shown.
                    recentTransactionAdapter.submitList(state.transactions)

                }
            }
        }
        // Another screen returns an updated transaction under the TRANSACTION key. The adapter's
        // current list is sent with it in UpdateTransaction, so the view model works from the rows
        // now on screen.
        setFragmentResultListener(BundleKeys.TRANSACTION.toString()) { _, bundle ->
            val transactionItem = bundle.getParcelable<TransactionItem>(BundleKeys.TRANSACTION.toString())
            if(transactionItem != null) {
                viewModel.processAction(
                    UpdateTransaction(
                        recentTransactionAdapter.currentList,
                        transactionItem
                    )
                )
            }
            else {
                // A result without the parcel is treated as an error, and nothing is sent to the
                // view model.
                Timber.e("TransactionItem must not be null")
                showAlertError(R.string.label_something_went_wrong)
            }

        }

        // Back on the dashboard closes the whole activity instead of popping the stack. The
        // callback is tied to the view lifecycle, so it is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
           requireActivity().finish()
        }



        with(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
            // Converts 56dp to pixels. At a density of 2.0 this gives 112 px, so the refresh
            // spinner comes down to 112 px below the top while scaling in.
            val dp = context.convertDpToPx(56f).toInt()
            setProgressViewOffset(true, 0, dp)
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.purple))
            // The refresh listener gets the fragment. The spinner is stopped by
            // RecentTransactionLoading.Complete in the loading observer.
            setOnRefreshListener(DashboardFragmentRefreshListener(this@DashboardFragment))
        }


        // The section header is clickable, and its handling is delegated to a listener that holds
        // this fragment.
        requireView().findViewById<MaterialTextView>(R.id.textViewRecentTransactions)
            .setOnClickListener(DashboardFragmentTransactionHistoryClickListener(this))

        // The list is attached to the retained adapter each time the view is created.
        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewRecentTransactions)) {
            adapter = recentTransactionAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setDivider(R.drawable.white_background)
            // Nested scrolling is off, so the list does not scroll on its own and scrolling is
            // left to the layout that contains it.
            isNestedScrollingEnabled = false

        }

        // Retry shows loading at once, before the loading stream reports, and refetches with the
        // same false argument used on resume.
        with(requireView().findViewById<MidatiaProgressRetry>(R.id.recentTransactionProgressRetry)) {
            setOnRetryClickListener {
                showLoading()
                viewModel.processAction(FetchRecentTransactions(false))
            }
        }

        val midatiaCountryPhoneView = requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)

        // Pressing the keyboard's action key on the phone field clicks the continue button.
        // Keyboard submit and button tap therefore share one listener, the one set by
        // phoneNumberUpdated.
        val onSearchClicked: () -> Unit = {
            requireView().findViewById<AppCompatButton>(R.id.buttonTopUpContinue).performClick()
        }
        midatiaCountryPhoneView.findViewById<TextInputEditText>(R.id.editTextPhoneNumber)
            .setOnEditorActionListener(EditTextEditorActionListener(onSearchClicked))



       // The contact icon opens the system contact picker only when READ_CONTACTS is already
       // granted. Otherwise it asks the view model for permission with relaxed = false, unlike the
       // relaxed = true request made at startup.
       requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView).setOnContactClickListener {
            // The check runs only while the fragment still has an activity, so a tap during
            // teardown does nothing.
            activity?.applicationContext?.let { context ->
                if (requireContext().checkReadContactsPermission()) {
                    // Start picking a contact
                    contactLauncher.launch(null)
                } else {
                    viewModel.processAction(ContactPermissionsNeeded(relaxed = false))
                }

            }

        }
        // Hides retry and fetches both countries and quick contacts again, the two inputs the
        // top-up area needs.
        requireView().findViewById<MidatiaProgressRetry>(R.id.topUpProgressRetry)
            .setOnRetryClickListener {
                requireView().findViewById<MidatiaProgressRetry>(R.id.topUpProgressRetry)
                    .hideRetry()
                viewModel.processAction(FetchCountries)
                viewModel.processAction(FetchQuickContacts)

            }
        // Each feature button hands the fragment to its own listener. Whether a button is visible
        // at all is decided in setupFeatureOptions.
        requireView().findViewById<MidatiaFeatureButton>(R.id.actionButtonBillPay)
            .setOnClickListener(DashboardFragmentCheckBillPayClickListener(this))
        requireView().findViewById<MidatiaFeatureButton>(R.id.actionButtonDigitalCards)
            .setOnClickListener(DashboardFragmentDigitalCardsClickListener(this))

        requireView().findViewById<MidatiaFeatureButton>(R.id.actionButtonSendMoney)
            .setOnClickListener(DashboardFragmentSendMoneyClickListener(this))

        // The favourites adapter is retained like the transactions adapter and is detached in
        // onDestroyView.
        requireView().findViewById<RecyclerView>(R.id.recyclerFavorites).adapter =
            favoritesAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerFavorites)
            .setDivider(R.drawable.divider_favorites)

        // Without the contacts permission at startup, the view model is told with relaxed = true.
        // The tap on the contact icon uses relaxed = false for the same need.
        if (!requireContext().checkReadContactsPermission()) {
            viewModel.processAction(ContactPermissionsNeeded(relaxed = true))
        }


        // Init goes first, followed by the fetches for features, quick contacts, transactions, the
        // update check and the profile. Each reply comes back through the observers registered
        // above, which is why they are set up before these calls.
        viewModel.processAction(Init)
        viewModel.processAction(FetchLocationFeatures)
        viewModel.processAction(FetchQuickContacts)
        viewModel.processAction(FetchRecentTransactions(false))
        viewModel.processAction(CheckAppUpdate)
        viewModel.processAction(FetchProfile)

    }


    /**
     * Shared by the effect and state paths. An empty list hides both the favourites row and its
     * "select a favourite" label. For example, 0 contacts hides both, while 3 contacts shows both.
     */
    fun setupQuickContacts(quickContacts: List<QuickContact>) {
        favoritesAdapter.submitList(quickContacts)
        val shouldShowQuickContacts = quickContacts.isNotEmpty()
        requireView().findViewById<RecyclerView>(R.id.recyclerFavorites).isVisible =
            shouldShowQuickContacts
        requireView().findViewById<MaterialTextView>(R.id.textSelectAFavorite).isVisible =
            shouldShowQuickContacts
    }

    /**
     * Each button is shown only when its exact key is in the list. For example, ["bill-pay"] shows
     * Bill Pay and hides Send Money and Digital Cards. Keys not listed here have no effect.
     */
    fun setupFeatureOptions(features: List<String>) {
        requireView().findViewById<MidatiaFeatureButton>(R.id.actionButtonSendMoney).isVisible =
            features.contains("send-money")
        requireView().findViewById<MidatiaFeatureButton>(R.id.actionButtonBillPay).isVisible =
            features.contains("bill-pay")
        requireView().findViewById<MidatiaFeatureButton>(R.id.actionButtonDigitalCards).isVisible =
            features.contains("digital-cards")
    }

    /**
     * Before navigating, it resets the phone field to the selected country's dialling code, clears
     * errors and reports the number as invalid. Coming back to the dashboard then shows a fresh
     * entry with continue disabled.
     */
    fun navigateToTopUpChoosePlan(
        countryIso2CCCode: String,
        phoneNumber: String,
        quickContact: QuickContact? = null
    ) {
        val countryPhoneView = requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)
        with(countryPhoneView) {
            // If no country is selected, getCountry() is null and the field text is set to null.
            findViewById<TextInputEditText>(R.id.editTextPhoneNumber).setText(getCountry()?.countryDiallingCode)
            findViewById<TextInputLayout>(R.id.textInputPhoneNumber).error = ""
            clearError()
            onPhoneNumberValidated.invoke(false)
        }

        // The Preferred destination type is used for every path into the plan screen from this
        // fragment.
        val destination = TopUpChooseDestination.Preferred
        // Without a quick contact, productId and topupType fall back to empty strings and the tax
        // flag to false.
        val productId = quickContact?.productId ?: ""
        val topupType = quickContact?.topupType ?: ""
        val isTaxApplied = quickContact?.isTaxApplied ?: false
        navigateTo(NavigationAction.TopUpChoosePlan(countryIso2CCCode,phoneNumber,destination.type, productId, topupType, isTaxApplied))

    }

    /**
     * Fills the phone view with the number, keeps only the digits of its formatted form and
     * matches them against the supported countries' dialling codes. It then parses the digits for
     * that country and navigates only when the parsed number is valid.
     */
    fun setupPhoneNumberFromQuickContact(phoneNumber: Phonenumber.PhoneNumber) {
        val countryPhoneView = requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)
        countryPhoneView.setPhoneNumber(phoneNumber)
        val nationalPhoneNumber = phoneNumber.format().removeNonDigits()
        // When no supported country matches, the fallback leaves countryCode empty. The isNotEmpty
        // check below then fails, so code is null.
        val countryCode =
            countryPhoneView.supportedCountries.findCountryByDiallingCode(nationalPhoneNumber) ?: ""
        val normalizedPhoneNumber =
            nationalPhoneNumber.toPhoneNumber(countryCode)
        val code =
            if (countryCode.isNotEmpty() && normalizedPhoneNumber != null && normalizedPhoneNumber.isValid(null)) {
                countryCode
            } else {
                Timber.i("Country code not supported")
                null
            }
        if (code != null) {
            // No quick contact is passed, so the plan screen gets the default product id, top-up
            // type and tax flag.
            navigateToTopUpChoosePlan(code, phoneNumber.format())
        }
    }


}
