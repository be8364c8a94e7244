package com.midatia.international.feature.topup.choose;

/**
 * Declares no members, so implementers take on no methods.
 */
public interface TopUpCallback {
}
