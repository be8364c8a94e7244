/*
 * Defines the menu screen's one-off outputs: two profile header variants, a profile picture with
 * URL and initials, and a nested sealed Navigation group so handlers can match every destination
 * together.
 */
package com.midatia.international.feature.home.menu

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.UserProfile

sealed class MenuEffect: Effect() {
    data class ProfileHeader(val profile: UserProfile): MenuEffect()
    data class MiniProfileHeader(val profile: UserProfile): MenuEffect()
    sealed class Navigation: MenuEffect() {
        object GoToSplash: Navigation()
        object GoToFrequentPayments: Navigation()
        object GoToHelp: Navigation()
        object GoToInviteAFriend : Navigation()
        object GoToPasswordChange : Navigation()
        object GoToAbout : Navigation()
    }
    data class ProfilePicture(val profilePictureUrl: String, val initials: String) : MenuEffect()
}
