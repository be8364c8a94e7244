// Stand-in for Facebook's com.facebook.GraphResponse: only the members the app calls.
package com.facebook

import org.json.JSONObject

/**
 * The answer of a Graph request.
 */
class GraphResponse(val jsonObject: JSONObject?)
