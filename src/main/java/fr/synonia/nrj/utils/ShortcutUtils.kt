package fr.synonia.nrj.utils

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build

object ShortcutUtils {

    private const val WALL_SHORTCUT_ID = "wall"

    /** Tells the launcher the wall was opened, so it ranks the wall's shortcut. */
    @JvmStatic
    fun reportWallUsed(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager::class.java)?.reportShortcutUsed(WALL_SHORTCUT_ID)
        }
    }
}
