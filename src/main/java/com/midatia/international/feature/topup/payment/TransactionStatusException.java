package com.midatia.international.feature.topup.payment;

import org.jetbrains.annotations.NotNull;

public final class TransactionStatusException extends TopUpException {
    /**
     * Shared instance; the constructor is public too, so match by type rather than identity.
     */
    @NotNull
    public static final TransactionStatusException INSTANCE = new TransactionStatusException();
    public TransactionStatusException() {
        super(null);
    }
}
