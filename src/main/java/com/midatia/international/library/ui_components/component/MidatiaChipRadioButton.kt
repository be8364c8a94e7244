/*
 * A radio button styled through the chipRadioButtonView theme attribute passed as its default
 * style.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton

import com.digicelgroup.topup.R

class MidatiaChipRadioButton(context: Context, attrs: AttributeSet?) :
    AppCompatRadioButton(context, attrs, R.attr.chipRadioButtonView) {
    init {
        inflate(context, R.layout.midatia_chip_radio_button, null)
    }
}
