/*
 * Makes an ImageView a drawable target: drawable reads and writes go straight to the view, and
 * equality and hashing follow the wrapped view, so two targets on one view are equal.
 */
package ui.imageview

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(private val imageView: ImageView) : AdErrorTargetRequest(0) {
    val view: ImageView get() = imageView

    final override val drawable get() = imageView.drawable
    final override fun equals(other: Any?) = other is ImageViewTarget && imageView == other.imageView
    final override fun hashCode() = imageView.hashCode()
    final override fun setDrawable(drawable: Drawable?) = imageView.setImageDrawable(drawable)
}
