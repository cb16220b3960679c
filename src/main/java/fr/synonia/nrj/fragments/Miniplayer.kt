package fr.synonia.nrj.fragments

import android.content.Context

/**
 * A screen that shows the mini player under its content.
 */
interface Miniplayer {
    fun implementsMiniplayer(context: Context?): Boolean
}
