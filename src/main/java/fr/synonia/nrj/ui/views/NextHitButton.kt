/*
 * A compound view that inflates its own layout into a ConstraintLayout and tints the floating
 * action button inside it, starting with the primary color and recolored later through
 * updateColor.
 */
package fr.synonia.nrj.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.synonia.nrj.R

class NextHitButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    init {
        // This is turned on before inflation so that AppCompat can resolve the layout's vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        LayoutInflater.from(context).inflate(R.layout.view_next_hit_button, this, true)
        updateColor(ContextCompat.getColor(context, R.color.primary))
    }

    fun updateColor(@ColorInt color: Int) {
        // A single empty state set matches every state, so the button keeps this one tint whether
        // it is pressed, focused or disabled.
        val colorState = ColorStateList(arrayOf(IntArray(0)), intArrayOf(color))
        findViewById<FloatingActionButton>(R.id.nextHitFloatingActionButton).backgroundTintList = colorState
    }
}
