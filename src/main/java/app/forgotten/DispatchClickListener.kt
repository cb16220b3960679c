package app.forgotten

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.navigation.fragment.findNavController
import Mb.d_2
import Mb.k_2
import Mb.x_2
import com.urbanairship.iam.adapter.fullscreen.FullscreenActivity
import com.urbanairship.iam.adapter.html.HtmlActivity
import com.urbanairship.iam.adapter.modal.ModalActivity
import com.urbanairship.messagecenter.ui.MessageCenterListFragment
import com.urbanairship.messagecenter.ui.MessageCenterMessageFragment
import com.urbanairship.messagecenter.ui.view.MessageListView
import com.urbanairship.messagecenter.ui.view.MessageView
import app.messagecenter2.l_2
import app.messagecenter2.t_2
import fr.synonia.auth.ui.forgotten.ForgottenPasswordFragment
import fr.synonia.auth.ui.login.LoginFragment
import fr.synonia.auth.ui.modifyemail.ModifyEmailFragment
import fr.synonia.auth.ui.modifypwd.ModifyPasswordFragment
import fr.synonia.auth.ui.terms.TermsFragment
import io.didomi.sdk.view.mobile.DidomiToggle
import k2.Y_2
import k2.o0_2
import kotlinx.coroutines.channels.SendChannel

/**
 * Click listener that runs one of several handlers, chosen by [type].
 *
 * @property target is the Target to Dispatch OnClick
 */
class DispatchClickListener(val target: Any, val type: Int) : View.OnClickListener {

    /**
     * The constructor takes (target, type), the reverse of ViewClickListener's order. Casts fail
     * on click when target does not match the branch for type.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as ForgottenPasswordFragment
                // Old field errors are cleared before the new request is sent. If binding is null,
                // the safe-call chain ends in null.toString(), and the string "null" is submitted.
                // The same holds in branches 1 to 3.
                fragment.binding?.tilForgottenPassword?.error = ""
                fragment.model.resetPassword(fragment.binding?.editForgottenPassword?.text.toString())
            }
            1 -> {
                val fragment = target as LoginFragment
                fragment.binding?.tilLoginUsername?.error = ""
                fragment.binding?.tilLoginPassword?.error = ""
                fragment.model.checkEmailAvailability(fragment.binding?.editLoginUsername?.text.toString())
            }
            2 -> {
                val fragment = target as ModifyEmailFragment
                // Branches 0 and 1 clear errors with "", while this branch and branch 3 use null.
                fragment.binding?.tilModifyEmailNewEmail?.error = null
                fragment.model.modifyEmail(fragment.binding?.editModifyEmailNewEmail?.text.toString())
            }
            3 -> {
                val fragment = target as ModifyPasswordFragment
                fragment.binding?.tilModifyPasswordNewPassword1?.error = null
                fragment.binding?.tilModifyPasswordNewPassword2?.error = null

                fragment.model.modifyPassword(
                    fragment.binding?.editModifyPasswordNewPassword1?.text.toString(),
                    fragment.binding?.editModifyPasswordNewPassword2?.text.toString()
                )
            }
            4 -> {
                val activity = target as FullscreenActivity
                // If u is null, the dismissal callback is skipped, but the activity still
                // finishes. The same applies in branches 5 and 9.
                activity.u?.onUserDismissed()
                activity.finish()
            }
            5 -> {
                val activity = target as HtmlActivity
                activity.u?.onUserDismissed()
                activity.finish()
            }
            6 -> {
                val dropdown = target as d_2
                dropdown.i?.let {
                    // Both the clear and q() run only when i is non-null.
                    it.text?.clear()
                    dropdown.q()
                }
            }
            7 -> {
                val delegate = target as k_2
                delegate.u()
            }
            8 -> {
                val dropdown = target as x_2
                dropdown.f?.let {
                    // The cursor position is read before the transformation method changes, so it
                    // can be put back afterwards. selectionEnd is -1 when the field has no
                    // selection, and in that case nothing is restored.
                    val selection: Int = it.selectionEnd
                    // A null transformation method shows the text in plain form, so each click
                    // toggles between hidden and visible.
                    if (dropdown.f?.transformationMethod is PasswordTransformationMethod) {
                        dropdown.f?.transformationMethod = null
                    } else {
                        dropdown.f?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        dropdown.f?.setSelection(selection)
                    }
                    dropdown.q()
                }
            }
            9 -> {
                val activity = target as ModalActivity
                activity.u?.onUserDismissed()
                activity.finish()
            }
            10 -> {
                (target as TermsFragment).findNavController().popBackStack()
            }
            11 -> {
                val activity = target as com.urbanairship.android.layout.ui.ModalActivity
                // G is called with the activity before the finish transition starts.
                com.urbanairship.android.layout.ui.ModalActivity.G(activity)
                activity.finishAfterTransition()
            }
            12 -> {
                val sender = target as SendChannel<Unit>
                // trySend never suspends. If the channel is full or closed, the click is dropped
                // and the result is ignored.
                sender.trySend(Unit)
            }
            13 -> {
                val fragment = target as MessageCenterListFragment
                fragment.activity?.let {
                    // Going through the dispatcher lets registered back callbacks intercept the
                    // press. Nothing happens when the fragment is detached.
                    it.onBackPressedDispatcher?.let { dispatch ->
                        dispatch.onBackPressed()
                    }
                }
            }
            14 -> {
                val fragment = target as MessageCenterMessageFragment
                fragment.activity?.let {
                    it.onBackPressedDispatcher?.let { dispatch ->
                        dispatch.onBackPressed()
                    }
                }
            }
            15 -> {
                val view = target as MessageListView
                view.h?.let {
                    (it as t_2).onAction(com.urbanairship.messagecenter.ui.view.a_2.c_2())
                }
            }
            16 -> {
                val binding = target as ff.g_2
                binding.c.let {
                    // A partial selection counts as not all selected, so the click selects
                    // everything. Only a full selection is cleared.
                    if (it.isAllSelected()) {
                        it.clearSelected()
                    } else {
                        it.selectAll()
                    }
                }
            }
            17 -> {
                val view = target as MessageView
                (view.i as l_2?)?.onRetryClicked()
            }
            18 -> {
                DidomiToggle.a(target as DidomiToggle, v)
            }
            else -> {
                // For any other type, target must be a Y_2. The navigation controller is found
                // from the clicked view, so v must sit inside a navigation host.
                val directions = target as Y_2
                o0_2.findNavController(v).navigate(directions)
            }
        }
    }
}
