/*
 * Shows the form for choosing a new password: onCreateView inflates the binding, then
 * onViewCreated attaches one watcher to both password fields, disables the submit button, wires
 * the back arrow and the submit click, and observes the view model's screenStatus for the view's
 * lifetime.
 */
package fr.synonia.auth.ui.modifypwd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import databinding.ModifyPasswordBinding
import fr.synonia.auth.di.AuthKoinComponent
import app.forgotten.DispatchClickListener
import app.account.modify.ModifyStatusObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment pour la modification du mot de passe.
 * @see [ModifyPasswordViewModel]
 * @see [ModifyPasswordBinding]
 */
class ModifyPasswordFragment : Fragment(), AuthKoinComponent {

    /**
     * Null until onCreateView assigns it; onViewCreated reaches views only through safe calls.
     */
    var binding: ModifyPasswordBinding? = null

    /**
     * Listener [android.text.TextWatcher] des champs "Nouveau mot de passe" et "confirmation".
     */
    private val passwordTextWatcher = PasswordTextWatcher(this)

    /**
     * Koin resolves this lazily on first access, which happens in onViewCreated.
     */
    val model: ModifyPasswordViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ModifyPasswordBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fields share the same watcher instance, so an edit in either field reaches one
        // object.
        binding?.editModifyPasswordNewPassword1?.addTextChangedListener(passwordTextWatcher)
        binding?.editModifyPasswordNewPassword2?.addTextChangedListener(passwordTextWatcher)
        // Starts disabled whatever the fields hold, unlike the email screen, which checks its
        // field's text first.
        binding?.btnModifyPassword?.isEnabled = false
        binding?.imgModifyPasswordBack?.setOnClickListener { view.findNavController().popBackStack() }
        binding?.btnModifyPassword?.setOnClickListener(DispatchClickListener(this, 3))
        // réagit aux changements d'état de l'écran
        val onStatusChanged = ModifyStatusObserver(this, view, 1)
        model.screenStatus.observe(viewLifecycleOwner, onStatusChanged)
    }
}
