/*
 * Bundles a continuation that awaits a nullable social account user, the Facebook access token and
 * a Ref.BooleanRef flag. Because the flag is a shared reference, every holder of that Ref sees the
 * same value.
 */
package com.midatia.international.library.data.extension

import com.facebook.AccessToken
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class AwaitProfileCallback(
    stateReturned: Ref.BooleanRef,
    continuation: CancellableContinuation<SocialAccountUser?>,
    accessToken: AccessToken
) {
    val continuation = continuation
    val accessToken= accessToken
    val stateReturned = stateReturned
}
