package com.midatia.international.feature.topup.choose.adapter;

import com.midatia.international.library.data.model.TopUpItem;

/**
 * Each call passes the item with separate selected and enabled flags.
 */
public interface TopUpProductViewHolder {
    void bind(TopUpItem item, boolean selected, boolean enabled);
}
