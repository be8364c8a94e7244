/*
 * Injectable class that holds a TopUpStoreImpl and declares no operations.
 */
package com.midatia.international.feature.topup.auto_pay

import com.midatia.international.library.data.store.TopUpStoreImpl
import javax.inject.Inject

class AutoPayUseCase @Inject constructor(
    val topUpStore: TopUpStoreImpl
) {

}
