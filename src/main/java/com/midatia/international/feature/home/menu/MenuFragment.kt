/*
 * Shows the home menu: it builds a list of menu rows, hands it to MenuAdapter, and turns taps into
 * MenuAction values sent to MenuViewModel. The view model answers through its effect and loading
 * LiveData, which this fragment observes to fill the profile header and picture, show or hide the
 * picture's progress bar, and navigate. The biometric toggle and change-password rows are added
 * only for users not logged in through a third party, and the toggle also needs strong biometrics
 * to be available. Both observers are registered before the Init, SetupProfilePicture,
 * FetchProfile and DeepLinkInvite actions are sent at the end of onViewCreated. The status bar is
 * made dark in onStart and light again in onStop.
 */
package com.midatia.international.feature.home.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Switch
import androidx.biometric.BiometricManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaBottomSheet
import com.midatia.international.library.ui_components.component.MidatiaBottomSheetModel
import com.midatia.international.library.ui_components.component.MidatiaPictureView
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.util.CustomTabsUtil
import com.midatia.international.library.ui_components.darkStatusBar
import com.midatia.international.library.ui_components.lightStatusBar
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

/**
 * The fragment_menu layout is passed to the superclass constructor, so there is no onCreateView
 * override here.
 */
@AndroidEntryPoint
class MenuFragment : Hilt_MenuFragment(R.layout.fragment_menu) {
    
    /**
     * Scoped to this fragment; the adapter callbacks below also reach its public userPreferences,
     * analyticsManager and _enabledBiometrics directly.
     */
    val viewModel: MenuViewModel by viewModels()

