/*
 * Defines the profile screen's one-shot effects: per-field validation results, generic errors,
 * navigation after a successful update, and picture update failures, each carrying either a
 * message or a string resource.
 */
package com.midatia.international.feature.user.profile

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.digicelgroup.topup.R

sealed class UserProfileEffect: Effect() {

    sealed class FieldValidation: UserProfileEffect() {
        data class FirstName(val message: String?): FieldValidation()
        data class LastName(val message: String?): FieldValidation()
        data class DateOfBirth(val message: String?): FieldValidation()

        /**
         * Falls back to the invalid date-of-birth label when no resource is passed.
         */
        data class Date(@StringRes private val errorRes: Int = R.string.label_invalid_dob): FieldValidation()

        data class Email(@StringRes private val errorRes: Int = R.string.label_please_enter_a_valid_email): FieldValidation()
    }

    sealed class Error: UserProfileEffect() {

        data class Generic(@StringRes val errorRes: Int): Error()
    }

    /**
     * A plain object used only as a namespace, so the nested class extends UserProfileEffect
     * directly rather than a Navigation type.
     */
    object Navigation {
        data class GoToProfileUpdated(@StringRes private val messageRes: Int = R.string.label_profile_updated): UserProfileEffect()
    }

    object PictureUpdateError {
        data class Generic(@StringRes private val errorRes: Int = R.string.label_something_went_wrong): UserProfileEffect()
    }
}
