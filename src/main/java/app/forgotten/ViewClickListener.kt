/*
 * Handles back, callback and submit clicks for auth screens, with an integer code picking the
 * action. The back branches pop the fragment's navigation stack and then hide the keyboard using
 * the View passed as extra. One branch calls an optional function with extra. Another validates a
 * child form and submits it through a view model.
 */
package app.forgotten

import android.view.View
import androidx.navigation.fragment.findNavController
import fr.synonia.auth.ui.forgotten.ForgottenPasswordFragment
import fr.synonia.auth.ui.modifyemail.ModifyEmailFragment
import fr.synonia.auth.ui.modifypwd.ModifyPasswordFragment
import fr.synonia.auth.ui.signup.SignUpFillAccountFragment
import fr.synonia.auth.ui.signup.SignUpFillAccountViewModel
import fr.synonia.auth.extention.hideKeyboardFrom
import kotlin.jvm.functions.Function1

/**
 * Click listener that runs one of several handlers, chosen by [type], on [target] and [extra].
 */
class ViewClickListener(val type: Int, val target: Any?, val extra: Any?): View.OnClickListener {

    /**
     * type picks the branch, and target and extra must have the types that branch casts to, or the
     * click throws ClassCastException. Any type without a branch here throws
     * IllegalArgumentException.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as ForgottenPasswordFragment
                // Only this branch checks that the fragment is attached. With no activity, the
                // click does nothing.
                if (fragment.activity != null) {
                    fragment.findNavController().popBackStack()
                    fragment.hideKeyboardFrom(extra as View)
                }
            }
            1 -> {
                val fragment = target as ModifyEmailFragment
                fragment.findNavController().popBackStack()
                fragment.hideKeyboardFrom(extra as View)
            }
            2 -> {
                val fragment = target as ModifyPasswordFragment
                fragment.findNavController().popBackStack()
                fragment.hideKeyboardFrom(extra as View)
            }
            4 -> {
                // Function1 is the JVM type for one-argument lambdas. A null target skips the
                // call, and extra is passed through unchanged.
                val listener = target as Function1<Any?, Any?>?
                if (listener != null) {
                    listener.invoke(extra)
                }
            }
            6 -> {
                val fragment = target as SignUpFillAccountFragment
                // A null child means no edit form is present, so neither submission nor keyboard
                // hiding happens.
                val child = fragment.findEditInfoFragment()
                if (child != null) {
                    // Submission happens only when the local field check passes, but the keyboard
                    // is hidden either way once a child exists.
                    if (child.localFieldCheck()) {
                        (fragment.viewModelLazy.value as SignUpFillAccountViewModel).fillInfo(child.collectInfo(), fragment.adapter.getUserSub())
                    }
                    fragment.hideKeyboardFrom(extra as View)
                }
            }
            else -> throw IllegalArgumentException("Unknown case $type")
        }
    }
}
