/*
 * Shows a dialog listing countries with a search box. onViewCreated creates the adapter, loads the
 * list and wires the search view, so each text change filters the adapter. A tap on a country puts
 * it in a bundle under COUNTRY_KEY, sends it as the COUNTRY_FRAGMENT_RESULT fragment result and
 * closes the dialog. onResume sizes the dialog window from the screen size.
 */
package fr.synonia.auth.ui.selectcountry

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import fr.synonia.auth.R
import fr.synonia.auth.extention.toPx
import fr.synonia.auth.utils.CountryUtil
import kotlinx.android.synthetic.main.nrjauth_fragment_countries.*

class CountryFragment : DialogFragment(), CountriesAdapter.OnItemClick {
    // Set in onViewCreated; loadCountries and the search listeners use it, so they must not run
    // before that.
    private lateinit var countriesAdapter: CountriesAdapter

    private fun loadCountries() {
        countriesAdapter.setFilterableCountries(CountryUtil.getCountries())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dalnono_fragment_countries, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        countriesAdapter = CountriesAdapter(this)
        rvCountries.layoutManager = LinearLayoutManager(context)
        rvCountries.setHasFixedSize(true)
        // The adapter is attached before loadCountries so its data change reaches the list.
        rvCountries.adapter = countriesAdapter
        loadCountries()

        svCountries.setOnCloseListener {
            txtCountriesTitle.visibility = View.VISIBLE
            // Returning false lets the SearchView carry on with its own close handling after the
            // title comes back.
            false
        }
        svCountries.setOnSearchClickListener {
            // The title is hidden while the search field is open and shown again on close.
            txtCountriesTitle.visibility = View.GONE
        }

        svCountries.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true marks the submit as handled; filtering already ran on each text
                // change.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    // Empty or null text becomes "", which matches every country and brings back
                    // the full list.
                    countriesAdapter.filter.filter("")
                } else {
                    countriesAdapter.filter.filter(newText)
                }
                return true
            }
        })


    }

    override fun onItemClick(country: String?) {
        val bundle = Bundle()
        bundle.putString(COUNTRY_KEY, country)
        // A listener registered for COUNTRY_FRAGMENT_RESULT receives this bundle.
        setFragmentResult(COUNTRY_FRAGMENT_RESULT, bundle)
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Null when no dialog is showing; the ?. calls below then do nothing.
        val window: Window? = dialog?.window
        // On a phone 95% of each side: a 1080 x 1920 screen gives a 1026 x 1824 window.
        var width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        var height = (resources.displayMetrics.heightPixels * 0.95).toInt()
        if (resources.getBoolean(R.bool.is_tablet)) {
            width = 480.toPx()
            // On tablets the width is 480.toPx() in both orientations; only the height share
            // changes, 90% in landscape and 60% in portrait, so a 1600 px tall portrait screen
            // gives 960.
            height = (resources.displayMetrics.heightPixels * 0.9).toInt()
            // check for orientation
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = 480.toPx()
                height = (resources.displayMetrics.heightPixels * 0.6).toInt()
            }
        }

        // set the height and width of view
        window?.setLayout(width, height)
        window?.setGravity(Gravity.CENTER)
    }

    companion object {
        /**
         * Result key and bundle key a caller uses to read the chosen country.
         */
        const val COUNTRY_FRAGMENT_RESULT = "COUNTRY_FRAGMENT_RESULT"
        const val COUNTRY_KEY = "COUNTRY"
    }
}
