package fr.synonia.nrj.utils

import android.content.pm.PackageManager
import fr.synonia.nrj.BaseApplication

object ApplicationUtils {

    fun isPackageInstalled(packageName: String?): Boolean {
        if (packageName == null) return false
        return try {
            BaseApplication.getContext()?.packageManager?.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
