package com.example.android.biometricauth

/**
 * Data encrypted with a cipher, together with the initialization vector needed to decrypt it.
 */
data class EncryptedData(val ciphertext: ByteArray, val initializationVector: ByteArray)
