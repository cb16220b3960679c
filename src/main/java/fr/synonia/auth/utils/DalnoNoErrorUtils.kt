/*
 * Shared helper that shows an error dialog with a fixed title.
 */
package fr.synonia.auth.utils

import android.app.AlertDialog
import android.content.Context
import fr.synonia.auth.R

/**
 * Shows a refused call's message in a dialog.
 */
internal object DalnoNoErrorUtils {

    /**
     * The OK button has no listener and only closes the dialog.
     */
    fun showError(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setTitle(R.string.dalnono_message_error_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
