// Stand-in for the Kotlin Android Extensions' synthetic views (a compiler plugin no longer served):
// the views of layout fragment_video the app reads, looked up by id on the Fragment.
package kotlinx.android.synthetic.main.fragment_video

import androidx.fragment.app.Fragment
import fr.synonia.nrj.R

val Fragment.banner: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.banner)!!

val Fragment.clickView: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.clickView)!!

val Fragment.playicon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.playicon)!!

val Fragment.videoContent: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.videoContent)!!

val Fragment.videoCsa: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.videoCsa)!!

val Fragment.videoImgContainer: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.videoImgContainer)!!

val Fragment.videoRecyclerView: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.videoRecyclerView)!!

val Fragment.videoThumbnail: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.videoThumbnail)!!
