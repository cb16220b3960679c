// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout podcast_menu_dates_item the app reads, looked up by id on the View.
package kotlinx.android.synthetic.main.podcast_menu_dates_item.view

import android.view.View
import fr.synonia.nrj.R

val View.week_name: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.week_name)!!
