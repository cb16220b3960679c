package fr.synonia.nrj.utils

import android.app.Activity
import android.view.View

object TipsOverlayUtils {

    private const val KEY_FAVORITE_TIPS = "favorite_tips_shown"

    /** Shows the favourites tip over the wall once; a tap on its background hides it. */
    @JvmStatic
    fun showFavoriteTips(activity: Activity?, overlay: View?, background: View?) {
        if (activity == null || overlay == null) return
        val preferences = activity.getSharedPreferences("nrj_legacy", Activity.MODE_PRIVATE)
        if (preferences.getBoolean(KEY_FAVORITE_TIPS, false)) return
        overlay.visibility = View.VISIBLE
        background?.setOnClickListener {
            overlay.visibility = View.GONE
            preferences.edit().putBoolean(KEY_FAVORITE_TIPS, true).apply()
        }
    }
}
