package com.midatia.international.library.core.util;

public enum BundleKeys {
    CARD_ITEM,
    NEW_CARD,
    SAVE_CARD,
    CVV,
    TOP_UP_PAYMENT,
    TRANSACTION;

    @Override
    public String toString() {
        // No separator is added, so CVV gives "com.midatia.international.library.coreCVV".
        return "com.midatia.international.library.core"+name();
    }
}
