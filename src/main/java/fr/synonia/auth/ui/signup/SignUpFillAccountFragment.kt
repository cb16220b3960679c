/*
 * Second sign-up step, where the user completes their personal details and chooses subscriptions.
 * The form lives in a child EditInfoFragment found by tag. This fragment registers itself as the
 * child's InfoChangeListener, so the save button is enabled only while onInfoChanged reports a
 * complete form. On save, the child validates and builds an APIUser. Its info and the adapter's
 * selected subscriptions go to SignUpFillAccountViewModel.fillInfo, and the result comes back
 * through ModifyStatusObserver. The user passed as a navigation argument prefills the child, with
 * a country taken from the locale if none is set, and also seeds model.load.
 */
package fr.synonia.auth.ui.signup

import app.account.InfoChangeListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.SignUpBinding
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.ui.editinfo.EditInfoFragment
import fr.synonia.auth.utils.CountryUtil
import app.account.modify.ModifyStatusObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import fr.synonia.auth.ui.signup.SignUpFillAccountFragmentArgs as SignUpFillArgs
import fr.synonia.auth.ui.signup.SignUpFillAccountSubscriptionAdapter as SubscriptionAdapter

internal class SignUpFillAccountFragment : Fragment(), AuthKoinComponent, InfoChangeListener {

    var binding: SignUpBinding? = null
    internal val viewModelLazy: Lazy<SignUpFillAccountViewModel> = viewModel()
    val adapter = SubscriptionAdapter(emptyList())
    private val argsLazy: Lazy<SignUpFillArgs> = navArgs()

    /**
     * A single instance kept for the whole fragment; it is re-added in each onViewCreated with
     * viewLifecycleOwner, so it is removed when that view is destroyed.
     */
    private val backPressCallback = BackPressCallback(true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SignUpBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model: SignUpFillAccountViewModel = viewModelLazy.value
        val args: SignUpFillArgs = argsLazy.value

        // Register back press callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        // Set RecyclerView
        binding?.rvSignUpFillSubscriptions?.setAdapter(adapter)
        binding?.rvSignUpFillSubscriptions?.setLayoutManager(LinearLayoutManager(context))

        // Init Edit Info Fragment
        val infoFragment = findEditInfoFragment()
        // If the child is not found, no listener is set and the save button stays disabled from
        // the line below.
        infoFragment?.infoChangeListener = this@SignUpFillAccountFragment

        // Set listeners
        binding?.btnSignUpSave?.setEnabled(false)
        // A null or empty message from displayErrors counts as valid. Only then is the user built,
        // and only its info is sent with the chosen subscriptions.
        binding?.btnSignUpSave?.setOnClickListener {
            val errorMsg: String? = findEditInfoFragment()?.displayErrors()
            if (errorMsg.isNullOrEmpty()) {
                val user: APIUser = findEditInfoFragment()?.buildUser()!!
                model.fillInfo(user.info, adapter.getUserSub())
            } else {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }

        // Observe Mutation status
        model.screenStatus.observe(viewLifecycleOwner, ModifyStatusObserver(this, view, 2))

        // Set data in Edit Fragment
        val user = args.user

        // The replacement copies every existing field and adds only the country. Because user is
        // the same object as args.user, model.load(args.user) below also receives the defaulted
        // country.
        if (user.info.countryName == null) {
            user.info = APIUserInfo(
                user.info.firstName,
                user.info.lastName,
                user.info.birthday,
                user.info.address,
                user.info.postalCode,
                user.info.city,
                user.info.phone,
                user.info.civility,
                // Resolve default country if none is set
                CountryUtil.getLocalePhoneCountry(requireContext())
            )
        }
        // Called after the country default so the child shows the resolved country.
        findEditInfoFragment()?.setUserData(user)

        // Request load
        model.load(args.user)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // == Cycle ==
    override fun onInfoChanged(completed: Boolean) {
        // Fed by the child on each change, so the button follows whether the form is complete.
        binding?.btnSignUpSave?.setEnabled(completed)
    }

    // == Internal Methods ==
    fun findEditInfoFragment(): EditInfoFragment? {
        // The tag must match the one the child was added with; a missing fragment or one of
        // another type yields null.
        val fragment: Fragment? = childFragmentManager.findFragmentByTag("editInfoFragment")
        return if (fragment is EditInfoFragment) fragment else null
    }
}
