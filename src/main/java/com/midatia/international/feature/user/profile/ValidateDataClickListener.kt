/*
 * On click, hides the keyboard and then runs the fragment's data validation on the IO dispatcher
 * in the view lifecycle scope, so the work is cancelled if the view is destroyed.
 */
package com.midatia.international.feature.user.profile

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.midatia.international.library.ui_components.hideKeyboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ValidateDataClickListener(private val fragment: UserProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        view.hideKeyboard()
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { fragment.validateData() }
    }
}
