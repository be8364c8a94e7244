// Stand-in for the Swrve SDK's identify callback (com.swrve.sdk.SwrveIdentityResponse), which no
// served Swrve version offers at the API the app uses. Only the members the app calls.
package com.swrve.sdk

/**
 * Told how an identify call ended.
 */
interface SwrveIdentityResponse {

    fun onSuccess(status: String, swrveId: String)

    fun onError(responseCode: Int, errorMessage: String)
}
