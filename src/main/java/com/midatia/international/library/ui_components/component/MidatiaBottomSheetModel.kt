/*
 * Describes a bottom sheet by resource IDs; a null body or button text leaves that part out.
 */
package com.midatia.international.library.ui_components.component

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

data class MidatiaBottomSheetModel(
    @StringRes
    val title: Int,

    @LayoutRes
    val bodyRes: Int? = null,

    @StringRes
    val positiveButtonText: Int? = null,

    @StringRes
    val negativeButtonText: Int? = null,
)
