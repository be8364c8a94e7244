/*
 * A function object that cancels the given Graph request task, with interruption allowed, whenever
 * it is invoked with any throwable.
 */
package com.midatia.international.library.data.extension

import com.facebook.GraphRequestAsyncTask

class AwaitProfileErrorHandler(
        private val request: GraphRequestAsyncTask
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        request.cancel(true)
    }
}
