package com.midatia.international.feature.topup.auto_pay

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect

class AutoPayEffect {
    /**
     * Error effects, such as [Generic] carrying a string resource.
     */
    sealed class Error : Effect() {
        data class Generic(@StringRes val errorRes: Int) : Error()
    }
}
