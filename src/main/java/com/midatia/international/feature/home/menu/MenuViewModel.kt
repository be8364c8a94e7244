/*
 * Turns menu screen actions into effects, loading state and a biometrics LiveData for the view.
 * Profile loading runs on the injected IO dispatcher: the account store's profile picks a header
 * effect, then a nested coroutine fetches the picture, stores initials and URL in user preferences
 * and emits a picture effect. Other actions read preferences, log analytics events, or map menu
 * destinations and logout to navigation effects.
 */
package com.midatia.international.feature.home.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.event
import com.midatia.international.feature.user.toInitials
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class MenuViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    internal val analyticsManager: AnalyticsManagerImpl,
    private val accountStore: AccountStore,
    internal val userPreferences: UserPreferences
) : BaseViewModel<MenuAction>() {
    /**
     * Seeded from the stored preference at construction; it changes again only when
     * UpdateBiometricsState re-reads that preference.
     */
    internal val _enabledBiometrics = MutableLiveData(userPreferences.enabledBiometrics)
    internal val enabledBiometrics: LiveData<Boolean> = _enabledBiometrics

    override fun processAction(action: MenuAction) {
        when (action) {
            is MenuAction.Init -> {
                analyticsManager.event("screen.myprofile")
            }

            is MenuAction.SetupProfilePicture -> {
                // Reads values already saved in preferences, using empty strings when a key is
                // missing, so something can be shown without a network call.
                dispatchEffect(
                    MenuEffect.ProfilePicture(
                        profilePictureUrl = userPreferences.prefs.getString("PROFILE_PICTURE_URL", "") ?: "",
                        initials = userPreferences.prefs.getString("PROFILE_INITIALS", "") ?: ""
                    )
                )
            }

            is MenuAction.FetchProfile -> viewModelScope.launch(ioDispatcher) {
                try {
                    // Loading is hidden either by the nested job's finally or by the outer catch,
                    // so every path that shows it must reach one of them.
                    dispatchLoading(ProfileLoading.Show)

                    val profile = accountStore.getUserProfile()
                    val menuEffect =
                        if (profile.firstName.isBlank() || profile.lastName.isBlank())
                            MenuEffect.MiniProfileHeader(profile)
                        else
                            MenuEffect.ProfileHeader(profile)

                    dispatchEffect(menuEffect)

                    // A separate coroutine: the outer try neither waits for it nor catches its
                    // exceptions, and only NetworkError is handled inside, while finally hides
                    // loading on any outcome.
                    viewModelScope.launch(ioDispatcher) {
                        try {
                            val pictureResult = accountStore.getProfilePicture(profile.uuid)
                            val pictureUrl = pictureResult.profilePictureUrl ?: ""
                            val initials = profile.toInitials()

                            with(userPreferences) {
                                setProfileInitials(initials)
                                profilePictureUrl = pictureUrl
                            }

                            dispatchEffect(
                                MenuEffect.ProfilePicture(
                                    profilePictureUrl = pictureUrl,
                                    initials = initials
                                )
                            )
                        } catch (e: NetworkError) {
                            Timber.w(e, "Unable to fetch user picture")
                        } finally {
                            dispatchLoading(ProfileLoading.Hide)
                        }
                    }
                } catch (e: Exception) {
                    Timber.w(e, "Unable to fetch user")
                    dispatchLoading(ProfileLoading.Hide)
                }
            }

            is MenuAction.UpdateBiometricsState -> {
                // LiveData value must be set on the main thread, and this branch runs directly on
                // the thread that called processAction.
                _enabledBiometrics.value = userPreferences.enabledBiometrics
            }

            is MenuAction.MenuItemClicked -> dispatchEffect(
                when (action.destination) {
                    MenuDestination.FREQUENT_PAYMENTS -> MenuEffect.Navigation.GoToFrequentPayments
                    MenuDestination.HELP -> {
                        analyticsManager.event("screen.help")

                        MenuEffect.Navigation.GoToHelp
                    }

                    MenuDestination.ABOUT -> MenuEffect.Navigation.GoToAbout
                    MenuDestination.INVITE_A_FRIEND -> {
                        analyticsManager.event("screen.inviteafriend")

                        MenuEffect.Navigation.GoToInviteAFriend
                    }

                    MenuDestination.CHANGE_PASSWORD -> MenuEffect.Navigation.GoToPasswordChange
                }
            )

            is MenuAction.LogoutClicked -> viewModelScope.launch(ioDispatcher) {
                // The splash navigation sits in finally, so the user is sent there whether logout
                // succeeds or throws.
                try {
                    accountStore.logout(true)
                } catch (e: Exception) {
                    Timber.w(e, "Logout failed")
                } finally {
                    dispatchEffect(MenuEffect.Navigation.GoToSplash)
                }
            }

            is MenuAction.DeepLinkInvite -> {
                // A false invite flag dispatches nothing.
                if (action.invite) {
                    dispatchEffect(MenuEffect.Navigation.GoToInviteAFriend)
                }
            }
        }
    }
}
