/*
 * Inflates the react button layout into a ConstraintLayout and tints its floating action button.
 * The first tint is the primary color, and later tints come from updateColor.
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

class ReactButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        LayoutInflater.from(context).inflate(R.layout.view_react_button, this, true)
        // This call must come after inflation, because updateColor finds the button by id among
        // the inflated children.
        updateColor(ContextCompat.getColor(context, R.color.primary))
    }

    fun updateColor(@ColorInt color: Int) {
        // The empty state array acts as a wildcard, so this one color applies in every view state.
        val colorState = ColorStateList(arrayOf(IntArray(0)), intArrayOf(color))
        findViewById<FloatingActionButton>(R.id.nextHitFloatingActionButton).backgroundTintList = colorState
    }
}
