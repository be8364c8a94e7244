/*
 * Adds no members to LayoutContainer; it serves only as a distinct type.
 */
package com.midatia.international.feature.topup.choose.plan;

import kotlinx.android.extensions.LayoutContainer;

public interface TopUpDividerViewHolder extends LayoutContainer {
}
