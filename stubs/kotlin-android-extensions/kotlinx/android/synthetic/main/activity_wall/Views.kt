// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout activity_wall the app reads, looked up by id on the Activity.
package kotlinx.android.synthetic.main.activity_wall

import android.app.Activity
import fr.synonia.nrj.R

val Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!

val Activity.wallRootView: android.view.View
    get() = findViewById<android.view.View>(R.id.wallRootView)!!
