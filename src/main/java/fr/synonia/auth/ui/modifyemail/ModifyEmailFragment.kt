/*
 * Shows the form for changing the account email: onCreateView inflates the binding, then
 * onViewCreated wires the address field's watcher, the back arrow and the submit button, and
 * subscribes to the view model's screenStatus.
 */
package fr.synonia.auth.ui.modifyemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import databinding.ModifyEmailBinding
import fr.synonia.auth.di.AuthKoinComponent
import app.forgotten.DispatchClickListener
import app.account.modify.ModifyEmailViewModel
import app.account.modify.ModifyStatusObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment pour la modification de l'adresse mail.
 * @see [ModifyEmailViewModel]
 * @see [ModifyEmailBinding]
  */
class ModifyEmailFragment : Fragment(), AuthKoinComponent {

    val model: ModifyEmailViewModel by viewModel()
    /**
     * Null until onCreateView assigns it; later reads go through safe calls.
     */
    var binding: ModifyEmailBinding? = null

    /**
     * Listener [android.text.TextWatcher] du champ "Nouvelle adresse mail".
     */
    private val emailTextWatcher = ModifyEmailTextWatcher(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ModifyEmailBinding.inflate(inflater, container, false)
        // The assertion cannot fail because the field was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The starting state comes from the field's current text because the watcher added next
        // only sees later edits: "" disables the button, "a" enables it.
        binding?.btnModifyEmail?.isEnabled = binding?.editModifyEmailNewEmail?.text.toString().isNotEmpty()
        binding?.editModifyEmailNewEmail?.addTextChangedListener(emailTextWatcher)
        binding?.imgModifyEmailBack?.setOnClickListener { view.findNavController().popBackStack() }
        binding?.btnModifyEmail?.setOnClickListener(DispatchClickListener(this, 2))
        // réagit aux changements d'état de l'écran
        val onStatusChanged = ModifyStatusObserver(this, view, 0)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        model.screenStatus.observe(viewLifecycleOwner, onStatusChanged)
    }
}
