/*
 * Opens the country popup on click and highlights the current country's row.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.view.View

import androidx.appcompat.widget.ListPopupWindow

import com.midatia.international.library.data.model.bill_pay.BillPayCountry

class CountryFieldClickListener(
    private val window: ListPopupWindow,
    private val countries: List<BillPayCountry>,
    private val country: BillPayCountry
) : View.OnClickListener {

    override fun onClick(view: View?) {
        window.run {
            show()
            // Called after show() so the popup's list exists; indexOf gives -1 when country is not
            // in countries.
            setSelection(countries.indexOf(country))
        }
    }
}
