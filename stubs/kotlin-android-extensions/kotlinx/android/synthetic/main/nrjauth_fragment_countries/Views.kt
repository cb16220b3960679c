// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout nrjauth_fragment_countries the app reads, looked up by id on the Fragment.
package kotlinx.android.synthetic.main.nrjauth_fragment_countries

import androidx.fragment.app.Fragment
import fr.synonia.auth.R

val Fragment.rvCountries: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvCountries)!!

val Fragment.svCountries: androidx.appcompat.widget.SearchView
    get() = requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.svCountries)!!

val Fragment.txtCountriesTitle: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.txtCountriesTitle)!!
