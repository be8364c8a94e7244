// Stand-in for Facebook Login's com.facebook.login.LoginResult: only the members the app calls.
package com.facebook.login

import com.facebook.AccessToken

/**
 * The result of a successful Facebook login.
 */
class LoginResult(val accessToken: AccessToken)
