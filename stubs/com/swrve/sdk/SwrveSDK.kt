// Stand-in for the Swrve marketing SDK's entry point (com.swrve.sdk.SwrveSDK), which no served
// Swrve version offers at the API the app uses. Only the members the app calls; it sends nothing
// anywhere and records what it is given, so tests can read it.
package com.swrve.sdk

/**
 * Records the events, identities and user properties the app hands to the marketing SDK.
 */
object SwrveSDK {

    /** Each event as (name, payload); the payload is null when only a name was sent. */
    val events: MutableList<Pair<String, Map<String, String>?>> = mutableListOf()

    /** Each user id passed to [identify]. */
    val identities: MutableList<String> = mutableListOf()

    /** Each map of user properties passed to [userUpdate]. */
    val userUpdates: MutableList<Map<String, String?>> = mutableListOf()

    @JvmStatic
    fun event(name: String) {
        events.add(name to null)
    }

    @JvmStatic
    fun event(name: String, payload: Map<String, String>) {
        events.add(name to payload.toMap())
    }

    /**
     * Records the user id and answers at once as a successful identify would, with the user id
     * as the Swrve id.
     */
    @JvmStatic
    fun identify(userId: String, response: SwrveIdentityResponse) {
        identities.add(userId)
        response.onSuccess("ok", userId)
    }

    @JvmStatic
    fun userUpdate(attributes: Map<String, String?>) {
        userUpdates.add(attributes.toMap())
    }

    /** The push registration ids handed to the SDK instance. */
    val registrationIds: MutableList<String> = mutableListOf()

    private val instance = object : ISwrve {
        override fun setRegistrationId(registrationId: String) {
            registrationIds.add(registrationId)
        }
    }

    /** The SDK is created on first use here, so it is always there. */
    @JvmStatic
    fun checkInstanceCreated() = Unit

    @JvmStatic
    fun getInstance(): ISwrve = instance
}
