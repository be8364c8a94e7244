package com.midatia.international.library.data.util

/**
 * Verifies the e-mail address on the user's profile.
 */
class EmailVerifier
