package fr.synonia.auth.ui.modifyinfo

import app.account.InfoChangeListener
import app.account.modify.ModifyStatusObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import databinding.ModifyInfoBinding
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.ui.editinfo.EditInfoFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment pour la modification des informations du compte.
 * Le formulaire est porté par le fragment enfant [fr.synonia.auth.ui.editinfo.EditInfoFragment]
 * @see [ModifyInfoViewModel]
 * @see [fr.synonia.auth.ui.editinfo.EditInfoFragment]
  */
class ModifyInfoFragment : Fragment(), AuthKoinComponent, InfoChangeListener {

    internal val model: ModifyInfoViewModel by viewModel()
    private var binding: ModifyInfoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ModifyInfoBinding.inflate(inflater, container, false)
        // Non-null here, since it was assigned on the line above.
        return binding!!.root
    }

    /**
     * Un formulaire a changé dans [fr.synonia.auth.ui.editinfo.EditInfoFragment]
     * @param completed active ou non le bouton "Valider"
     */
    override fun onInfoChanged(completed: Boolean) {
        // Safe call: this does nothing if the child reports before onCreateView has set binding.
        binding?.imgModifyInfoDone?.isEnabled = completed
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // le bouton "Valider" reste désactivé jusqu'au premier appel de onInfoChanged()
        binding?.imgModifyInfoDone?.isEnabled = false
        //initialisation de l'interface entre le fragment enfant et le fragment parent
        findEditInfoFragment()?.infoChangeListener = this
        binding?.imgModifyInfoDone?.setOnClickListener(InfoClickListener(this, view, 0))
        binding?.imgModifyInfoBack?.setOnClickListener { view.findNavController().popBackStack() }
        // réagit aux changements d'état de l'écran
        val obs = ModifyStatusObserver(this, 3)
        // Tied to viewLifecycleOwner, so the observer goes away with the view, not with the
        // fragment.
        model.screenStatus.observe(viewLifecycleOwner, obs)
    }


    /**
     * Récupère le référent de [fr.synonia.auth.ui.editinfo.EditInfoFragment]
     */
    fun findEditInfoFragment(): EditInfoFragment? {
        // Null when no child is registered under this tag, or when that child is not an
        // EditInfoFragment. onViewCreated then sets no listener, so onInfoChanged is never called
        // and "Valider" stays disabled.
        return childFragmentManager.findFragmentByTag("editInfoFragment") as? EditInfoFragment
    }
}
