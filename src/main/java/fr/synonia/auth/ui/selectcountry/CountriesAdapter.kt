/*
 * Lists countries in a RecyclerView and filters them by typed text. setFilterableCountries sorts
 * and stores the full list, and the filter builds a matching sublist that replaces the visible
 * one. After each change the first-letter index is rebuilt, so each row is bound with a flag that
 * is true only for the first visible country of its letter.
 */
package fr.synonia.auth.ui.selectcountry

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.ui.selectcountry.viewholder.CountryViewHolder
import java.util.regex.Pattern

class CountriesAdapter(private val onItemClickListener: OnItemClick) : RecyclerView.Adapter<CountryViewHolder>(), Filterable {
    private var allCountries: ArrayList<String> = arrayListOf()
    private var visibleCountries: ArrayList<String> = arrayListOf()
    /**
     * Keyed by the exact first character (case-sensitive), valued with the first country in the
     * indexed list that starts with it.
     */
    private val firstIndexByLetter = HashMap<Char, String>()

    init {
        indexCountries(allCountries)
    }

    private fun indexCountries(list: ArrayList<String>) {
        firstIndexByLetter.clear()
        for (country in list) {
            // Lists arrive sorted and filtering keeps order, so the first hit is alphabetical: for
            // Belgium, Brazil, Canada, B maps to Belgium and C to Canada.
            val firstChar = country[0]
            if (firstIndexByLetter[firstChar] == null) firstIndexByLetter[firstChar] = country
        }
    }

    private fun getItem(position: Int) =
        if (itemCount > 0 && position < itemCount)
            visibleCountries[position]
        else null

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                val countriesCount = allCountries.size
                val filteredCountries = ArrayList<String>(countriesCount)
                // A null constraint leaves the result empty, so no country is shown.
                constraint?.let {
                    val query = it.toString()
                    for (i in 0 until countriesCount) {
                        val country = allCountries[i]
                        // Pattern.quote makes the query literal, so '.' or '(' match themselves;
                        // with CASE_INSENSITIVE and find(), "fra" matches "France", and an empty
                        // query matches every country.
                        val p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                        val m = p.matcher(country)
                        if (m.find()) filteredCountries.add(country)
                    }
                }

                filterResults.values = filteredCountries
                filterResults.count = filteredCountries.size

                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                @Suppress("UNCHECKED_CAST")
                visibleCountries = results.values as ArrayList<String>
                // Rebuilt from the filtered list so the flag marks the first match per letter:
                // filtering "an" on Belgium, Canada, France flags Canada and France.
                indexCountries(visibleCountries)
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return visibleCountries.size
    }

    fun setFilterableCountries(filterableCountries: ArrayList<String>) {
        allCountries = filterableCountries
        // Sorts the caller's list in place and keeps it by reference, so the full and visible
        // lists are one object until a filter publishes a new one.
        filterableCountries.sort()
        visibleCountries = allCountries
        indexCountries(filterableCountries)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country: String = getItem(position)!!
        holder.bind(
            country,
            firstIndexByLetter[country[0]] == country,
            onItemClickListener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(parent)
    }

    interface OnItemClick {
        fun onItemClick(country: String?)
    }
}
