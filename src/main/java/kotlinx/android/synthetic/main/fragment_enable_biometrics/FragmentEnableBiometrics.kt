/*
 * Fragment properties for the biometrics-enable layout, all typed as plain View; each read repeats
 * the lookup in requireView(), which throws while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_enable_biometrics

import android.view.View
import androidx.fragment.app.Fragment
import com.midatia.international.R

/**
 * View properties of layout fragment_enable_biometrics, as the Android Extensions plugin made them.
 */
val Fragment.ctaBiometricClose: View
    get() = requireView().findViewById(R.id.ctaBiometricClose)

val Fragment.loadingBiometric: View
    get() = requireView().findViewById(R.id.loadingBiometric)

val Fragment.ctaBiometricEnable: View
    get() = requireView().findViewById(R.id.ctaBiometricEnable)

val Fragment.ctaBiometricNotNow: View
    get() = requireView().findViewById(R.id.ctaBiometricNotNow)
