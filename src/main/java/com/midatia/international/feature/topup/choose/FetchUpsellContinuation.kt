/*
 * Continuation that holds the in-progress state of fetchUpsell and, on each resume, records the
 * incoming result and re-enters fetchUpsell, passing itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpProduct
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchUpsellContinuation(
    private val viewModel: TopUpChoosePlanViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedValue: Any? = null
    var label: Int = 0
    /**
     * Starts as a successful null and is overwritten by each resume's result before fetchUpsell is
     * re-entered.
     */
    var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while keeping the lower bits, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label = label or Integer.MIN_VALUE
        // Resumes the fetchUpsell state machine; its real arguments are restored from this continuation
        val resume = TopUpChoosePlanViewModel::fetchUpsell as
            (TopUpChoosePlanViewModel, TopUpProduct?, Boolean, Continuation<Any?>) -> Any?
        return resume(viewModel, null, false, this)
    }
}
