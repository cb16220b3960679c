// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout activity_react the app reads, looked up by id on the Activity.
package kotlinx.android.synthetic.main.activity_react

import android.app.Activity
import fr.synonia.nrj.R

val Activity.miniPlayer: fr.synonia.nrj.ui.views.MiniPlayerView
    get() = findViewById<fr.synonia.nrj.ui.views.MiniPlayerView>(R.id.miniPlayer)!!

val Activity.reactWebView: android.webkit.WebView
    get() = findViewById<android.webkit.WebView>(R.id.reactWebView)!!

val Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
