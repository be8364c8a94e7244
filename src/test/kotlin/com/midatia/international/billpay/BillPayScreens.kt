package com.midatia.international.billpay

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.Model
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.AppSession
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.library.navigation.NavigationAction
import org.robolectric.shadows.ShadowLooper

/** The screen on top of the modules activity's nav host (a dialog destination included). */
internal fun ModulesActivity.screen(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.navigation_modules_host) as NavHostFragment).childFragmentManager.fragments.last()

internal fun <T : View> Fragment.view(id: Int): T = requireView().findViewById<T>(id)!!

internal fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

internal fun <T : View> ModulesActivity.view(id: Int): T = screen().view(id)

/** Whether the top screen shows the view [id]. */
internal fun ModulesActivity.shown(id: Int) = screen().view?.findViewById<View>(id)?.isShown == true

/** Types into a text input layout's field or into an edit text. */
internal fun View.type(text: String) {
    (if (this is TextInputLayout) editText!! else this as EditText).setText(text)
}

/** The item view at [position] of a recycler view, as the window lays it out. */
internal fun RecyclerView.item(position: Int): View {
    scrollToPosition(position)
    ShadowLooper.idleMainLooper()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The page of the top screen's pager whose fragment class is [name]. */
internal fun ModulesActivity.page(name: String): Fragment =
    screen().childFragmentManager.fragments.first { it.javaClass.simpleName == name }

/**
 * From the bill pay check with bills held: pays the first bill with [cents] typed as the USD amount, through the review to the
 * payment method, once its saved cards and add-card pages have loaded.
 */
internal fun AppSession.toPaymentMethod(cents: String = "1000"): ModulesActivity {
    val activity = launchModules(NavigationAction.CheckBillPay.uri())
    activity.view<RecyclerView>(R.id.recyclerViewBill).item(0).find<View>(R.id.buttonPay).performClick()
    until { activity.shown(R.id.buttonContinue) }
    activity.view<View>(R.id.editTextLocalAmount).type(cents)
    repeat(2) {
        activity.view<View>(R.id.buttonContinue).performClick()
        idle()
    }
    until { listOf("cards", "cards/types", "countries").all { backend.requests("GET", it).isNotEmpty() } }
    idle()
    return activity
}

internal fun AppSession.uuid() = backend.user("user@example.com").uuid

/** A bill the signed-in user holds in the backend, as `POST bills` stores it. */
internal fun AppSession.addBill(billerId: Long = 101, account: String = "1234567890", nickname: String = "Home power"): Model.Bill {
    val biller = backend.catalog().biller(billerId)
    return Model.Bill().apply {
        id = 500L + backend.bills().size
        this.billerId = billerId
        billerName = biller.name
        this.nickname = nickname
        currency = biller.localCurrency
        accountNumber = account
        logoUrl = biller.logoUrl
        processingFee = biller.processingFee
        userUuid = uuid()
    }.also { backend.bills().add(it) }
}

/** A card the signed-in user saved in the backend, as `POST cards` stores it. */
internal fun AppSession.addCard(number: String, type: String = "visa", name: String = "Ann Lee", month: String = "12", year: String = "30"): Model.Card =
    Model.Card().apply {
        id = "card-${backend.cards().size + 1}"
        customerName = name
        fullNumber = number
        cardNumber = "X".repeat(number.length - 4) + number.takeLast(4)
        cardType = type
        expiryMonth = month
        expiryYear = year
        icon = "/images/cards/$type.png"
        userUuid = uuid()
    }.also { backend.cards().add(it) }
