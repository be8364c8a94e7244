/*
 * Supplies rows for an AdapterView over a fixed list of top-up countries, each showing the
 * country's display name and its flag. getView reuses a recycled row when one is passed in,
 * otherwise inflates list_item_top_country. It then fills in the name and starts an asynchronous
 * Coil load of the flag image.
 */
package com.midatia.international.library.ui_components.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import coil.Coil
import coil.request.ImageRequest
import com.midatia.international.library.data.model.TopUpCountry
import com.digicelgroup.topup.R

class CountryAdapter(
    val countries: List<TopUpCountry>
) : BaseAdapter() {

    override fun getCount(): Int {
        return countries.size
    }

    /**
     * Returns Any, as BaseAdapter requires, so getView has to cast the result back to
     * TopUpCountry.
     */
    override fun getItem(position: Int): Any {
        return countries[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        // Inflates with attachToRoot false because the AdapterView adds the row to itself.
        val rowView: View = view ?: LayoutInflater.from(parent?.context).inflate(R.layout.list_item_top_country, parent, false)

        // Use ViewHolder pattern
        val viewHolder =
            if (view?.tag is ViewHolder) view.tag as ViewHolder else ViewHolder(rowView)
        if (view?.tag !is ViewHolder) {
            view?.tag = viewHolder
        }

        val country = getItem(position) as TopUpCountry
        viewHolder.containerView.findViewById<AppCompatTextView>(R.id.textViewCountry).text =
            country.displayName

        val imageView = viewHolder.containerView.findViewById<AppCompatImageView>(R.id.imageCountry)
        val flagImageUrl = country.flagIconUrl
        val imageLoader = Coil.imageLoader(imageView.context)
        // The globe drawable shows while the flag loads and stays if the URL is missing or the
        // load fails, so a recycled row does not keep showing the previous country's flag.
        val imageRequest = ImageRequest.Builder(imageView.context)
            .data(flagImageUrl)
            .target(imageView)
            .error(R.drawable.ic_globe)
            .placeholder(R.drawable.ic_globe)
            .build()

        imageLoader.enqueue(imageRequest)

        return rowView
    }

    class ViewHolder(val containerView: View)
}
