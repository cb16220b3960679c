// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout listitem_card the app reads, looked up by id on the View.
package kotlinx.android.synthetic.main.listitem_card.view

import android.view.View
import fr.synonia.nrj.R

val View.cardBackground: android.view.View
    get() = findViewById<android.view.View>(R.id.cardBackground)!!

val View.cardPic: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.cardPic)!!

val View.liveState: android.view.View
    get() = findViewById<android.view.View>(R.id.liveState)!!

val View.title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.title)!!
