/*
 * Displays one country name in a list row, with its first letter as a section header only when the
 * caller marks the row as first of its group. Taps on the row pass the country string to the
 * adapter's click callback.
 */
package fr.synonia.auth.ui.selectcountry.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.ui.selectcountry.CountriesAdapter

class CountryViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.dalnono_viewholder_information_country,
        parent,
        false
    )
), AuthKoinComponent {

    companion object {

        private fun onItemClicked(
            onItemClick: CountriesAdapter.OnItemClick,
            country: String,
            view: View
        ) {
            onItemClick.onItemClick(country)
        }
    }

    fun bind(country: String, isFirst: Boolean, onItemClick: CountriesAdapter.OnItemClick) {
        if (!TextUtils.isEmpty(country)) {
            itemView.findViewById<TextView>(R.id.txtCountryName).text = country
            // Rows that are not first clear the letter, so a reused row never keeps an earlier
            // header. For example, "France" marked first shows "F".
            if (isFirst) {
                itemView.findViewById<TextView>(R.id.txtCountrySectionLetter).text =
                    country[0].toString()
            } else {
                itemView.findViewById<TextView>(R.id.txtCountrySectionLetter).text = ""
            }
            itemView.setOnClickListener { view -> onItemClicked(onItemClick, country, view) }
        }
    }
}
