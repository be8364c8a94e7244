/*
 * Shows the confirmation screen for a mobile top-up or plan purchase and starts the payment flow
 * from it. Everything it displays comes from the navigation arguments in onViewCreated, which
 * fills the views differently for TopUp and Plan products. User actions go to TopUpReviewViewModel
 * through processAction. The view model answers through three observed streams: state updates the
 * contact name and avatar, effects show errors, apply promo codes or open the payment-method
 * screen, and loading swaps the continue button for a progress view. A contacts ContentObserver
 * and a destination listener are registered in onStart and removed in onDestroy, so contact
 * changes refresh the header and returning to the choose-plan screen is tracked for analytics.
 */
package com.midatia.international.feature.topup.review

import android.content.DialogInterface
import android.database.ContentObserver
import android.graphics.Paint
import android.os.Bundle
import android.provider.ContactsContract
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodArgs
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.Generic
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.PurchaseInvalidAccountError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.PurchasePlanAutoPayAlreadyExistsError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.PurchaseProductError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.PurchaseRetryError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.PurchaseTopUpAutoPayAlreadyExistsError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.PurchaseUpsellPromoError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.Error.ValidatePromoCodeError
import com.midatia.international.feature.topup.review.TopUpReviewEffect.ValidatePromoCode
import com.midatia.international.feature.topup.review.TopUpReviewState.GetContactInfo
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.util.toMoneyFormat
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaTextInputLayout
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.util.CustomTabsUtil
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import com.midatia.international.feature.user.checkReadContactsPermission
import com.midatia.international.feature.user.observe
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.ui_components.showAlertInfo

/**
 * Hilt injects this fragment through the generated Hilt_TopUpReviewFragment base class. It also
 * listens for destination changes on its own NavController so back navigation to the plan chooser
 * can be tracked.
 */
@AndroidEntryPoint
class TopUpReviewFragment : Hilt_TopUpReviewFragment(R.layout.fragment_top_up_review), NavController.OnDestinationChangedListener {

