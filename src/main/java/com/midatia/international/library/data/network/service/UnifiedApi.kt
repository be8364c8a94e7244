/*
 * Gathers every service interface into one type, so one implementation serves all six interfaces'
 * calls.
 */
package com.midatia.international.library.data.network.service

interface UnifiedApi : TopUpApi, CardOnFileApi, BillPayApi, UserApi, CountriesApi, TransactionApi
