/*
 * Holds a section header row; LayoutContainer lets synthetic view properties find views inside
 * containerView.
 */
package com.midatia.international.feature.topup.payment_methods.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class SectionDividerHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer
