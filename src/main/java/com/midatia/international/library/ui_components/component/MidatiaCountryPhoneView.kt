/*
 * Combines a country picker and a phone-number field into one form control that keeps the selected
 * country, the parsed number and the error text in step with each other. Each edit goes through a
 * text watcher that finds the country from the typed digits, parses the number and updates the
 * flag, the error label and the callbacks. Picking from the country popup, or setting a default
 * country, writes the dialling-code prefix with the watcher detached. The watcher is attached in
 * onAttachedToWindow and removed in onDetachedFromWindow, which also dismisses any open popup.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import coil.load

import com.midatia.international.feature.user.findCountryByDiallingCode
import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.isValid
import com.midatia.international.feature.user.removeNonDigits
import com.midatia.international.feature.user.toDiallingCodeFormat
import com.midatia.international.feature.user.toPhoneNumber
import com.midatia.international.library.data.model.TopUpCountry
import com.midatia.international.library.ui_components.adapter.CountryAdapter
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.input.PhoneNumberTextWatcher
import com.digicelgroup.topup.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

class MidatiaCountryPhoneView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0) {
    /**
     * Filled in place by setSupportedCountries, and the lazy adapter below is built from this same
     * list object, so the popup positions index into it directly.
     */
    val supportedCountries = mutableListOf<TopUpCountry>()

    private val adapter: CountryAdapter by lazy {
        CountryAdapter(supportedCountries)
    }
    /**
     * Set from country detection in the watcher, from a popup pick or from the default country,
     * and cleared by setPhoneNumber and by a failed default lookup.
     */
    private var currentCountry: TopUpCountry? = null

    /**
     * Non-null only after an edit whose parsed number passes isValid for the detected country's
     * dialling codes; reset to null whenever a dialling-code prefix is written.
     */
    var currentPhoneNumber: PhoneNumber? = null

    private var countriesPopupWindow: ListPopupWindow? = null

    var phoneNumberUpdated: ((PhoneNumber?) -> Unit)? = null

    /**
     * Called with false on invalid input and on clearPhoneNumber, and with true only when the
     * parsed number passes validation.
     */
    var onPhoneNumberValidated: (isValid: Boolean) -> Unit = {}

    init {
        inflate(context, R.layout.view_midatia_country_phone, this)
        // Uses spacing_minor for the left padding, spacing_major for the top and right, and keeps
        // the bottom padding from the layout.
        resources.getDimensionPixelSize(R.dimen.spacing_major).also { spacingMajor ->
            setPadding(
                resources.getDimensionPixelSize(R.dimen.spacing_minor),
                spacingMajor,
                spacingMajor,
                paddingBottom
            )
        }
    }

    /**
     * Declared after the init block, so the layout is already inflated when this watcher is
     * created.
     */
    private val phoneNumberTextWatcher = PhoneNumberTextWatcher(object : MidatiaCountryPhoneViewPhoneNumberTextWatcher(this) {
        override fun onInputChanged(text: String): String? {
            // Leading zeros go after the non-digits are removed, so both "+44 7911" and "0044
            // 7911" become "447911".
            val phoneNumberRawText = text.removeNonDigits().trimStart('0')
            val iso = supportedCountries.findCountryByDiallingCode(phoneNumberRawText) ?: ""
            val topupCountryCode = try {
                // libphonenumber returns 0 for an unknown or empty region, so takeIf turns that
                // case into null, the same as the catch branch.
                PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso).takeIf { it > 0 }?.toString()
            } catch (exception: Exception) {
                Timber.i("Cannot get country code for $iso")
                null
            }
            // The code is added only when the text starts with a digit (no "+") and the digits do
            // not already begin with it: code "44" and text "7911" give "447911".
            val indexCountryCode =
                if (topupCountryCode != null && !phoneNumberRawText.startsWith(topupCountryCode) &&
                    text.firstOrNull()?.isDigit() == true
                ) "${topupCountryCode}${phoneNumberRawText}" else phoneNumberRawText
            val currentCountry = supportedCountries.find { it.codeTwoChars == iso }
            val newPhoneNumber = indexCountryCode.toPhoneNumber()

            // Any country match reloads the flag; when no country matches, the globe icon is shown
            // and the stored country stays as it was.
            currentCountry?.let {
                updateCountryIcon(it)
                if (it != this@MidatiaCountryPhoneView.currentCountry) {
                    this@MidatiaCountryPhoneView.currentCountry = it
                }
            } ?: findViewById<ShapeableImageView>(R.id.imageViewCountry)
                .setImageResource(R.drawable.ic_globe)

            // A number is published only when a country was found and the number is valid for its
            // dialling codes. The second branch nulls the stored number only if that stored number
            // passes isValid for the current codes.
            if (currentCountry != null && newPhoneNumber?.isValid(currentCountry.diallingCodes) == true) {
                currentPhoneNumber = newPhoneNumber
                phoneNumberUpdated?.invoke(newPhoneNumber)
            } else if (currentPhoneNumber?.isValid(currentCountry?.diallingCodes) == true
            ) {
                currentPhoneNumber = null
                phoneNumberUpdated?.invoke(null)
            }

            // In the first three branches a number was parsed: an unknown country or a failed
            // check shows the error, and success clears it. In every one of them the formatted
            // number is returned.
            return when {
                currentCountry == null && newPhoneNumber != null -> {
                    onPhoneNumberValidated(false)
                    setError(R.string.label_please_enter_a_valid_midatia_prepaid_mobile_number)
                    newPhoneNumber.format()
                }
                newPhoneNumber != null && newPhoneNumber.isValid(currentCountry?.diallingCodes) -> {
                    onPhoneNumberValidated(true)
                    clearError()
                    newPhoneNumber.format()
                }
                newPhoneNumber != null && !newPhoneNumber.isValid(currentCountry?.diallingCodes) -> {
                    onPhoneNumberValidated(false)
                    setError(R.string.label_please_enter_a_valid_midatia_prepaid_mobile_number)
                    newPhoneNumber.format()
                }
                else -> if (topupCountryCode != null && text.firstOrNull()
                        ?.isDigit() == true
                ) phoneNumberRawText.toDiallingCodeFormat(topupCountryCode) else null
            }
        }

    })

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<TextInputEditText>(R.id.editTextPhoneNumber).addTextChangedListener(
            phoneNumberTextWatcher
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<TextInputEditText>(R.id.editTextPhoneNumber).removeTextChangedListener(
            phoneNumberTextWatcher
        )
        countriesPopupWindow?.dismiss()
    }

    /**
     * The list is replaced before the default is applied, because setDefaultCountry searches
     * supportedCountries.
     */
    fun setSupportedCountries(countries: List<TopUpCountry>, default: String?) {
        supportedCountries.clear()
        supportedCountries.addAll(countries)
        setDefaultCountry(default)
        if (countries.isEmpty()) {
            // With an empty list the drop-down arrow is hidden and no click listener is set here.
            findViewById<AppCompatImageView>(R.id.imageViewCountryDropDown).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.imageViewCountryDropDown).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.countryContainer).setOnClickListener {
                hideKeyboard()
                // A new popup is built on each click, and any earlier one is dismissed first so
                // only one stays open.
                val popup = ListPopupWindow(
                    context, null, R.attr.listPopupWindowStyle
                ).also { listPopupWindow ->
                    countriesPopupWindow?.dismiss()
                    listPopupWindow.width =
                        resources.getDimensionPixelSize(R.dimen.country_popup_width)

                    findViewById<LinearLayout>(R.id.countryContainer).let { anchorView ->
                        // At most 70% of the screen, using the larger of the spaces below and above the anchor
                        val height = Resources.getSystem().displayMetrics.let { metric ->
                            val anchorPosition = IntArray(2).also { anchorView.getLocationOnScreen(it) }[1]
                            val anchorHeight = anchorView.height
                            // The height is capped at 70% of the screen. With a 2000 px screen,
                            // the anchor at y=300 and a height of 100: bottom = 1600 and top =
                            // 400, so min(1400, 1600) = 1400.
                            val availableBottom = metric.heightPixels - anchorPosition - anchorHeight
                            val availableTop = metric.heightPixels - availableBottom
                            min(
                                (metric.heightPixels * 0.7).toInt(),
                                max(availableBottom, availableTop)
                            )
                        }

                        listPopupWindow.height = height
                        listPopupWindow.anchorView = anchorView
                        listPopupWindow.setAdapter(adapter)
                        // The position indexes supportedCountries, so the list must not change
                        // while the popup is open.
                        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
                            supportedCountries[position].also { selectedCountry ->
                                if (currentCountry != selectedCountry) {
                                    this@MidatiaCountryPhoneView.currentCountry = selectedCountry
                                }
                                setDiallingCode(selectedCountry)
                                findViewById<TextInputLayout>(R.id.textInputPhoneNumber)
                                    .focusAndShowKeyboard()
                            }
                            listPopupWindow.dismiss()
                        }
                    }
                    listPopupWindow.show()
                }
                // Kept so that onDetachedFromWindow and the next click can dismiss it.
                countriesPopupWindow = popup
            }
        }
    }

    /**
     * A null, empty or unknown ISO code resets the country and the number and clears the field.
     */
    private fun setDefaultCountry(iso: String?) {
        if (!iso.isNullOrEmpty()) {
            val currentIsoCountryCode = supportedCountries.find { it.codeTwoChars == iso }
            currentIsoCountryCode?.let {
                currentCountry = it
                setDiallingCode(it)
                return
            }
        }
        currentPhoneNumber = null
        currentCountry = null
        clearPhoneNumber()
    }

    /**
     * The watcher is removed so the programmatic prefix skips validation and error display. It is
     * re-added at the end while the view is attached.
     */
    private fun setDiallingCode(country: TopUpCountry) {
        findViewById<TextInputEditText>(R.id.editTextPhoneNumber).removeTextChangedListener(
            phoneNumberTextWatcher
        )
        // Parses the country's dialling code in its own region, drops the first occurrence of the
        // country-code digits from the national number and formats the rest behind that code. A
        // failed parse, or one with no country code, empties the field instead.
        country.countryDiallingCode.toPhoneNumber(country.codeTwoChars)?.takeIf { it.hasCountryCode() }?.let {
            val indexCountryCode = "${it.countryCode}"
            val phoneNumberWithPrefix = it.nationalNumber.toString().replaceFirst(
                indexCountryCode, "", false
            ).toDiallingCodeFormat(
                indexCountryCode
            )
            findViewById<TextInputEditText>(R.id.editTextPhoneNumber).also { textInputEditText ->
                textInputEditText.setText(phoneNumberWithPrefix)
                textInputEditText.setSelection(phoneNumberWithPrefix.length)
            }
        } ?: clearPhoneNumber()
        updateCountryIcon(country)
        clearError()
        // Any earlier valid number belongs to the old prefix, so listeners are told null.
        currentPhoneNumber = null
        phoneNumberUpdated?.invoke(null)
        // The watcher is not re-added while detached, so onAttachedToWindow does not attach it a
        // second time.
        if (isAttachedToWindow) {
            findViewById<TextInputEditText>(R.id.editTextPhoneNumber).addTextChangedListener(
                phoneNumberTextWatcher
            )
        }
    }

    /**
     * Coil shows the globe while the flag loads and keeps the globe if the load fails.
     */
    fun updateCountryIcon(country: TopUpCountry) {
        findViewById<ShapeableImageView>(R.id.imageViewCountry).also { shapeableImageView ->
            shapeableImageView.load(country.flagIconUrl) {
                error(R.drawable.ic_globe)
                placeholder(R.drawable.ic_globe)
            }
        }
    }

    fun getCountry(): TopUpCountry? {
        return currentCountry
    }

    /**
     * Clearing the country lets the watcher, when attached, detect it again from the digits; bare
     * digits also make the watcher add the country code if needed.
     */
    fun setPhoneNumber(phoneNumber: PhoneNumber) {
        currentCountry = null
        findViewById<TextInputEditText>(R.id.editTextPhoneNumber).setText(
            phoneNumber.format().removeNonDigits()
        )
    }

    fun setOnContactClickListener(onClick: () -> Unit) {
        findViewById<TextInputLayout>(R.id.textInputPhoneNumber).setEndIconOnClickListener {
            onClick.invoke()
        }
    }

    fun clearError() {
        findViewById<TextView>(R.id.errorMessage).apply {
            isVisible = false
            text = ""
        }
    }

    fun setError(@StringRes error: Int) {
        findViewById<TextView>(R.id.errorMessage).apply {
            isVisible = true
            text = resources.getString(error)
        }
    }

    /**
     * setText(null) runs through the watcher when it is attached, and then the error and
     * validation state are reset after it.
     */
    fun clearPhoneNumber() {
        findViewById<TextInputEditText>(R.id.editTextPhoneNumber).apply {
            setText(null)
        }
        findViewById<TextView>(R.id.errorMessage).setError("")
        clearError()
        onPhoneNumberValidated(false)
    }
}
