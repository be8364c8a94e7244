/*
 * View holder contract that draws one top-up item with its selected and enabled states.
 */
package com.midatia.international.feature.topup.choose.adapter;

import com.midatia.international.library.data.model.TopUpItem;
import kotlinx.android.extensions.LayoutContainer;

public interface TopUpProductViewHolder extends LayoutContainer {
    void bind(TopUpItem item, boolean selected, boolean enabled);
}