    /**
     * Built on first use in onViewCreated and kept for the fragment's lifetime, so the same
     * adapter is reattached each time the view is recreated.
     */
    private val menuAdapter: MenuAdapter by lazy {
        MenuAdapter(
            onClickItem = {
                viewModel.processAction(MenuAction.MenuItemClicked(it))
            },
            onToggleBioMetrics = { isChecked: Boolean, confirmed: Boolean ->
                context?.let {
                    // Only a checked state triggers anything; an unchecked call skips both
                    // dialogs. When confirmed is true the user is offered disabling, otherwise a
                    // logout. Whatever happens, the lambda returns the current enabledBiometrics
                    // value (false when it is null), because the dialogs only change that value
                    // later, after the user answers.
                    if (isChecked) {
                        if (confirmed) {
                            // Disable biometrics
                            val bottomSheetModel = MidatiaBottomSheetModel(
                                R.string.settings_disable_biometrics_header,
                                R.layout.view_disable_biometrics_popup,
                                R.string.settings_disable_biometrics_header
                            )


                            // On accept, the analytics property is set first, then the flag,
                            // stored username, encrypted password and initialization vector are
                            // all cleared. The new flag is pushed into _enabledBiometrics, and the
                            // switch found by id in the current view is unchecked.
                            context?.let { context ->
                                MidatiaBottomSheet.create(context, bottomSheetModel,
                                    onPositiveClick = {
                                        viewModel.analyticsManager.updateUserProperties(
                                            mapOf(
                                                "biometrics_enabled" to "false",
                                            )
                                        )
                                        viewModel.userPreferences.enabledBiometrics = false
                                        viewModel.userPreferences.username = ""
                                        viewModel.userPreferences.encryptedPassword = ""
                                        viewModel.userPreferences.passwordInitializationVector = ""
                                        viewModel._enabledBiometrics.value =
                                            viewModel.userPreferences.enabledBiometrics

                                        view?.findViewById<Switch>(R.id.bio_metrics_toggle)?.isChecked =
                                            false

                                    }).show()
                            }
                        } else {
                            // Log out before enabling biometrics
                            val bottomSheetModel = MidatiaBottomSheetModel(
                                R.string.settings_enable_biometrics_header,
                                R.layout.view_enable_biometrics_popup,
                                R.string.settings_enable_face_id_accept
                            )

                            // Accepting sends the same LogoutClicked action that the logout
                            // button's confirmation dialog sends.
                            context?.let { context ->
                                MidatiaBottomSheet.create(context, bottomSheetModel,
                                    onPositiveClick = {
                                        viewModel.processAction(MenuAction.LogoutClicked)
                                    }).show()
                            }
                        }
                    }
                }

                return@MenuAdapter viewModel.enabledBiometrics.value ?: false
            },
            biometricsEnabledLiveData = viewModel.enabledBiometrics,
            onClickLogout = {
                MaterialAlertDialogBuilder(requireContext())
                    .setCancelable(false)
                    .setTitle(R.string.label_logout)
                    .setMessage(R.string.label_are_you_sure_you_want_to_log_out)
                    .setPositiveButton(R.string.label_confirm) { _, _ ->
                        viewModel.processAction(MenuAction.LogoutClicked)
                    }
                    .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        )
    }

    /**
     * Supplies the invite value forwarded in DeepLinkInvite at the end of onViewCreated.
     */
    private val navArgs: MenuFragmentArgs by navArgs()

    override fun onDestroyView() {
        // Detaching before super unregisters the RecyclerView from the adapter, which lives as
        // long as the fragment, so the adapter no longer references a destroyed view.
        view?.findViewById<RecyclerView>(R.id.recyclerViewMenu)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Runs on every start, so coming back to the menu sends UpdateBiometricsState again.
     */
    override fun onStart() {
        super.onStart()
        // Apply the dark status bar after a short delay once resumed
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // The coroutine is tied to the view lifecycle, so it is cancelled if the view is
            // destroyed during the 50 ms wait.
            delay(50)
            darkStatusBar()
        }

        // Refresh the biometrics state
        viewModel.processAction(MenuAction.UpdateBiometricsState)
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the dark status bar set in onStart, so other screens get the light one back.
        lightStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so effects stop arriving once the view is destroyed
        // and never touch a stale view.
        viewModel.effect.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is MenuEffect.MiniProfileHeader -> {
                    val profile = effect.profile
                    // The mini header puts the email into the phone-number text view and leaves
                    // the user-name view unchanged.
                    view.findViewById<MaterialTextView>(R.id.textViewPhoneNumber).text = profile.email
                }
                is MenuEffect.ProfileHeader -> {
                    val profile = effect.profile
                    // For example, first name "Ana" and last name "Ruiz" give "Ana Ruiz".
                    val fullName = "%s %s".format(profile.firstName, profile.lastName)
                    view.findViewById<MaterialTextView>(R.id.textViewUserName).text = fullName
                    view.findViewById<MaterialTextView>(R.id.textViewPhoneNumber).text = profile.phoneNumber
                }
                is MenuEffect.ProfilePicture -> {
                    val profilePictureUrl = effect.profilePictureUrl
                    val initials = effect.initials

                    val midatiaPictureView = view.findViewById<MidatiaPictureView>(R.id.midatiaPictureView)

                    midatiaPictureView.setPicture(profilePictureUrl, initials)
                }
                is MenuEffect.Navigation -> {
                    when (effect) {
                        MenuEffect.Navigation.GoToAbout -> {
                            // Written with its full package name, but it is the same
                            // NavigationAction type as the import.
                            navigateTo(com.midatia.international.library.navigation.NavigationAction.About)
                        }
                        MenuEffect.Navigation.GoToFrequentPayments -> {
                            // Frequent payments is reached through a raw action id rather than a
                            // NavigationAction.
                            navigateTo(ActionOnlyNavDirections(R.id.to_frequent_payments))
                        }
                        MenuEffect.Navigation.GoToHelp -> {
                            val pageTitle = getString(R.string.label_help)
                            val pageUrl = getString(R.string.url_help)

                            // Build custom tab intent
                            val customTabsIntentHelp =
                                CustomTabsIntent.Builder().apply {
                                    // The toolbar, secondary toolbar and navigation bar all use
                                    // the same white color resource.
                                    setToolbarColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.white
                                        )
                                    )
                                    setSecondaryToolbarColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.white
                                        )
                                    )
                                    setNavigationBarColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.white
                                        )
                                    )
                                    setShowTitle(true)
                                }.build()

                            // The last argument opens the same title and URL in the in-app WebPage
                            // screen; when that fallback runs is decided inside CustomTabsUtil.
                            CustomTabsUtil.openCustomTab(
                                requireContext(),
                                customTabsIntentHelp,
                                pageUrl
                            ) {
                                navigateTo(
                                    com.midatia.international.library.navigation.NavigationAction.WebPage(
                                        pageTitle,
                                        pageUrl
                                    )
                                )
                            }
                        }
                        MenuEffect.Navigation.GoToInviteAFriend -> {
                            val subject = getString(R.string.label_app_name)
                            val url = getString(R.string.url_invite_a_friend)

                            // The app name fills the placeholder in label_download, and the app
                            // name and invite URL fill the placeholders in label_invite_message.
                            val emailSubject = getString(R.string.label_download, subject)
                            val body = getString(R.string.label_invite_message, subject, url)

                            // A plain-text ACTION_SEND is wrapped in a chooser titled
                            // label_invite_with, so the user picks which app shares it.
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    emailSubject
                                )
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    body
                                )
                                type = "text/plain"
                            }

                            startActivity(
                                Intent.createChooser(
                                    intent,
                                    getString(R.string.label_invite_with)
                                )
                            )
                        }
                        MenuEffect.Navigation.GoToSplash -> {
                            // Skipped when the fragment has no activity.
                            activity?.let { activity ->
                                // Go to the splash screen instead of back stack
                                val navHostFragment =
                                    activity.findNavController(R.id.navigation_graph_dashboard)
                                // Popping inclusively removes navigation_app and everything above
                                // it, so Back cannot return to the logged-in screens. The splash
                                // screen is then opened by deep link URI.
                                navHostFragment.popBackStack(R.id.navigation_app, true)
                                navHostFragment.navigate(Uri.parse("digicelintl://splash"))
                            }
                        }
                        MenuEffect.Navigation.GoToPasswordChange -> {
                            navigateTo(NavigationAction.ChangePassword)
                        }
                    }
                }
            }
        }

        // The progress bar sits inside the picture view, so it is shown or hidden without any
        // separate loader view.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            when (loading) {
                // The progress bar belongs to the picture view, so the lookup goes through
                // MidatiaPictureView.
                ProfileLoading.Show -> {
                    // show loader
                    view
                        .findViewById<MidatiaPictureView>(R.id.midatiaPictureView)
                        .findViewById<ProgressBar>(R.id.progressBarPicture).visibility = View.VISIBLE
                }
                // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
                ProfileLoading.Hide -> {
                    view
                        .findViewById<MidatiaPictureView>(R.id.midatiaPictureView)
                        .findViewById<ProgressBar>(R.id.progressBarPicture).visibility = View.GONE
                }
            }
        }

        // Drops the toolbar's default menu and tints it white to match the dark header.
        view.findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            removeDefaultMenu()
            setTint(R.color.white)
        }


        val listMenuItems = mutableListOf<MenuItem>()

        // True only when the third-party login flag is false (it defaults to false if missing) and
        // strong biometrics reports BIOMETRIC_SUCCESS. On a device with a sensor but no enrolled
        // biometrics, canAuthenticate returns a different code, so no toggle row is added.
        val enableBiometrics = !viewModel.userPreferences.prefs.getBoolean("IS_LOGGED_IN_WITH_3RD_PARTY", false) && BiometricManager.from(requireContext()).run {
            canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        } == BiometricManager.BIOMETRIC_SUCCESS

        // The change-password row depends on the same third-party login flag, read again from the
        // preferences.
        val addPassword = !viewModel.userPreferences.prefs.getBoolean("IS_LOGGED_IN_WITH_3RD_PARTY", false)

        // These four rows always come first, in this order.
        val dataList = listOf(
            MenuItem.ListItem(
                MenuDestination.FREQUENT_PAYMENTS,
                R.string.label_frequent_payment,
                R.drawable.ic_frequent_payments
            ),
            MenuItem.ListItem(MenuDestination.HELP, R.string.label_help, R.drawable.ic_help),
            MenuItem.ListItem(MenuDestination.ABOUT, R.string.label_about, R.drawable.ic_about),
            MenuItem.ListItem(
                MenuDestination.INVITE_A_FRIEND,
                R.string.label_invite_a_friend,
                R.drawable.ic_invite_a_friend
            ),
        )

        listMenuItems.addAll(dataList)

        // Privacy section
        listMenuItems.add(MenuItem.Title(R.string.menu_section_privacy))

        // With both flags true, the list is the four rows, the privacy title, the toggle, change
        // password and logout: 8 items. A third-party login gives the four rows, the title and
        // logout: 6 items.
        if (enableBiometrics) {
            listMenuItems.add(MenuItem.BiometricToggleItem)
        }

        if (addPassword) {
            listMenuItems.add(
                MenuItem.ListItem(
                    MenuDestination.CHANGE_PASSWORD,
                    R.string.label_change_password,
                    R.drawable.ic_edit_item
                )
            )
        }

        // Append the log out button.
        listMenuItems.add(com.midatia.international.feature.home.menu.MenuItem.LogoutButton)



        // The fragment's single adapter instance is attached to the new view.
        view.findViewById<RecyclerView>(R.id.recyclerViewMenu).apply {
            adapter = menuAdapter
        }

        // A fresh list is built and submitted on each onViewCreated, so it reflects the biometric
        // state and login type at that moment.
        menuAdapter.submitList(listMenuItems)

        // Opens the edit-profile screen directly, without going through the view model.
        view.findViewById<Button>(R.id.buttonEditProfile).setOnClickListener {
            navigateTo(NavigationAction.EditProfile)
        }

        // These four actions are sent only after both observers are attached, and always in this
        // order.
        viewModel.processAction(MenuAction.Init)
        viewModel.processAction(MenuAction.SetupProfilePicture)
        viewModel.processAction(MenuAction.FetchProfile)
        // Forwards the invite argument from the navigation arguments.
        viewModel.processAction(MenuAction.DeepLinkInvite(navArgs.invite))
    }
}
