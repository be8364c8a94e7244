/*
 * Pairs a list of BillPayCountry with a Long update time.
 */
package com.midatia.international.library.data.model.bill_pay

class BillPayCountriesCache(val updateTime: Long, val countries: List<BillPayCountry>) {
}
