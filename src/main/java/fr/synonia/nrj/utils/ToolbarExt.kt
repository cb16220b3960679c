package fr.synonia.nrj.utils

import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * Get the TextView Title of the toolbar
 */
val Toolbar.titleAsTextView: TextView?
    get() = ((0..childCount).mapNotNull { getChildAt(it) }
        .filterIsInstance<TextView>()
        .firstOrNull())
