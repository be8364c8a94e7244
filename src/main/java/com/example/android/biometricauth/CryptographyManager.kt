package com.example.android.biometricauth

/**
 * Manages the secret keys that protect data behind a biometric prompt.
 */
interface CryptographyManager {

    /**
     * Deletes the key stored under [keyName], so the data it encrypted can no longer be read.
     */
    fun invalidateSecretKey(keyName: String)
}
