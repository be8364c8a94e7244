/*
 * Adds Android extension helpers for views, fragments and activities: showing and hiding the soft
 * keyboard, list dividers, modal alert dialogs, opening the dialer, gradient text, dp conversion,
 * system bar icon styles, the IME Done action, nav host lookup and fragment results. The helpers
 * share no state. Both alert helpers hide the keyboard before their dialog appears, and actionDial
 * falls back to showAlertError when no dialer can start.
 */
package com.midatia.international.library.ui_components

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.content.ContextCompat.getSystemService
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.navigation.constants.UriType
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Objects

/**
 * Requests focus first. If the window already has focus the keyboard is shown at once; otherwise a
 * listener waits for the first window focus gain, shows it, then unregisters itself so it runs
 * only once.
 */
fun View.focusAndShowKeyboard() {
    // Does nothing unless this view holds focus. The show is posted to run on a later message of
    // the UI thread.
    fun View.showTheKeyboardNow() {
        if (isFocused) {
            post {
                val sdkInt = Build.VERSION.SDK_INT
                // From API 30 the window insets controller shows the IME; older versions fall back
                // to InputMethodManager with SHOW_IMPLICIT.
                if (sdkInt >= Build.VERSION_CODES.R) {
                    windowInsetsController?.show(WindowInsets.Type.ime())
                } else {
                    val imm = getSystemService(context, InputMethodManager::class.java)
                    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }
    requestFocus()
    if (hasWindowFocus()) showTheKeyboardNow()
    else
        viewTreeObserver.addOnWindowFocusChangeListener(object :
            ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showTheKeyboardNow()
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
}

/**
 * Hides whatever keyboard is attached to this view's window token; a null manager makes it a
 * no-op.
 */
fun View.hideKeyboard() {
    val imm = context?.let {
        getSystemService(
            it, InputMethodManager::class.java
        )
    }
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

fun RecyclerView.setDivider(@DrawableRes drawable: Int) {
    // Uses the orientation of a LinearLayoutManager (or subclass) and falls back to vertical for
    // any other or missing manager.
    val dividerItemDecoration =
        DividerItemDecoration(context, (layoutManager as? LinearLayoutManager)?.orientation ?: DividerItemDecoration.VERTICAL)
    dividerItemDecoration.setDrawable(
        Objects.requireNonNull<Drawable>(getDrawable(context, drawable), "Drawable must not be null")
    )
    addItemDecoration(dividerItemDecoration)
}

/**
 * A non-null message wins over messageRes. The dialog cannot be cancelled, so only OK closes it
 * and runs the optional callback.
 */
fun Fragment.showAlertError(
    message: CharSequence? = null,
    @StringRes messageRes: Int = R.string.label_something_went_wrong,
    function: (() -> Unit)? = null
) {
    view?.hideKeyboard()
    MaterialAlertDialogBuilder(requireContext())
        .setTitle(R.string.label_error)
        .setMessage(message ?: resources.getString(messageRes))
        .setCancelable(false)
        .setPositiveButton(R.string.label_ok) { _, _ -> function?.invoke() }
        .show()
}

fun Fragment.showAlertError(@StringRes messageRes: Int, function: (() -> Unit)? = null) {
    showAlertError(resources.getString(messageRes), function = function)
}

/**
 * Unlike the error dialog, this one has no title.
 */
fun Fragment.showAlertInfo(@StringRes message: Int, function: (() -> Unit)?) {
    view?.hideKeyboard()
    MaterialAlertDialogBuilder(requireContext())
        .setCancelable(false)
        .setMessage(resources.getString(message))
        .setPositiveButton(R.string.label_ok) { _, _ -> function?.invoke() }
        .show()
}

fun Fragment.actionDial(phoneNumber: String) {
    try {
        // Example: "tel:+1 555" has "tel:" removed, is encoded to "%2B1%20555", and becomes
        // "tel:%2B1%20555".
        val uriScheme = UriType.TEL.toString()
        val uri = uriScheme + Uri
            .encode(phoneNumber.replace(uriScheme, ""))

        Intent(Intent.ACTION_DIAL, uri.toUri()).apply {
            // ACTION_DIAL only fills in the dialer. Any exception while starting it, such as no
            // app handling the intent, shows the error alert instead.
            requireActivity().startActivity(this)
        }
    } catch (exception: Exception) {
        showAlertError(getString(R.string.label_app_not_installed_or_disabled))
    }
}

fun TextView.applyLinearGradient() {
    // The gradient runs diagonally from the origin to (text width, text size), using the width
    // measured now; later text changes keep the old span.
    val textWidth = this.paint.measureText(this.text.toString())
    val textSize = this.textSize
    val textShader = LinearGradient(
        0f, 0f, textWidth, textSize,
        intArrayOf(
            Color.parseColor("#901C7C"),
            Color.parseColor("#ED1B2F")
        ), null, Shader.TileMode.REPEAT
    )
    this.paint.shader = textShader
}

/**
 * Example: 16 dp at density 2.0 gives 32 px.
 */
fun Context.convertDpToPx(dp: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        this.resources.displayMetrics
    )

/**
 * Clears only the light-status-bar bit and keeps the other visibility flags.
 */
fun Fragment.darkStatusBar() {
    requireActivity().window.decorView.apply {
        systemUiVisibility =
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

fun Fragment.lightStatusBar() {
    requireActivity().window.decorView.apply {
        systemUiVisibility =
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

fun Fragment.lightNavigationBar() {
    requireActivity().window.decorView.apply {
        // Below API 26 the flags are ORed with themselves, leaving them unchanged.
        systemUiVisibility = systemUiVisibility or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            systemUiVisibility
        }
    }
}

/**
 * Consumes only IME_ACTION_DONE; other actions return false for default handling. Replaces any
 * earlier editor action listener.
 */
fun EditText.onDoneClicked(runAction: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            runAction()
            true
        } else {
            false
        }
    }
}

/**
 * Gives null when the id is not found or the fragment there is not a NavHostFragment.
 */
fun AppCompatActivity.getNavigationHost(@IdRes hostFragmentId: Int) =
    supportFragmentManager.findFragmentById(hostFragmentId) as? NavHostFragment

/**
 * Listens on childFragmentManager, so only child fragments posting this key reach it.
 * viewLifecycleOwner requires an existing view and removes the listener when that view is
 * destroyed.
 */
fun Fragment.observe(requestKey: String, runAction: (Bundle) -> Unit) {
    childFragmentManager
        .setFragmentResultListener(
            requestKey,
            viewLifecycleOwner
        ) { _, bundle -> runAction(bundle) }
}
