// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout listitem_listening the app reads, looked up by id on the View.
package kotlinx.android.synthetic.main.listitem_listening.view

import android.view.View
import fr.synonia.nrj.R

val View.listeningArtistTextView: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.listeningArtistTextView)!!

val View.listeningMusicImageView: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.listeningMusicImageView)!!

val View.listeningTitleTextView: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.listeningTitleTextView)!!
