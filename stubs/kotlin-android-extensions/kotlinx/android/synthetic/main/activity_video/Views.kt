// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout activity_video the app reads, looked up by id on the Activity.
package kotlinx.android.synthetic.main.activity_video

import android.app.Activity
import fr.synonia.nrj.R

val Activity.videoConstraintLayout: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.videoConstraintLayout)!!

val Activity.videoView: fr.zenrevan.videoplayerwithsticky.NrjVideoPlayerView
    get() = findViewById<fr.zenrevan.videoplayerwithsticky.NrjVideoPlayerView>(R.id.videoView)!!
