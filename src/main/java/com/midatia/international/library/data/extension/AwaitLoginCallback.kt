/*
 * Holds a continuation that awaits a Facebook login state, plus a mutable flag, starting false,
 * for whether a state has been returned.
 */
package com.midatia.international.library.data.extension

import kotlinx.coroutines.CancellableContinuation

class AwaitLoginCallback(
    continuation: CancellableContinuation<FbLoginState>
) {
    val continuation = continuation
    var stateReturned: Boolean = false
}
