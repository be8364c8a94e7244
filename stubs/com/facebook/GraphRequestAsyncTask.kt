// Stand-in for Facebook's com.facebook.GraphRequestAsyncTask: only the members the app calls.
package com.facebook

/**
 * A Graph request on its way; once cancelled, its callback is not called.
 */
class GraphRequestAsyncTask {

    @Volatile
    var isCancelled = false
        private set

    fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        isCancelled = true
        return true
    }
}
