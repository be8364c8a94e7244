/*
 * Defines the actions the menu screen can dispatch; only DeepLinkInvite and MenuItemClicked carry
 * a value, and the rest are singletons.
 */
package com.midatia.international.feature.home.menu

import com.midatia.international.library.core.base.Action

sealed class MenuAction : Action() {
    object Init : MenuAction()
    object FetchProfile : MenuAction()
    class DeepLinkInvite(val invite: Boolean) : MenuAction()
    object SetupProfilePicture : MenuAction()
    data class MenuItemClicked(val destination: MenuDestination): MenuAction()
    object LogoutClicked : MenuAction()
    object UpdateBiometricsState : MenuAction()
}
