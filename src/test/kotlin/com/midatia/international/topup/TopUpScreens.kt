package com.midatia.international.topup

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.AppSession
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.feature.topup.payment.TopUpPaymentInterface
import com.midatia.international.library.navigation.NavigationAction
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * Helpers of the top-up tests: reading what a screen or sheet shows, tapping list rows, and acting on the stand-in payment
 * page the way its buttons do, then handing the app the link the page ends on.
 */

/** The visible texts under [view], in layout order. */
fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
    if (view.visibility != View.VISIBLE) return out
    if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
    if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    return out
}

fun Activity.texts(): List<String> = texts(window.decorView)

/** The dialog or sheet shown last, while it shows. */
fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

fun Dialog.texts(): List<String> = texts(window!!.decorView)

/** The rows a list shows once laid out on a tall screen. */
fun Activity.rows(listId: Int): List<View> {
    val list = findViewById<RecyclerView>(listId)!!
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Taps the first row of the list that shows [text]. */
fun AppSession.tapRow(activity: Activity, listId: Int, text: String) {
    activity.rows(listId).first { row -> texts(row).any { it.contains(text) } }.performClick()
    idle(2)
}

fun EditText.typed(text: String) = apply { setText(text) }

fun ViewGroup.editText(): EditText? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is EditText) return child
        if (child is ViewGroup) child.editText()?.let { return it }
    }
    return null
}

/** The payment screen's web view. */
fun Activity.paymentWebView(): WebView = findViewById(R.id.webView)!!

/** The page's messages reach the app through the interface the web view registered. */
fun Activity.postPageMessage(message: String) =
    (shadowOf(paymentWebView()).getJavascriptInterface("TopUpPaymentInterface") as TopUpPaymentInterface).onEvent(message)

/**
 * Presses a button of the stand-in payment page that the web view loaded ("pay", "cancel" or "fail"): the backend records it
 * and redirects to the completion link, which the web view's client receives.
 */
fun AppSession.pressPageButton(activity: Activity, button: String): Boolean {
    val webView = activity.paymentWebView()
    val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
    val action = page.buildUpon().path(page.path + "/" + button).build().toString()
    val connection = URL(action).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    val location = connection.getHeaderField("Location")
    connection.disconnect()
    val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(Uri.parse(location)))
    idle(3)
    return handled
}

private fun request(uri: Uri) = object : WebResourceRequest {
    override fun getUrl() = uri
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** Numbers as the dashboard hands them on (international format). */
const val JM_NUMBER = "+1 876-555-0123"
const val TT_NUMBER = "+1 868-555-0123"
const val BB_NUMBER = "+1 246-555-0123"

/** The top-up flow opened as the dashboard's Continue (or a favourite's Buy) opens it through Navigator. */
fun AppSession.openTopUp(country: String, number: String, productId: String = "", quick: Boolean = false) =
    launchModules(NavigationAction.TopUpChoosePlan(country, number, "preferred", productId, isQuickTopUp = quick).uri())

fun AppSession.at(activity: ModulesActivity) = with(this) { activity.destination() }

/** Taps a button of the dialog or sheet that shows. */
fun AppSession.tapInDialog(id: Int) {
    shownDialog()!!.findViewById<View>(id)!!.performClick()
    idle(2)
}

/** The texts of the alert that shows, which is then closed with its OK. */
fun AppSession.closeAlert(): List<String> {
    val alert = shownDialog() as AlertDialog
    val shown = alert.texts()
    alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle(1)
    return shown
}

/** Top-ups tab, a row, then Continue. */
fun AppSession.chooseTopUp(activity: ModulesActivity, amount: String) {
    click(activity, R.id.buttonTopUp)
    tapRow(activity, R.id.recyclerview, amount)
    click(activity, R.id.buttonContinue)
    idle(2)
}

fun AppSession.pickAddon(activity: ModulesActivity, name: String) {
    tapRow(activity, R.id.recyclerview, name)
    tapInDialog(R.id.buttonContinuePlan)
}

/** Review's promo code link, the code typed in its dialog, Enter. */
fun AppSession.enterPromoCode(activity: ModulesActivity, code: String) {
    click(activity, R.id.textViewPromoCode)
    val dialog = shownDialog() as AlertDialog
    dialog.findViewById<ViewGroup>(R.id.textInputPromoCode)!!.editText()!!.setText(code)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle(2)
}

fun Activity.shown(id: Int): String = findViewById<TextView>(id)!!.text.toString()

fun Activity.isShown(id: Int) = findViewById<View>(id)!!.isShown

/** TT $5 top-up chosen, reviewed and purchased, then the payment [method] tapped. */
fun AppSession.toPayment(method: String): ModulesActivity {
    val activity = openTopUp("TT", TT_NUMBER)
    chooseTopUp(activity, "$5.99 USD")
    click(activity, R.id.buttonContinue)
    idle(2)
    tapRow(activity, R.id.viewRecycler, method)
    idle(2)
    return activity
}

/** The completion link as the page's redirect hands it to the web view's client. */
fun AppSession.completePage(activity: Activity, link: String): Boolean {
    val webView = activity.paymentWebView()
    return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(Uri.parse(link))).also { idle(3) }
}

/** Lets real time pass (the app's delays run on its IO dispatcher) until [done] holds or [seconds] are over. */
fun AppSession.waitFor(seconds: Int, done: () -> Boolean) {
    repeat(seconds * 4) {
        if (done()) return
        Thread.sleep(250)
        idle(1)
    }
}
