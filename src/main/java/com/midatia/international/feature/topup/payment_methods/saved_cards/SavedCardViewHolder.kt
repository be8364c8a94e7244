/*
 * Wraps a RecyclerView item view and exposes it as containerView, so LayoutContainer synthetic
 * accessors can look up its child views.
 */
package com.midatia.international.feature.topup.payment_methods.saved_cards

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class SavedCardViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer
