// Stand-in for Facebook's Graph API client com.facebook.GraphRequest: only the members the app calls. The "me" request answers
// as the signed-in test account would: its e-mail is the setting stub.social.email (default social.user@example.com), the same
// setting the backend stand-in reads; the token must be the one the login stand-in handed out (setting stub.social.token).
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * A request to the Graph API; only the "me" request exists here, answered on the main thread.
 */
class GraphRequest private constructor(
    private val accessToken: AccessToken?,
    private val callback: GraphJSONObjectCallback?
) {

    var parameters: Bundle = Bundle()

    fun executeAsync(): GraphRequestAsyncTask {
        val task = GraphRequestAsyncTask()
        Handler(Looper.getMainLooper()).post {
            if (task.isCancelled) return@post
            val signedIn = accessToken?.token == System.getProperty("stub.social.token", "social-test-token")
            val fields = parameters.getString("fields").orEmpty().split(",").map { it.substringBefore(".") }
            val me = if (!signedIn) null else JSONObject().apply {
                put("id", "1000000000000001")
                if ("email" in fields) put("email", System.getProperty("stub.social.email", "social.user@example.com"))
            }
            callback?.onCompleted(me, GraphResponse(me))
        }
        return task
    }

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?): GraphRequest =
            GraphRequest(accessToken, callback)
    }
}
