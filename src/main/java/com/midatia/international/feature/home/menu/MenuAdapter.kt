/*
 * Renders the home menu as a RecyclerView list, with each row's layout chosen by its MenuItem's
 * viewType: navigation entry, section title, biometrics switch or logout. Updates to the submitted
 * list are diffed with MenuItem.diffUtil. Clicks reach the owner through the constructor
 * callbacks, wrapped in listener objects created on every bind. The biometrics switch gets its
 * state from onToggleBioMetrics at bind time and from the shared LiveData once the row is
 * attached.
 */
package com.midatia.international.feature.home.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.doOnAttach
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

/**
 * onToggleBioMetrics is called with (false, false) on bind, where its result sets the switch. On
 * clicks it is called with (newState, true), and its result is ignored.
 */
class MenuAdapter(
    val onClickItem: (MenuDestination) -> Unit,
    val onToggleBioMetrics: (Boolean, Boolean) -> Boolean,
    private val biometricsEnabledLiveData: LiveData<Boolean>,
    val onClickLogout: () -> Unit
) : ListAdapter<MenuItem, RecyclerView.ViewHolder>(MenuItem.diffUtil) {

    inner class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    inner class TitleViewHolder(val containerView: View
    ): RecyclerView.ViewHolder(containerView)

    inner class BioMetricsToggleViewHolder(
        val containerView: View,
        val isEnabled: LiveData<Boolean>
        ): RecyclerView.ViewHolder(containerView) {
        /**
         * A single observer per holder, so the same instance can be removed before it is observed
         * again on rebind.
         */
        val enabledObserver = Observer<Boolean> { biometricsEnabled ->
            with(containerView) {
                findViewById<Switch>(R.id.bio_metrics_toggle).apply {
                    isChecked = biometricsEnabled
                }
            }
        }
    }

    inner class LogoutHolder(val containerView: View
    ): RecyclerView.ViewHolder(containerView)

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 1, 3 or 4 falls to the else branch and gets a logout row.
        return when(viewType) {
            TYPE_LIST ->
                ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_menu, parent, false)
                )
            TYPE_BIOMETRICS_TOGGLE -> BioMetricsToggleViewHolder(
                LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_menu_biometrics_toggle, parent, false),
                biometricsEnabledLiveData
                )
            TYPE_TITLE -> TitleViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_menu_title, parent, false)
                )
            else ->
                LogoutHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_menu_logout, parent, false)
                )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // The cast expects a ListItem wherever viewType is TYPE_LIST; any other item there
                // throws ClassCastException.
                val item = getItem(position) as MenuItem.ListItem
                holder.containerView.apply {
                    findViewById<MaterialTextView>(R.id.textViewName).text =
                        context.getString(item.titleRes)
                    setOnClickListener(ItemClickListener(this@MenuAdapter, item))
                    findViewById<AppCompatImageView>(R.id.imageViewIcon).setImageResource(item.imageRes)
                }
            }
            is TitleViewHolder -> {
                // This only checks the item type; the text is always the privacy section string,
                // not taken from the item.
                getItem(position) as MenuItem.Title
                holder.containerView.findViewById<TextView>(R.id.title).text = holder.containerView.context.getString(R.string.menu_section_privacy)
            }
            is LogoutHolder -> {
                holder.containerView.setOnClickListener(
                    LogoutClickListener(this@MenuAdapter)
                )
            }
            is BioMetricsToggleViewHolder -> {
                holder.containerView.apply {
                    findViewById<AppCompatImageView>(R.id.imageViewIcon).setImageResource(R.drawable.ic_biometric)
                    findViewById<MaterialTextView>(R.id.biometrics_textViewName).text = context.getString(R.string.menu_item_biometrics)
                }
                // doOnAttach runs at once if the view is already attached, otherwise on its next
                // attach. With no lifecycle owner in the view tree, nothing is observed.
                holder.containerView.doOnAttach {
                    it.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                        holder.isEnabled.removeObserver(holder.enabledObserver)
                        holder.isEnabled.observe(lifecycleOwner, holder.enabledObserver)
                    }
                }

                // This is a click listener, not a checked-change listener, so setting isChecked
                // below does not report a toggle.
                holder.containerView.findViewById<Switch>(R.id.bio_metrics_toggle).setOnClickListener(com.midatia.international.feature.home.menu.BioMetricsToggleClickListener(this@MenuAdapter, holder))
                holder.containerView.findViewById<Switch>(R.id.bio_metrics_toggle).isChecked = onToggleBioMetrics(false, false)
            }
        }
    }

    companion object {
        /**
         * These values must match what each MenuItem reports as viewType, which getItemViewType
         * returns unchanged.
         */
        const val TYPE_LIST = 1
        const val TYPE_BIOMETRICS_TOGGLE = 3
        const val TYPE_TITLE = 4
    }

    private class ItemClickListener(
        private val menuAdapter: MenuAdapter,
        private val item: MenuItem.ListItem
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            menuAdapter.onClickItem(item.destination)
        }
    }

    private class LogoutClickListener(
        private val menuAdapter: MenuAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            menuAdapter.onClickLogout()
        }
    }

    private class BioMetricsToggleClickListener(
        private val menuAdapter: MenuAdapter,
        private val holder: BioMetricsToggleViewHolder
    ) : View.OnClickListener {
        /**
         * By the time onClick runs, the Switch has already toggled itself, so isChecked is the new
         * state.
         */
        override fun onClick(v: View) {
            menuAdapter.onToggleBioMetrics(holder.containerView.findViewById<Switch>(R.id.bio_metrics_toggle).isChecked, true)
        }
    }

}
