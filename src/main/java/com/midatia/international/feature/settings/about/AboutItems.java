/*
 * Keeps a fixed, static list of five entries, each pairing a string resource id for a label with a
 * string resource id for a URL, for code that needs both.
 */
package com.midatia.international.feature.settings.about;

import com.digicelgroup.topup.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AboutItems {
    public static final AboutItems INSTANCE = null;

    /**
     * The list is built once when the class loads and keeps the written order, so anything that
     * iterates it sees the labels and URLs in this sequence.
     */
    public static final List<AboutItem> items = CollectionsKt.listOf(new AboutItem[]{
            new AboutItem(R.string.label_midatia_international_app_terms,
                    R.string.url_midatia_international_app_terms),
            new AboutItem(R.string.label_top_up_terms_and_condition,
                    R.string.url_top_up_terms_and_condition),
            new AboutItem(R.string.label_bill_pay_terms_and_condition,
                    R.string.url_bill_pay_terms_and_condition),
            new AboutItem(R.string.label_digital_cards_terms_and_conditions,
                    R.string.url_digital_cards_terms_and_conditions),
            new AboutItem(R.string.label_send_money_terms_and_conditions,
                    R.string.url_send_money_terms_and_conditions)
    });
}
