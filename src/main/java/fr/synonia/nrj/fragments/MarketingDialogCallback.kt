/*
 * Function object whose Boolean argument is ignored: when the user is logged in, it builds a
 * marketing error dialog whose content text depends on the shared game flag, then shows it.
 */
package fr.synonia.nrj.fragments

import com.afollestad.materialdialogs.MaterialDialog
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.utils.SharedUtils

internal class MarketingDialogCallback(private val fragment: HomeFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (SharedUtils.getInstance(BaseApplication.context).isLoggedIn()) {
            val builder = MaterialDialog.Builder(fragment.requireContext())
            builder.title(R.string.error_marketing_title).content(if (SharedUtils.getInstance(fragment.lifecycleActivity).isGame()) R.string.error_marketing_content_game else R.string.error_marketing_content).positiveText(android.R.string.ok)
            // Any exception thrown by show() is swallowed, so a failed display leaves no dialog
            // and the callback itself never throws.
            try {
                builder.show()
            } catch (ignored: Exception) {
            }

        }
    }
}
