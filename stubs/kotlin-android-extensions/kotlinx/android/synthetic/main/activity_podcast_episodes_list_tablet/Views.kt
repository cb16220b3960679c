// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout activity_podcast_episodes_list_tablet the app reads, looked up by id on the Activity.
package kotlinx.android.synthetic.main.activity_podcast_episodes_list_tablet

import android.app.Activity
import fr.synonia.nrj.R

val Activity.arrow: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.arrow)!!

val Activity.banner: android.widget.FrameLayout
    get() = findViewById<android.widget.FrameLayout>(R.id.banner)!!

val Activity.datePickerLinearLayout: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.datePickerLinearLayout)!!

val Activity.date_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.date_title)!!

val Activity.miniPlayer: fr.synonia.nrj.ui.views.MiniPlayerView
    get() = findViewById<fr.synonia.nrj.ui.views.MiniPlayerView>(R.id.miniPlayer)!!

val Activity.rootView: android.view.ViewGroup
    get() = findViewById<android.view.ViewGroup>(R.id.rootView)!!

val Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
