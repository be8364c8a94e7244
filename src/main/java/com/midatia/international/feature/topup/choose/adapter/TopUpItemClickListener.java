/*
 * Contract for reporting which top-up item was selected.
 */
package com.midatia.international.feature.topup.choose.adapter;

import com.midatia.international.library.data.model.TopUpItem;

public interface TopUpItemClickListener {
    void onItemSelected(TopUpItem item);
}
