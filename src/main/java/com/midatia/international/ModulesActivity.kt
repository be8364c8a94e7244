package com.midatia.international

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.midatia.international.feature.settings.redirect_deeplink.RedirectDeepLinkHelper
import com.midatia.international.feature.topup.payment.googlepay.GooglePayHelper
import com.midatia.international.feature.topup.payment.googlepay.GooglePayResult
import com.midatia.international.feature.topup.payment.googlepay.GooglePayResultType
import com.google.android.gms.wallet.PaymentData
import org.json.JSONObject
import kotlin.coroutines.resume
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the module graph (top-up, bill pay, profile, settings, web pages); opened with the "deeplink" extra, whose destination
 * replaces the placeholder start. The Google Pay sheet's result comes back here and resumes the waiting payment.
 */
@AndroidEntryPoint
class ModulesActivity : Hilt_ModulesActivity() {

    lateinit var redirectDeepLinkHelper: RedirectDeepLinkHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modules)
        if (savedInstanceState == null) {
            intent.getStringExtra("deeplink")?.let { deepLink ->
                val navController = (supportFragmentManager.findFragmentById(R.id.navigation_modules_host) as NavHostFragment).navController
                navController.navigate(
                    NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build(),
                    NavOptions.Builder().setPopUpTo(navController.graph.startDestinationId, true).build()
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            GooglePayHelper.paymentContinuation?.resume(
                when (resultCode) {
                    Activity.RESULT_OK -> GooglePayResult(
                        GooglePayResultType.SUCCESS,
                        data?.let { PaymentData.getFromIntent(it) }?.let {
                            JSONObject(it.toJson()).getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")
                        }
                    )
                    Activity.RESULT_CANCELED -> GooglePayResult(GooglePayResultType.CANCELLED)
                    else -> GooglePayResult(GooglePayResultType.FAILURE)
                }
            )
        }
    }

    private companion object {
        const val GOOGLE_PAY_REQUEST_CODE = 991
    }
}
