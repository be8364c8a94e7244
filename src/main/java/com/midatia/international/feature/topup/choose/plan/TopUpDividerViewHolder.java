package com.midatia.international.feature.topup.choose.plan;

/**
 * Declares no members, so implementers take on no methods.
 */
public interface TopUpDividerViewHolder {
}
