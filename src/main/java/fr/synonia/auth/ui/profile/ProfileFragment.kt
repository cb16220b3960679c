/*
 * Shows the signed-in user's profile: a list driven by ProfileAdapter, whose click callbacks all
 * go to ProfileViewModel, and a header with name, email and an account-completion percentage read
 * from DalnoNo. onCreateView inflates the binding, and onViewCreated wires the list and listeners,
 * observes the model's screen status and starts model.load(). The header is filled by
 * refreshUserInfo from onResume, so it is re-read every time the screen comes back to the
 * foreground.
 */
package fr.synonia.auth.ui.profile

import app.account.modify.ModifyStatusObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ProfileBinding
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.api.DalnoNo
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R

internal class ProfileFragment : Fragment(), AuthKoinComponent {

    /**
     * Set in onCreateView; every later access uses safe calls, so any write made while it is null
     * is skipped.
     */
    private var binding: ProfileBinding? = null
    /**
     * ownerProducer scopes the ViewModel to this fragment rather than to its activity.
     */
    val model by viewModel<ProfileViewModel>(ownerProducer = { this })
    /**
     * Created empty with null callbacks at construction; the click listeners are attached in
     * onViewCreated.
     */
    val adapter = ProfileAdapter(null, emptyList(), null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * onResume runs after onViewCreated on the first show and again on each return, so the name,
     * email and completion reflect changes made on other screens.
     */
    override fun onResume() {
        super.onResume()

        // Refresh information
        refreshUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.rvProfileData?.setAdapter(adapter)
        binding?.rvProfileData?.setLayoutManager(LinearLayoutManager(context))

        // Set listeners
        binding?.imgProfileClose?.setOnClickListener { requireActivity().finish() }
        binding?.layoutProfileCompletionCell?.setOnClickListener {
            model.loadEditInfo(requireContext())
        }
        // requireContext() is evaluated when the click happens, not at wiring time, so it uses the
        // fragment's context at that moment.
        adapter.setMenuClickListener { action -> model.onAction(requireContext(), action) }
        adapter.setSubscriptionClickListener { subscription, flag -> model.setSubscription(subscription.id, flag) }
        adapter.setDisconnectClickListener { model.onLogout() }
        adapter.setDeleteClickListener { model.onDeleteAccount(requireContext()) }

        // Jetpack: Observe States and apply to view
        model.screenStatus.observe(viewLifecycleOwner, ModifyStatusObserver(this, 4))

        // Load model
        model.load()
    }

    // == Internal Methods ==
    fun refreshUserInfo() {
        // Declared var so the fallback title can replace it when the stored name is missing.
        var fullName: CharSequence? = DalnoNo.getUserFullName()
        val email = DalnoNo.getUserEmail()

        // Compute name and subtitle
        if (fullName?.isNotEmpty() == true) {
            binding?.txtProfileTitle?.text = fullName
            binding?.txtProfileSubtitle?.text = email ?: ""
        } else {
            // A null or empty name falls back to a resource string; in both branches a null email
            // becomes an empty subtitle.
            fullName = getString(R.string.dalnono_profile_my_account)

            binding?.txtProfileTitle?.text = fullName
            binding?.txtProfileSubtitle?.text = email ?: ""
        }

        // Set value in circled progress view
        binding?.txtProfileCompletionPercent?.text = "${DalnoNo.getAccountCompletion()} %"
        // Completion is read from DalnoNo for each use, so the label and the bar show the same
        // number, e.g. 60 gives "60 %".
        binding?.pgbProfileCompletion?.setProgress(DalnoNo.getAccountCompletion())

        // Hide Layout if Account completed
        if (DalnoNo.getAccountCompletion() == 100)
            // Only an exact 100 hides the cell, and nothing here shows it again, so it stays
            // hidden for the life of this view.
            binding?.layoutProfileCompletionCell?.visibility = View.GONE
    }

}
