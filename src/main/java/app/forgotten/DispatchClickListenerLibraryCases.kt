// Cases of DispatchClickListener that nothing in the app constructs; they call library internals
// that have no public equivalent: Airship's in-app (kinds 4, 5, 9), layout (11) and message-center
// (13-15, 17) UI, Material's text-field end-icon delegates (6, 8, and 7: constructed only by
// app/ui/dropdown/DropdownMenuEndIconDelegate, Material's package-private dropdown delegate, which
// stays out), an obfuscated list binding (16) and Didomi's toggle (18). The branches are moved here as they stood in
// DispatchClickListener.onClick's `when (type)`, with the imports only they used; the build skips
// this file (README's left-out list).
package app.forgotten

import android.text.method.PasswordTransformationMethod
import Mb.d_2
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
import io.didomi.sdk.view.mobile.DidomiToggle
import app.ui.dropdown.DropdownMenuEndIconDelegate

        when (type) {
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
            11 -> {
                val activity = target as com.urbanairship.android.layout.ui.ModalActivity
                // G is called with the activity before the finish transition starts.
                com.urbanairship.android.layout.ui.ModalActivity.G(activity)
                activity.finishAfterTransition()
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
            7 -> {
                val delegate = target as DropdownMenuEndIconDelegate
                delegate.toggleDropdownPopup()
            }