    private val navArgs: TopUpReviewFragmentArgs by navArgs()
    /**
     * Lazy, so the arguments are read only on first use, once the fragment has its arguments
     * bundle. Every branch of the screen setup reads product, type, phone number and tax data from
     * this object.
     */
    internal val topUpReviewArgs: TopUpReviewArgs by lazy { navArgs.topUpReviewArgs }
    /**
     * Any change under the contacts URI asks the view model for the contact info again, so the
     * name and avatar follow edits made in the contacts app while this screen exists.
     */
    private val contactObserver by lazy {
        object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                fetchContactInfo()
            }
        }
    }
    /**
     * Set after the first registration in onStart, so later onStart calls neither fetch again nor
     * register the observer a second time.
     */
    private var contactObserverRunning: Boolean = false
    /**
     * Holds the promo code in effect: an UpsellPromoCode taken from the arguments, or a
     * UserPromoCode once validation succeeds. It goes back to null when validation or the upsell
     * purchase fails.
     */
    internal var promoCode: PromoCode? = null
    internal val viewModel: TopUpReviewViewModel by viewModels()

    /**
     * Undoes the two registrations made in onStart. Unregistering an observer that was never
     * registered, for example when contacts permission was denied, goes through the same call.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireContext().contentResolver.unregisterContentObserver(contactObserver)
        findNavController().removeOnDestinationChangedListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Contacts are only read and observed when READ_CONTACTS is granted. Without it the header
        // relies on the single fetch made in onViewCreated.
        if (requireContext().checkReadContactsPermission() && !contactObserverRunning) {
            fetchContactInfo()
            requireContext().contentResolver.registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI,
                true,
                contactObserver
            )
            contactObserverRunning = true
        }
        // Removing the listener before adding it keeps exactly one registration, even though
        // onStart runs again every time the fragment returns to the foreground.
        findNavController().removeOnDestinationChangedListener(this)
        findNavController().addOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        // Reaching the choose-plan destination counts as going back from this screen, whether it
        // came from the system back button or the toolbar up arrow. The other back paths use
        // trackGoBackUnlessToChoosePlan so this event is not logged twice.
        if (destination.id == R.id.navigation_top_up_choose_plan) {
            trackGoBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<MidatiaToolbar>(R.id.toolbar)
        // Wires the toolbar's up navigation to the NavController that hosts the toolbar.
        toolbar.setupWithNavController(toolbar.findNavController())

        toolbar.setTitle(R.string.label_top_up)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_close -> {
                    // Closing ends the whole activity, not just this fragment, so the go-back
                    // event is logged first.
                    trackGoBack()
                    requireActivity().finish()
                    true
                }
                else -> false
            }
        }
        toolbar.inflateMenu(R.menu.menu_navigation_close)

        // Observe effects
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)

        // Observe states
        viewLifecycleOwner.observe(viewModel.state, ::updateState)

        // Observe loading
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)
        // Setup views
        val buttonEditDetails = requireView().findViewById<TextView>(R.id.textViewEditDetails)
        // OR-ing in the underline flag keeps the paint flags the TextView already has.
        buttonEditDetails.paintFlags = buttonEditDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        buttonEditDetails.setOnClickListener {
            // Tracking happens before navigateBack because the check reads previousBackStackEntry,
            // which is only correct while this screen is still on top.
            trackGoBackUnlessToChoosePlan()
            navigateBack()
        }

        // Only a TopUp that becomes checked opens the interval picker. For Plans the checkbox is
        // set programmatically further down, and that also fires this listener, but the type check
        // makes it do nothing.
        requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview)
            .setOnCheckedChangeListener { _, checked ->
                if (topUpReviewArgs.type == TopUpProductType.TopUp && checked) {
                    navigateTo(TopUpReviewFragmentDirections.ToTopUpInterval(topUpReviewArgs))
                }
            }

        // An upsell promo code passed in the arguments is applied right away. Manual entry and its
        // title are hidden, the "discount applied" label is shown, and an analytics event records
        // the code.
        topUpReviewArgs.promoCode?.let {
            promoCode = PromoCode.UpsellPromoCode(it)
            viewModel.processAction(TopUpReviewAction.Analytics.PromoCode(it))

            requireView().findViewById<TextView>(R.id.textViewPromoCode).isVisible = false
            requireView().findViewById<TextInputLayout>(R.id.textInputPromoCode).isVisible = false
            requireView().findViewById<TextView>(R.id.titlePromoCode).isVisible = false
            val textViewConfirmedPromoCode =
                requireView().findViewById<TextView>(R.id.textViewPromoCodeDescription)
            textViewConfirmedPromoCode.text =
                resources.getText(R.string.topup_summary_discount_applied_label)
            textViewConfirmedPromoCode.isVisible = true
            showAlertInfo(R.string.label_promo_code_applied, null)
        } ?: run {
            requireView().findViewById<TextView>(R.id.textViewPromoCode).apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    displayPromoCodeInput(
                        { validatePromoCode(it) },
                        {
                            openCustomTab(
                                getString(R.string.label_top_up_terms_and_condition),
                                getString(R.string.url_top_up_terms_and_condition)
                            )
                        }
                    )
                }
            }
        }

        // For Plans the body text is filled later with the product's display name, so only TopUp
        // sets it here.
        when (topUpReviewArgs.type) {
            TopUpProductType.TopUp -> requireView().findViewById<TextView>(R.id.textViewBodyMain).text =
                getString(R.string.label_top_up)
            TopUpProductType.Plan -> Timber.i("Intervals are not displayed for Plans")
        }

        requireView().findViewById<TextView>(R.id.textViewPhoneNumber).text =
            topUpReviewArgs.phoneNumber


        when (topUpReviewArgs.type) {
            TopUpProductType.TopUp -> {
                requireView().findViewById<TextView>(R.id.textViewYouSendTo).text =
                    getString(R.string.topup_summary_card_label_topup)
                val product = topUpReviewArgs.product
                // The payment amount is the local amount excluding the fee. If that amount is null
                // the view's text becomes null.
                requireView().findViewById<TextView>(R.id.textViewPayment).text =
                    product.withoutTax.localAmountExcFee?.toDouble()?.toMoneyFormat(product.localCurrency)
                requireView().findViewById<TextView>(R.id.textViewTaxDescription).text =
                    topUpReviewArgs.product.sourceFeeType
                val textViewMobileWillReceiveValue =
                    requireView().findViewById<TextView>(R.id.textViewMobileWillReceiveValue)
                val containerTax = requireView().findViewById<LinearLayout>(R.id.containerTax)
                // Without tax the tax row is hidden and the receiver amount excludes the fee. With
                // tax the local fee from withTax is shown, and the receiver amount comes from
                // withoutTax.sourceAmountIncFee.
                if (!topUpReviewArgs.isTaxApplied) {
                    containerTax.isVisible = false
                    textViewMobileWillReceiveValue.text =
                        product.withoutTax.sourceAmountExcFee?.toDoubleOrNull()
                            ?.toMoneyFormat(product.sourceCurrency)
                } else {
                    containerTax.isVisible = true
                    requireView().findViewById<TextView>(R.id.textViewTaxAmount).text =
                        product.withTax.localFeeAmount.toDouble().toMoneyFormat(product.localCurrency)
                    textViewMobileWillReceiveValue.text =
                        product.withoutTax.sourceAmountIncFee.toDouble().toMoneyFormat((product.sourceCurrency))
                }
                // Stays null when no addon was selected. It is passed to the purchase click
                // handler together with this fragment.
                val addonId = topUpReviewArgs.selectedAddonProduct?.withoutTax?.id
                requireView().findViewById<AppCompatButton>(R.id.buttonContinue).setOnClickListener(
                    PurchaseClickListener(product, this, addonId)
                )

                // Set totalAmount
                setupTotalAmount()

                // Setup addon
                setupAddon()
            }
            TopUpProductType.Plan -> {
                val product = topUpReviewArgs.product
                val addon = topUpReviewArgs.selectedAddonProduct
                requireView().findViewById<TextView>(R.id.textViewYouSendTo).text =
                    getString(R.string.topup_summary_card_label_plan)
                // Plans never show the tax row. Their payment amount comes from getSelectedTaxes,
                // which picks the tax variant for this product, and includes the fee.
                requireView().findViewById<LinearLayout>(R.id.containerTax).isVisible = false
                requireView().findViewById<TextView>(R.id.textViewBodyMain).text =
                    product.displayName
                requireView().findViewById<TextView>(R.id.textViewPayment).text =
                    topUpReviewArgs.getSelectedTaxes(product).localAmountIncFee.toDouble().toMoneyFormat(
                        product.localCurrency
                    )
                // This text is a default. setupAddon replaces it with the addon's name whenever an
                // addon is selected.
                requireView().findViewById<TextView>(R.id.textViewAddonDescription).text =
                    product.sourceFeeType
                requireView().findViewById<TextView>(R.id.textViewMobileWillReceiveValue).text =
                    product.displayName

                // Set totalAmount
                setupTotalAmount()

                // Setup addon
                setupAddon()

                // Payment
                val addonId = addon?.withoutTax?.id
                requireView().findViewById<AppCompatButton>(R.id.buttonContinue).setOnClickListener(
                    PurchaseClickListener(product, this, addonId)
                )
            }
        }

        when (topUpReviewArgs.type) {
            TopUpProductType.TopUp -> {
                // The TopUp checkbox only displays the interval state: a null or empty interval
                // gives the "not enabled" label, otherwise the {{amount}} token in the enabled
                // label is replaced by the interval text.
                requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview).text =
                    if (topUpReviewArgs.topUpInterval.isNullOrEmpty()) {
                        getString(R.string.topup_summary_auto_topup_not_enabled_label)
                    } else {
                        getString(R.string.topup_summary_auto_topup_enabled_label)
                            .replace("{{amount}}", "${topUpReviewArgs.topUpInterval}")
                    }

                // Making it non-clickable and removing the box drawable turn the checkbox into a
                // plain label.
                requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview).isClickable =
                    false
                requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview).buttonDrawable =
                    null

                requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview).apply {
                    // Re-anchors the label to the start guideline with a 50 px start margin.
                    // Layout params margins are in pixels, so the visual offset changes with
                    // screen density.
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.startToStart = requireView().findViewById<Guideline>(R.id.guidelineStart).id
                    layoutParams.marginStart = 50
                    this.layoutParams = layoutParams
                }
            }
            TopUpProductType.Plan -> {
                // Plans show the auto-pay checkbox only when auto-pay was chosen. It is checked
                // only if an interval is also present.
                if (topUpReviewArgs.isAutoTopUpPayment) {
                    requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview).apply {
                        isChecked = !topUpReviewArgs.topUpInterval.isNullOrEmpty()
                        val title = getString(R.string.topup_summary_auto_pay_enabled_label)
                        val sublabel =
                            getString(R.string.topup_summary_auto_pay_enabled_sublabel)
                        val label = "$title\n$sublabel"
                        val spannableString = SpannableString(label)
                        // The sublabel span starts after the title and its newline and runs to the
                        // end. For example, a 10-character title and a 20-character sublabel give
                        // a 31-character label, start 11, end 31, and the sublabel is drawn at
                        // 0.56 times the text size.
                        val start = label.indexOf(sublabel)
                        val end = label.length
                        val proportion = 0.56f
                        spannableString.setSpan(
                            RelativeSizeSpan(proportion),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        text = spannableString
                    }
                } else {
                    requireView().findViewById<CheckBox>(R.id.checkBoxAutoTopUpReview).isVisible =
                        false
                }
            }
        }

        // Fetched once here regardless of permission, so the header gets a state even when onStart
        // skipped the fetch.
        fetchContactInfo()
        // The analytics init event is sent before the view model's own Init action.
        viewModel.processAction(TopUpReviewAction.Analytics.Init(topUpReviewArgs.product, topUpReviewArgs.isQuickTopUp))
        viewModel.processAction(TopUpReviewAction.Init)
    }

    /**
     * The result does not come back here. It comes back as a GetContactInfo state handled in
     * updateState.
     */
    private fun fetchContactInfo() {
        viewModel.processAction(TopUpReviewAction.GetContactInfo(topUpReviewArgs.phoneNumber))
    }

    /**
     * A null name shows the centered placeholder icon and hides the initials view. Any other value
     * hides the avatar image and shows the given text as initials.
     */
    private fun setDefaultAvatar(byName: String?) {
        if (byName == null) {
            val imageView = requireView().findViewById<AppCompatImageView>(R.id.imageViewAvatar)
            imageView.setImageResource(R.drawable.ic_person_placeholder)
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.visibility = View.VISIBLE

            val fullName = requireView().findViewById<TextView>(R.id.textViewNameInitials)
            fullName.visibility = View.GONE
        } else {
            val imageView = requireView().findViewById<AppCompatImageView>(R.id.imageViewAvatar)
            imageView.visibility = View.GONE

            requireView().findViewById<TextView>(R.id.textViewNameInitials).apply {
                text = byName
                visibility = View.VISIBLE
            }
        }
    }


    /**
     * With no addon the addon container is hidden. With one, " and <addon name>" is appended to
     * the receiver text, and the addon price excluding tax is shown in the main product's local
     * currency.
     */
    private fun setupAddon() {
        val addon = topUpReviewArgs.selectedAddonProduct
        requireView().findViewById<LinearLayout>(R.id.containerAddons).run {
            if (addon == null) {
                isVisible = false
            } else {
                requireView().findViewById<TextView>(R.id.textViewMobileWillReceiveValue).apply {
                    text =
                        "${text} ${getString(R.string.topup_summary_card_label_and)} ${addon.displayName}"
                }
                requireView().findViewById<TextView>(R.id.textViewAddonAmount).text =
                    addon.withoutTax.localAmountIncFee.toDouble().toMoneyFormat(topUpReviewArgs.product.localCurrency)
                requireView().findViewById<TextView>(R.id.textViewAddonDescription).text =
                    addon.displayName
                isVisible = true
            }
        }
    }

    /**
     * The total is taken from the arguments as it is, not recomputed from the product and addon
     * amounts shown above it.
     */
    private fun setupTotalAmount() {
        val totalAmount = topUpReviewArgs.totalLocalAmount
        requireView().findViewById<TextView>(R.id.textViewTotalAmount).text =
            totalAmount.toMoneyFormat(topUpReviewArgs.product.localCurrency)
    }

    /**
     * Sends the phone number, the main product's withoutTax id and the typed code to the view
     * model. Success comes back as a ValidatePromoCode effect and failure as
     * ValidatePromoCodeError.
     */
    private fun validatePromoCode(promoCode: String) {
        viewModel.processAction(
            TopUpReviewAction.ValidatePromoCode(
                topUpReviewArgs.phoneNumber,
                topUpReviewArgs.product.withoutTax.id ?: "",
                promoCode,
            )
        )
    }

    /**
     * The positive button gets an empty handler here so that the button exists; its real click
     * handling is attached after the dialog is shown. The dialog can only be closed through its
     * buttons or the disclaimer.
     */
    internal fun displayPromoCodeInput(
        setupUiPromoCodeValidate: (String) -> Unit,
        setupUiTerms: () -> Unit,
    ) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.label_enter_promo_code)
            .setView(R.layout.view_promo_code)
            .setCancelable(false)
            .setPositiveButton(R.string.label_enter) { _, _ -> }
            .setNegativeButton(R.string.label_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .apply {
                // Asks for the soft keyboard to be visible when the dialog opens.
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                // show() must come before the view and button lookups below, because an
                // AlertDialog creates its content and buttons only when it is shown.
                show()
            }
            .run {
                // The promo field is required, so a layout without it fails immediately instead of
                // producing a dialog that cannot submit.
                val promoCodeLayout = findViewById<MidatiaTextInputLayout>(R.id.textInputPromoCode)
                    ?: throw NullPointerException("Promo code field must not be null")
                promoCodeLayout.setErrorTextAlignment(View.TEXT_ALIGNMENT_CENTER)

                // Opening the terms also closes the dialog, so any code already typed is
                // discarded.
                findViewById<TextView>(R.id.textViewDisclaimer)?.setOnClickListener {
                    setupUiTerms()
                    dismiss()
                }

                // Positive button is overridden so the dialog stays open while the code is invalid
                getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    PromoCodeSubmitClickListener(promoCodeLayout, setupUiPromoCodeValidate, this, this@TopUpReviewFragment)
                )
            }
    }

    //region TopUpReviewState
    private fun updateState(state: State) {
        // Any state other than GetContactInfo is ignored.
        when (state) {
            is GetContactInfo -> when (state) {
                is GetContactInfo.FullName -> {
                    // The full name is shown, and the initials from the same state go to
                    // setDefaultAvatar. Null initials fall back to the placeholder icon.
                    requireView().findViewById<TextView>(R.id.textViewUserName).apply {
                        text = state.fullName
                        isVisible = true
                    }
                    setDefaultAvatar(state.initials)
                }
                is GetContactInfo.NotFound -> {
                    // With no matching contact the name is cleared and hidden, and the placeholder
                    // avatar is shown.
                    requireView().findViewById<TextView>(R.id.textViewUserName).apply {
                        text = ""
                        isVisible = false
                    }
                    setDefaultAvatar(null)
                }

                is GetContactInfo.Update -> {
                    // The name and image are replaced and shown, and the initials are hidden.
                    requireView().findViewById<TextView>(R.id.textViewUserName).apply {
                        text = state.fullName
                        isVisible = true
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewAvatar).apply {
                        setImageBitmap(state.bitmap)
                        isVisible = true
                    }
                    requireView().findViewById<TextView>(R.id.textViewNameInitials).isVisible =
                        false
                }
            }
        }
    }
    //endregion

    //region TopUpReviewEffect
    private fun updateEffect(effect: Effect) {
        // Effects that are neither a TopUpReviewEffect nor GoToPaymentMethod are ignored.
        when (effect) {
            is TopUpReviewEffect -> when (effect) {
                is TopUpReviewEffect.Error -> when (effect) {
                    is ValidatePromoCodeError -> {
                        // A rejected code clears the stored promo code. The server's message is
                        // shown when present, otherwise the generic invalid-code text.
                        promoCode = null
                        showAlertError(
                            message = effect.error.errorMessage
                                ?: getString(R.string.label_invalid_promo_code)
                        )
                    }

                    is PurchaseProductError -> showAlertError(message = effect.message)

                    is Generic -> showAlertError(R.string.label_something_went_wrong)

                    is PurchaseInvalidAccountError -> showAlertError(
                        message = effect.message,
                        function = {
                            trackGoBack()
                            requireActivity().finish()
                        })

                    is PurchaseUpsellPromoError -> {
                        // When the upsell code fails at purchase time, the stored code is dropped
                        // and manual promo entry is restored with the same dialog wiring used in
                        // onViewCreated, which replaces the "discount applied" label.
                        promoCode = null
                        requireView().findViewById<TextView>(R.id.textViewPromoCode).apply {
                            isVisible = true
                            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                            setOnClickListener {
                                displayPromoCodeInput(
                                    { validatePromoCode(it) },
                                    {
                                        openCustomTab(
                                            getString(R.string.label_top_up_terms_and_condition),
                                            getString(R.string.url_top_up_terms_and_condition)
                                        )
                                    }
                                )
                            }
                        }
                        requireView().findViewById<TextView>(R.id.textViewPromoCodeDescription)
                            .isVisible = false

                        // Picks the first UpsellPromoError whose reason appears anywhere in the
                        // effect's reason, ignoring case. If none matches, no alert is shown.
                        val expectedMessage = UpsellPromoError.values().find {
                            effect.reason.contains(other = it.reason, ignoreCase = true)
                        }
                        expectedMessage?.let { showAlertError(expectedMessage.message) }
                    }

                    is PurchaseTopUpAutoPayAlreadyExistsError -> {
                        showAlertError(R.string.error_topup_autopayalreadyexists_body)
                    }

                    is PurchasePlanAutoPayAlreadyExistsError -> {
                        showAlertError(R.string.error_plan_autopayalreadyexists_body)
                    }

                    is PurchaseRetryError -> {
                        // After the user acknowledges the error they are sent back one screen,
                        // with the go-back event logged unless that screen is choose-plan.
                        showAlertError(message = effect.message,
                            function = {
                                trackGoBackUnlessToChoosePlan()
                                navigateBack()
                            })
                    }
                }

                is ValidatePromoCode -> {
                    // A validated code replaces any earlier one and is shown in the description
                    // view. The link for entering a code is then hidden.
                    promoCode = PromoCode.UserPromoCode(effect.promoCode)
                    requireView().findViewById<TextView>(R.id.textViewPromoCodeDescription)
                        .apply {
                            text = effect.promoCode
                            isVisible = true
                        }
                    requireView().findViewById<TextView>(R.id.textViewPromoCode).isVisible = false
                    showAlertInfo(R.string.label_promo_code_applied, null)
                }
            }

            is TopUpReviewNavigation.GoToPaymentMethod -> navigatePaymentMethod(effect)
        }
    }

    /**
     * Builds the payment-method arguments from the effect's product id and purchase flag together
     * with the review arguments, then navigates to that screen.
     */
    private fun navigatePaymentMethod(effect: TopUpReviewNavigation.GoToPaymentMethod) {
        val productId = effect.productId
        val bundleFlagType = effect.purchase

        // The receipt nickname joins the selected product id and every addon id with semicolons.
        // For example, product P1 with addons A1 and A2 gives "P1;A1;A2", and a missing id is
        // replaced by a fixed fallback text.
        val topUpPaymentMethodArgs = TopUpPaymentMethodArgs(
            productId = productId,
            productName = topUpReviewArgs.product.displayName,
            purchase = bundleFlagType,
            receiptNickname = listOf(
                topUpReviewArgs.getSelectedTaxes(topUpReviewArgs.product).id
                    ?: "Plan ID not available"
            )
                .plus(topUpReviewArgs.selectedAddons.map {
                    it.product.withoutTax.id ?: "Addon ID not available"
                }).joinToString(";"),
            receiver = topUpReviewArgs.phoneNumber,
            countryCode = topUpReviewArgs.countryCode,
            senderAmount = topUpReviewArgs.getSelectedTaxes(topUpReviewArgs.product).localAmountIncFee,
            senderAmountCurrency = topUpReviewArgs.product.localCurrency,
            totalSenderAmount = topUpReviewArgs.totalLocalAmount,
            receiverAmount = topUpReviewArgs.getSelectedTaxes(topUpReviewArgs.product).sourceAmountIncFee,
            receiverAmountCurrency = topUpReviewArgs.product.sourceCurrency,
            topUpType = topUpReviewArgs.topUpType,
            isTaxApplied = topUpReviewArgs.isTaxApplied,
            topUpInterval = when (topUpReviewArgs.type) {
                // TopUps always pass their interval. Plans pass it only when auto-pay was chosen,
                // otherwise null.
                TopUpProductType.TopUp -> topUpReviewArgs.topUpInterval
                TopUpProductType.Plan -> if (topUpReviewArgs.isAutoTopUpPayment) topUpReviewArgs.topUpInterval else null
            },
            isQuickTopUp = topUpReviewArgs.isQuickTopUp,
            isAutoTopUpPayment = topUpReviewArgs.isAutoTopUpPayment,
            originalProduct = topUpReviewArgs.originalProduct,
            upsellProduct = topUpReviewArgs.upsellProduct,
            addonArgs = topUpReviewArgs.getSelectedAddonsArgs(productId, bundleFlagType),
        )

        navigateTo(
            TopUpReviewFragmentDirections.ToTopUpPaymentMethod(
                topUpPaymentMethodArgs
            )
        )
    }
    //endregion

    //region Analytics
    private fun trackGoBack() {
        viewModel.processAction(TopUpReviewAction.Analytics.GoBack(topUpReviewArgs.product,  topUpReviewArgs.isQuickTopUp))
    }

    /** Going back to choose-plan is tracked by onDestinationChanged, so only other screens are tracked here. */
    private fun trackGoBackUnlessToChoosePlan() {
        // When there is no previous back stack entry, the comparison is null against the id, so
        // the event is tracked.
        if (findNavController().previousBackStackEntry?.destination?.id != R.id.navigation_top_up_choose_plan) trackGoBack()
    }

    private fun openCustomTab(title: String, url: String) {
        // Toolbar, secondary toolbar and navigation bar are all set to white, and the page title
        // is shown.
        val customTabsIntent = CustomTabsIntent.Builder().run {
            setToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
            setSecondaryToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
            setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white))
            setShowTitle(true)

            build()
        }
        // Passes CustomTabsUtil a lambda that navigates to the in-app WebPage destination with the
        // same title and URL.
        CustomTabsUtil.openCustomTab(requireContext(), customTabsIntent, url) {
            navigateTo(action = NavigationAction.WebPage(title, url))
        }
    }
    //endregion

    //region LoadingAction
    private fun updateLoading(loading: Loading) {
        // While loading, the continue button is hidden behind the progress view; Hide shows it
        // again. Other Loading types are ignored.
        when (loading) {
            is DefaultLoading -> when (loading) {
                DefaultLoading.Show -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showLoading()
                    requireView().findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = false
                }
                DefaultLoading.Hide -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideLoading()
                    requireView().findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = true
                }
            }
        }
    }
    //endregion
}
