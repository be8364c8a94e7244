// Stand-in for the Swrve SDK's instance interface (com.swrve.sdk.ISwrve): only what the app calls.
package com.swrve.sdk

interface ISwrve {
    fun setRegistrationId(registrationId: String)
}
