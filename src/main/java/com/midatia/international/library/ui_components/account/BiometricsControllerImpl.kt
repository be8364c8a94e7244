/*
 * Stores an account password behind a strong biometric prompt and reads it back later, using an
 * AES/GCM cipher that the prompt unlocks. Both public entry points pair a cipher source with a
 * handler for the authenticated cipher, then send them down the shared
 * createPromptForBiometricAuthentication path. That path checks that biometrics are available,
 * builds the cipher on the caller's background executor, shows the prompt on the main thread, and
 * passes the cipher from the result to the handler. Saving writes the ciphertext, IV, username and
 * enabled flag to userPreferences, and reading decodes those values back. onError receives a
 * BiometricManager status, a prompt error code, or null when no usable cipher could be made.
 */
package com.midatia.international.library.ui_components.account

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.midatia.international.library.data.account.CryptographyManagerImpl
import com.midatia.international.library.data.preferences.UserPreferences
import com.digicelgroup.topup.R
import com.example.android.biometricauth.CryptographyManager
import com.example.android.biometricauth.EncryptedData
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Keeps no state between calls: every saved value lives in userPreferences, so a read only finds a
 * ciphertext and IV after a save has finished.
 */
class BiometricsControllerImpl(
    private val cryptographyManager: CryptographyManager,
    private val userPreferences: UserPreferences
) : BiometricsController {


    /**
     * On the encrypt path the IV is chosen when EncryptionCipherProvider initializes the cipher,
     * before the prompt appears. PasswordEncryptor stores that IV next to the ciphertext once the
     * user has authenticated.
     */
    override fun createPromptAndSaveAccountCredentials(
        fragment: Fragment,
        username: String,
        password: String,
        onSuccess: () -> Unit,
        onError: (Int?) -> Unit,
        backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    ) {
        val context = fragment.requireContext()
        val promptInfo = createPromptInfo(context, null)
        val encryptionCipherProvider = EncryptionCipherProvider()
        val passwordEncryptor = PasswordEncryptor(
            password,
            username,
            backgroundThreadExecutor,
            onSuccess
        )

        createPromptForBiometricAuthentication(
            fragment,
            promptInfo,
            encryptionCipherProvider,
            passwordEncryptor,
            onError,
            backgroundThreadExecutor
        )
    }


    /**
     * On the decrypt path PasswordCipherProvider sets up the cipher with the stored IV before the
     * prompt appears. The ciphertext itself is read only after authentication, in
     * DecryptedPasswordCallback.
     */
    override fun createPromptAndGetAccountCredentials(
        fragment: Fragment,
        onSuccess: (String, String) -> Unit,
        onError: (Int?) -> Unit,
        backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    ) {

        val context = fragment.requireContext()
        val promptInfo = createPromptInfo(context, null)
        val passwordCipherProvider = PasswordCipherProvider()
        val decryptedPasswordCallback = DecryptedPasswordCallback(backgroundThreadExecutor, onSuccess)

        createPromptForBiometricAuthentication(
            fragment,
            promptInfo,
            passwordCipherProvider,
            decryptedPasswordCallback,
            onError,
            backgroundThreadExecutor
        )
    }

    /**
     * Failures come out in three forms. A non-success canAuthenticate status, for example when no
     * strong biometric is enrolled, goes straight to onError and the key is never touched. A
     * cipher source that throws KeyPermanentlyInvalidatedException leads to onError(null). Prompt
     * failures arrive as their error codes.
     */
    fun createPromptForBiometricAuthentication(
        fragment: Fragment,
        info: BiometricPrompt.PromptInfo,
        getCipherPasswordForAuthentication: suspend () -> Cipher,
        onSuccess: (Cipher) -> Unit,
        onError: (Int?) -> Unit,
        backgroundThreadExecutor: (suspend () -> Unit) -> Unit
    ) {
        val context = fragment.requireContext()
        val canAuthenticate = BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        // This check runs on the calling thread, so an unavailable sensor is reported before any
        // background work starts.
        if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
            onError(canAuthenticate)
        } else {
            backgroundThreadExecutor {
                val cipher = try {
                    getCipherPasswordForAuthentication()
                } catch (e: KeyPermanentlyInvalidatedException) {
                    null
                }
                // Switching to the main thread keeps onError on the same thread that the prompt
                // callbacks use.
                if (cipher == null) withContext(Dispatchers.Main) { onError(null) }
                else createPromptForBiometricAuthentication(
                    fragment,
                    info,
                    cipher,
                    onSuccess,
                    onError,
                )
            }
        }
    }

    /**
     * Takes a cipher that is already initialized and runs on Dispatchers.Main, so the prompt is
     * both built and shown on the main thread.
     */
    private suspend fun createPromptForBiometricAuthentication(
        fragment: Fragment,
        info: BiometricPrompt.PromptInfo,
        cipher: Cipher,
        onSuccess: (Cipher) -> Unit,
        onError: (Int?) -> Unit,
    ) {
        withContext(Dispatchers.Main) {
            val biometricPrompt = createBiometricPrompt(fragment, { result ->
                val resultCipher = result.cryptoObject?.cipher
                // A success result with no cipher is handled as an error. The handlers only ever
                // receive the cipher returned by the prompt, never the one passed in.
                if (resultCipher != null) onSuccess(resultCipher)
                else {

                    Timber.tag("BiometricsControllerImpl").e(
                        "Could not get cipher from crypto object after successful biometric authentication with result: $result."
                    )
                    onError(null)
                }
            }, onError)
            biometricPrompt.authenticate(info, BiometricPrompt.CryptoObject(cipher))
        }
    }

    private fun createBiometricPrompt(
        fragment: Fragment,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onError: (Int?) -> Unit
    ): BiometricPrompt {
        // Callbacks run on the main executor. Because onAuthenticationFailed is not overridden, a
        // rejected fingerprint leaves the prompt open, and only final errors such as the negative
        // button or a cancel reach onError.
        val executor = ContextCompat.getMainExecutor(fragment.requireContext())
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onError(errorCode)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess(result)
            }
        }
        return BiometricPrompt(fragment, executor, callback)
    }

    /**
     * Both callers pass a null subtitle. The negative button text is required because this prompt
     * does not allow device credentials.
     */
    fun createPromptInfo(context: Context, subtitle: String?): BiometricPrompt.PromptInfo {
        val title = context.getString(R.string.label_app_name)
        val description = context.getString(R.string.biometrics_prompt_description)
        val negative = context.getString(R.string.biometrics_prompt_cancel)

        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButtonText(negative)
            .build()
    }

    /**
     * Serves as the success handler on the save path. The ciphertext and IV are written before
     * enabledBiometrics and username, and only then does onSuccess run on the main thread. Each
     * save overwrites the values stored before it.
     */
    private inner class PasswordEncryptor(
        private val password: String,
        private val username: String,
        private val backgroundThreadExecutor: (suspend () -> Unit) -> Unit,
        private val onSuccess: () -> Unit
    ) : (Cipher) -> Unit {
        override fun invoke(cipher: Cipher) {
            backgroundThreadExecutor {
                // Encodes as UTF-8, which matches the decoding in DecryptedPasswordCallback.
                val ciphertext = cipher.doFinal(password.toByteArray(Charset.forName("UTF-8")))
                val passwordCipher = EncryptedData(ciphertext, cipher.iv)
                // Base64.DEFAULT is also used for decoding on the read path, so the stored text
                // round-trips.
                val encryptedData = Base64.encodeToString(passwordCipher.ciphertext, Base64.DEFAULT)
                userPreferences.encryptedPassword = encryptedData
                val initializationVector =
                    Base64.encodeToString(passwordCipher.initializationVector, Base64.DEFAULT)
                userPreferences.passwordInitializationVector = initializationVector
                userPreferences.enabledBiometrics = true
                userPreferences.username = username

                withContext(Dispatchers.Main) { onSuccess() }
            }
        }
    }

    /**
     * Uses the same "PASSWORD" key alias as PasswordCipherProvider, so a later decrypt uses this
     * key. Any failure, including a failed second init, is wrapped in RuntimeException, which
     * means the invalidation case is handled here and not at the caller's catch.
     */
    private inner class EncryptionCipherProvider : suspend () -> Cipher {
        override suspend fun invoke(): Cipher {
            val cryptographyManagerImpl = cryptographyManager as CryptographyManagerImpl
            return try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val secretKey = cryptographyManagerImpl.getOrCreateSecretKey("PASSWORD")
                try {
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                } catch (e: KeyPermanentlyInvalidatedException) {
                    // An invalidated key is replaced with a new one before the cipher is returned
                    cryptographyManagerImpl.invalidateSecretKey("PASSWORD")
                    cipher.init(Cipher.ENCRYPT_MODE, cryptographyManagerImpl.getOrCreateSecretKey("PASSWORD"))
                }
                cipher
            } catch (e: Exception) {
                throw RuntimeException("Failed to init Cipher", e)
            }
        }

    }

    /**
     * Reads the IV straight from prefs. GCMParameterSpec(128, iv) means a 128-bit authentication
     * tag, and the IV must be the one saved at encryption.
     */
    private inner class PasswordCipherProvider : suspend () -> Cipher {
        override suspend fun invoke(): Cipher {
            val storedInitializationVector =
                userPreferences.prefs.getString("PASSWORD_INITIALIZATIONVECTOR", "")
            val initializationVector =
                Base64.decode(storedInitializationVector ?: "", Base64.DEFAULT)
            val cryptographyManagerImpl = cryptographyManager as CryptographyManagerImpl
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val secretKey = cryptographyManagerImpl.getOrCreateSecretKey("PASSWORD")
            try {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
            } catch (e: KeyPermanentlyInvalidatedException) {
                // The stored password can only be decrypted with the invalidated key, so the key
                // is dropped and biometric sign-in is off until it is enabled again.
                cryptographyManagerImpl.invalidateSecretKey("PASSWORD")
                userPreferences.enabledBiometrics = false
                // Rethrowing this exception makes the shared prompt path report onError(null)
                // instead of showing the prompt.
                throw e
            }
            return cipher
        }

    }

    /**
     * Serves as the success handler on the read path. In GCM mode doFinal checks the tag, so a
     * wrong key or IV throws an exception instead of returning garbled text.
     */
    private inner class DecryptedPasswordCallback(
        private val backgroundThreadExecutor: (suspend () -> Unit) -> Unit,
        private val onSuccess: (String, String) -> Unit
    ) : (Cipher) -> Unit {
        override fun invoke(cipher: Cipher) {
            backgroundThreadExecutor {
                val encryptedPassword = userPreferences.prefs.getString("ENCRYPTED_PASSWORD", "") ?: ""
                val encryptedData = Base64.decode(encryptedPassword, Base64.DEFAULT)
                val passwordData = cipher.doFinal(encryptedData)
                val password = String(passwordData, Charset.forName("UTF-8"))
                // The username comes from preferences, where PasswordEncryptor stored it at save
                // time rather than encrypting it.
                val username = userPreferences.username
                withContext(Dispatchers.Main) {
                    onSuccess(username, password)
                }
            }
        }
    }
}
