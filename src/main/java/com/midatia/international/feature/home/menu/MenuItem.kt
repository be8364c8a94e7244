/*
 * Models menu rows as a sealed hierarchy whose subtypes each pass a fixed view-type number to the
 * base, so a list adapter can pick a layout per row and diff rows with the shared callback.
 */
package com.midatia.international.feature.home.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

sealed class MenuItem(val viewType: Int) {
    data class ListItem(
        val destination: MenuDestination,
        @StringRes val titleRes: Int,
        @DrawableRes val imageRes: Int
    ) : MenuItem(VIEW_TYPE_LIST_ITEM)
    object LogoutButton : MenuItem(VIEW_TYPE_LOGOUT_BUTTON)
    data class Title(@StringRes val titleRes: Int) : MenuItem(VIEW_TYPE_TITLE)
    object BiometricToggleItem : MenuItem(VIEW_TYPE_BIOMETRIC_TOGGLE_ITEM)

    companion object {
        const val VIEW_TYPE_LIST_ITEM = 1
        const val VIEW_TYPE_LOGOUT_BUTTON = 2
        const val VIEW_TYPE_BIOMETRIC_TOGGLE_ITEM = 3
        const val VIEW_TYPE_TITLE = 4

        val diffUtil = object : DiffUtil.ItemCallback<MenuItem>() {
            override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
                return oldItem == newItem
            }

            // Same check as the content check, so a ListItem whose resources change is treated as
            // a new item, not an updated one.
            override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
