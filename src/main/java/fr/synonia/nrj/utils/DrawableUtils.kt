package fr.synonia.nrj.utils

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity

object DrawableUtils {

    private val levels = intArrayOf(3000, 7000, 5000, 10000, 6000, 2000)

    /** The equalizer shown on the radio that plays: bars rising and falling in a loop. */
    @JvmStatic
    fun getEqualizeAnimationDrawable(): AnimationDrawable {
        val animation = AnimationDrawable()
        for (level in levels) {
            val bar = ClipDrawable(ColorDrawable(Color.WHITE), Gravity.BOTTOM, ClipDrawable.VERTICAL)
            bar.level = level
            animation.addFrame(bar, 150)
        }
        animation.isOneShot = false
        return animation
    }
}
