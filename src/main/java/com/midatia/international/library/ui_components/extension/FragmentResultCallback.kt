/*
 * Passes each fragment result Bundle to runAction and ignores the request key it was delivered
 * under.
 */
package com.midatia.international.library.ui_components.extension

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class FragmentResultCallback(
    val runAction: (bundle: Bundle) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        runAction.invoke(result)
    }
}
