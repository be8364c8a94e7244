/*
 * Base bottom sheet for the intro screens that signs a user in with Google or Facebook and hands
 * the email, picture URL, token and provider to the subclass through onLoginWithSocialAccount. On
 * the Google path, loginWithGoogle starts the client's sign-in intent, and the registered result
 * callback reads the account and fetches a token on the IO dispatcher. On the Facebook path, the
 * Facebook login manager asks for the email permission, awaits the result through callbackManager
 * and then loads the profile. Both onAttach overloads build a Hilt context wrapper once and call
 * inject. googleSignInClient and callbackManager must be set before either login method runs.
 * Failures are logged and shown as an error alert on the main thread.
 */
package com.midatia.international.feature.intro.account

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import com.midatia.international.feature.intro.IntroBottomSheetDialogFragment
import com.midatia.international.feature.user.awaitLogin
import com.midatia.international.feature.user.awaitProfile
import com.midatia.international.library.data.extension.FbLoginState
import com.midatia.international.library.data.extension.SocialAccountUser
import com.midatia.international.library.data.model.auth.AuthProviderKey
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

abstract class AuthenticationDialogFragment(@LayoutRes layoutRes: Int) :
    IntroBottomSheetDialogFragment(layoutRes) {

    /**
     * The Google path calls this from an IO-dispatcher coroutine, so implementations cannot assume
     * they run on the main thread.
     */
    abstract fun onLoginWithSocialAccount(user: SocialAccountUser)

    lateinit var googleSignInClient: GoogleSignInClient

    lateinit var callbackManager: CallbackManager
    /**
     * Built once from the host context, then returned by getContext in place of the plain context.
     */
    private var componentContext: ContextWrapper? = null
    /**
     * Read from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper even after the host context is gone.
     */
    private var disableGetContextFix = false

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires. A cancelled result or missing data only logs a warning.
     */
    private val googleSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { data ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val signInAccount = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException::class.java)
                    // A null account ends the flow silently, with neither the callback nor an
                    // alert.
                    if (signInAccount != null) {
                        val email = signInAccount.email
                        val photoUrl = signInAccount.photoUrl?.toString().orEmpty()
                        // getToken blocks while it talks to Google services, which is why this
                        // coroutine runs on the IO dispatcher.
                        val token = GoogleAuthUtil.getToken(requireContext(), signInAccount.account!!, OAUTH_GOOGLE)

                        if (email != null) {
                            onLoginWithSocialAccount(
                                SocialAccountUser(email, photoUrl, token, AuthProviderKey.Google)
                            )
                        } else {
                            Timber.e("Email or token was null")
                            // Alerts touch the UI, so they switch from the IO dispatcher to the
                            // main one.
                            withContext(Dispatchers.Main) {
                                showAlertError(R.string.label_something_went_wrong)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e,"Google login failed")
                    withContext(Dispatchers.Main) {
                        showAlertError(R.string.label_something_went_wrong)
                    }
                }
            }
        } ?: Timber.w("Google sign in intent was null")
    }

    abstract override fun inject()

    /**
     * Login with facebook read email
     * When login is success, notify [onLoginWithSocialAccount]
     */
    fun loginWithFacebook() {
        // Tied to the view lifecycle, so it is cancelled when the view is destroyed; it must be
        // called only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Login starts before awaitLogin, which suspends until callbackManager delivers
                // the outcome.
                val result = LoginManager.getInstance().apply {
                    logInWithReadPermissions(requireActivity(), setOf("email"))
                }.awaitLogin(callbackManager)

                // A Success whose profile comes back null, and any state other than Success or
                // Error, end without a callback or an alert.
                when (result) {
                    is FbLoginState.Success -> awaitProfile(result.result.accessToken)?.let { profile ->
                        // The Graph "me" answer carries the e-mail and the large picture asked for.
                        SocialAccountUser(
                            profile.getString("email"),
                            profile.optJSONObject("picture")?.optJSONObject("data")?.optString("url"),
                            result.result.accessToken.token,
                            AuthProviderKey.Facebook
                        )
                    }?.let { onLoginWithSocialAccount(it) }
                    is FbLoginState.Error -> {
                        withContext(Dispatchers.Main) {
                            showAlertError(R.string.label_something_went_wrong)
                        }
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                Timber.e(e, "Facebook login failed")
                withContext(Dispatchers.Main) {
                    showAlertError(R.string.label_something_went_wrong)
                }
            }
        }
    }

    /**
     *  Redirect user to google+ login.
     */
    fun loginWithGoogle() = googleSignInResult.launch(googleSignInClient.signInIntent)

    /**
     * Throws IllegalStateException if the fragment is reattached to a different activity, because
     * the wrapper is only ever built for the first one.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrappedActivity = componentContext
        Preconditions.checkState(
            wrappedActivity == null ||
                    FragmentComponentManager.findActivity(wrappedActivity) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initializeOwnComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this fragment get the component wrapper as their context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    /**
     * Returns null only when there is no host context and the fix is not disabled; otherwise it
     * builds the wrapper lazily and returns it.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !disableGetContextFix) null else {
            initializeOwnComponentContext()
            componentContext
        }

    /**
     * The null check keeps the first wrapper, so later attaches and getContext calls reuse it.
     */
    private fun initializeOwnComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * In androidx, super.onAttach(context) also calls onAttach(Activity) when the host is an
     * activity, so inject can run twice per attach and must tolerate repeat calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeOwnComponentContext()
        inject()
    }

    companion object {
        /**
         * The oauth2 prefix and the space-separated scopes form the scope argument that
         * GoogleAuthUtil.getToken expects.
         */
        private const val OAUTH_GOOGLE =
            "oauth2:https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.profile"
    }
}
