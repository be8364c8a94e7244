/*
 * Wraps a row view as a RecyclerView holder; implementing LayoutContainer lets synthetic view
 * accessors resolve against containerView.
 */
package com.midatia.international.feature.user.transactions

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class TransactionDateViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer
