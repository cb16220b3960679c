package fr.synonia.nrj.models.events

import android.view.View

/**
 * A snack bar to show: its text, and an action with its listener (action -1: none).
 */
class SnackBarEvent(val text: Int, val action: Int = -1, val onClickListener: View.OnClickListener? = null)
