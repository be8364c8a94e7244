/*
 * Base class for intro-flow bottom sheets that inflate a layout supplied by the subclass and open
 * fully expanded and fixed in place. Subclasses provide the loading and dismiss views.
 * updateLoading blocks every way of dismissing the sheet while loading is shown and restores them
 * when it is hidden. showToastError finds its error card by fixed ids, so each subclass layout
 * must contain them. goToHome removes the splash graph before deep-linking home.
 */
package com.midatia.international.feature.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Loading
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class IntroBottomSheetDialogFragment(private val layoutRes: Int) : Hilt_IntroBottomSheetDialogFragment() {

    /**
     * Used in onViewCreated and updateLoading, so a subclass must be able to return it once the
     * view exists.
     */
    abstract val loadingView: View
    abstract val dismissCtaView: View

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutRes, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireDialog() as BottomSheetDialog).behavior.apply {
            // With the sheet expanded, collapse skipped and dragging off, it cannot be swiped
            // down; it closes only through dismiss, back or an outside touch.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isDraggable = false
        }

        dismissCtaView.setOnClickListener { dismiss() }
    }

    fun showToastError(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        showToastError(resources.getString(titleRes), resources.getString(messageRes))
    }

    fun showToastError(title: String?, body: String?) {
        // A null title or body falls back to a generic error string.
        requireView().findViewById<TextView>(R.id.cardErrorTitle).text = title ?: getString(R.string.label_error)
        requireView().findViewById<TextView>(R.id.cardErrorBody).text =
            body ?: getString(R.string.label_oops_something_went_wrong)
        val cardErrorView = requireView().findViewById<CardView>(R.id.cardErrorContainer)
        cardErrorView.visibility = View.VISIBLE
        // Hide the error card again after five seconds
        lifecycleScope.launch {
            delay(5000L)
            requireView().findViewById<CardView>(R.id.cardErrorContainer).visibility = View.GONE
        }
    }

    /**
     * Any Loading other than DefaultLoading.Show or Hide leaves the current state as it is.
     */
    fun updateLoading(loading: Loading) {
        when(loading) {
            DefaultLoading.Show -> {
                requireDialog().setCanceledOnTouchOutside(false)
                isCancelable = false
                dismissCtaView.isEnabled = false
                loadingView.isVisible = true
            }
            DefaultLoading.Hide -> {
                requireDialog().setCanceledOnTouchOutside(true)
                isCancelable = true
                dismissCtaView.isEnabled = true
                loadingView.isVisible = false
            }
            else -> {

            }
        }
    }

    fun goToHome() {
        val navController = findNavController()
        // Because the pop is inclusive, Back from home does not return to the intro screens.
        navController.popBackStack(R.id.navigation_graph_splash, true)
        navController.navigate("digicelintl://home/".toUri())
    }
}
