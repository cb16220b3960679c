/*
 * Maps the form's nine fields to APIUserInfo in both directions: setUserData and showUser fill
 * them, collectInfo reads them back, and buildUser puts that info into the stored user. Text
 * changes go to EditInfoTextWatcher, and the view's first setup calls
 * AccountInfoViewModel.validateInfo. The view model's screenStatus either reports completeness to
 * the parent or places field errors on the matching layouts. Civility and birthday are chosen from
 * pickers, and the country comes back from CountryFragment as a fragment result.
 */
package fr.synonia.auth.ui.editinfo

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import app.account.AccountInfoViewModel
import app.account.CivilityItemClickListener
import app.account.EditInfoClickListener
import app.account.EditInfoFocusListener
import app.account.EditInfoTextWatcher
import app.account.FieldSwitchMap
import app.account.InfoChangeListener
import databinding.EditInfoBinding
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.ui.selectcountry.CountryFragment
import fr.synonia.auth.utils.DalnoNoDateFormatter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import java.util.Calendar
import java.util.TimeZone

/**
 * The account information form, shown as a child of the sign-up and modify-info screens (tag
 * "editInfoFragment"). It tells its parent through [infoChangeListener] whether the form is
 * complete, and shows the field errors of a refused form under their fields.
 */
class EditInfoFragment : Fragment(), AuthKoinComponent {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * listener classes outside this file read it too.
     */
    @JvmField
    var binding: EditInfoBinding? = null

    /**
     * Exposed as a Lazy, so callers go through .value to get the Koin-provided view model.
     */
    @JvmField
    val viewModelLazy: Lazy<AccountInfoViewModel> = viewModel()

    var infoChangeListener: InfoChangeListener? = null

    private val dateFormatter by inject<DalnoNoDateFormatter>()

    /**
     * Kept so that a user given before the view exists is shown later, and so that buildUser can
     * return the same object.
     */
    private var user: APIUser? = null

    /**
     * The civility picker's labels, in the order of [civilityIds].
     */
    private val civilityLabels: List<String>
        get() = listOf(getString(R.string.dalnono_civility_woman), getString(R.string.dalnono_civility_man))

    /**
     * Must stay index-aligned with civilityLabels: for example, Mister.id sits at index 1, so it
     * is shown with the second label, and picking that label maps back to Mister.id.
     */
    private val civilityIds = listOf(APICivility.Madam.id, APICivility.Mister.id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EditInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        user?.let { showUser(it) }
        // The civility and birthday fields share click and focus listener classes, told apart only
        // by the number passed with the fragment.
        binding.editEditInfoCivility.setOnClickListener(EditInfoClickListener(this, 1))
        binding.editEditInfoCivility.onFocusChangeListener = EditInfoFocusListener(this, 1)
        binding.editEditInfoBirthday.setOnClickListener(EditInfoClickListener(this, 0))
        binding.editEditInfoBirthday.onFocusChangeListener = EditInfoFocusListener(this, 0)
        binding.editEditInfoCountry.setOnClickListener { CountryFragment().show(childFragmentManager, null) }
        // Reads this.binding again inside the result callback rather than capturing the local, so
        // a result that arrives after the view is destroyed is dropped.
        childFragmentManager.setFragmentResultListener(CountryFragment.COUNTRY_FRAGMENT_RESULT, viewLifecycleOwner) { _, result ->
            this.binding?.editEditInfoCountry?.setText(result.getString(CountryFragment.COUNTRY_KEY))
        }
        val watcher = EditInfoTextWatcher(this)
        editTexts().forEach { it.addTextChangedListener(watcher) }
        viewModelLazy.value.screenStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                is EditInfoValidatedStatus -> infoChangeListener?.onInfoChanged(status.validated)
                is EditInfoFieldErrorStatus -> handleFieldErrors(status.fieldErrors)
            }
        }
        // Gives the parent an initial completeness state before the user types anything.
        viewModelLazy.value.validateInfo(collectInfo())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Same field order as layouts(), so the two lists line up position by position; both are empty
     * when there is no view.
     */
    private fun editTexts() = binding?.run {
        listOf(editEditInfoCivility, editEditInfoFirstName, editEditInfoLastName, editEditInfoBirthday, editEditInfoPhone,
            editEditInfoAddress, editEditInfoPostalCode, editEditInfoTown, editEditInfoCountry)
    } ?: emptyList()

    private fun layouts() = binding?.run {
        listOf(tilEditInfoCivility, tilEditInfoFirstName, tilEditInfoLastName, tilEditInfoBirthday, tilEditInfoPhone,
            tilEditInfoAddress, tilEditInfoPostalCode, tilEditInfoTown, tilEditInfoCountry)
    } ?: emptyList()

    /**
     * Fills the form with [user]'s info (now, or once the view exists); [buildUser] returns this
     * user with the edited info.
     */
    fun setUserData(user: APIUser) {
        this.user = user
        if (binding != null) showUser(user)
    }

    private fun showUser(user: APIUser) {
        val info = user.info
        val binding = binding ?: return
        // A civility id missing from civilityIds, such as Undefined, gives index -1 and leaves the
        // field empty.
        binding.editEditInfoCivility.setText(civilityIds.indexOf(info.civility).takeIf { it >= 0 }?.let { civilityLabels[it] } ?: "")
        binding.editEditInfoFirstName.setText(info.firstName ?: "")
        binding.editEditInfoLastName.setText(info.lastName ?: "")
        // Converts the backend date text to the display format; a null or empty birthday leaves
        // the field blank without calling the formatter.
        binding.editEditInfoBirthday.setText(if (info.birthday.isNullOrEmpty()) "" else dateFormatter.wsDateToDisplayDate(info.birthday))
        binding.editEditInfoPhone.setText(info.phone ?: "")
        binding.editEditInfoAddress.setText(info.address ?: "")
        binding.editEditInfoPostalCode.setText(info.postalCode ?: "")
        binding.editEditInfoTown.setText(info.city ?: "")
        binding.editEditInfoCountry.setText(info.countryName ?: "")
    }

    /**
     * The info as the form holds it; an empty field is null, the birthday in the backend's format.
     */
    fun collectInfo(): APIUserInfo {
        // With no view, falls back to the stored user's info, or to an all-default APIUserInfo.
        val binding = binding ?: return user?.info ?: APIUserInfo()
        // Trims each value and turns blank text into null, so "  " is sent as no value.
        fun text(view: android.widget.EditText) = view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        // Maps the shown label back to its position; an empty field (null) or unknown text gives
        // -1, which becomes Undefined below.
        val civility = civilityLabels.indexOf(text(binding.editEditInfoCivility))
        // The arguments are positional and follow the APIUserInfo constructor order (address
        // before postal code before city before phone), not the screen order.
        return APIUserInfo(
            text(binding.editEditInfoFirstName),
            text(binding.editEditInfoLastName),
            text(binding.editEditInfoBirthday)?.let { dateFormatter.displayDateToWsDate(it) },
            text(binding.editEditInfoAddress),
            text(binding.editEditInfoPostalCode),
            text(binding.editEditInfoTown),
            text(binding.editEditInfoPhone),
            if (civility >= 0) civilityIds[civility] else APICivility.Undefined.id,
            text(binding.editEditInfoCountry)
        )
    }

    /**
     * Replaces info on the stored APIUser object itself, so the user passed to setUserData is
     * changed as well.
     */
    fun buildUser(): APIUser = (user ?: APIUser()).also { it.info = collectInfo() }

    /**
     * Runs the local checks (the age); a refused form shows its errors under the fields.
     */
    fun localFieldCheck(): Boolean = viewModelLazy.value.checkFields(collectInfo())

    /**
     * The first error of the form, or null when the local checks pass.
     */
    fun displayErrors(): String? {
        if (localFieldCheck()) return null
        // Returns the first non-empty error in layouts() order, civility first and country last,
        // from whatever errors the fields hold after the check.
        return layouts().firstNotNullOfOrNull { it.error?.toString()?.takeIf { error -> error.isNotEmpty() } }
    }

    fun handleFieldErrors(errors: DalnoNoFieldErrors) {
        val binding = binding ?: return
        for (fieldError in errors.fieldErrors) {
            // The field's ordinal is looked up in FieldSwitchMap and the resulting case picks the
            // layout; any value without a case gives null and that error is skipped.
            val layout = when (FieldSwitchMap.`$EnumSwitchMapping$0`[fieldError.field.ordinal]) {
                1 -> binding.tilEditInfoCivility
                2 -> binding.tilEditInfoLastName
                3 -> binding.tilEditInfoFirstName
                4 -> binding.tilEditInfoBirthday
                5 -> binding.tilEditInfoPhone
                6 -> binding.tilEditInfoAddress
                7 -> binding.tilEditInfoPostalCode
                8 -> binding.tilEditInfoTown
                9 -> binding.tilEditInfoCountry
                else -> null
            }
            // Only sets errors; clearing old ones is left to removeErrorField.
            layout?.error = fieldError.displayMessage
        }
    }

    private fun removeErrorField() {
        // Touches only layouts that currently show an error.
        layouts().forEach { if (!it.error.isNullOrEmpty()) it.error = null }
    }

    fun showCivilityPicker() {
        // Does nothing without a view; the popup lists civilityLabels in their civilityIds order.
        val anchor = binding?.editEditInfoCivility ?: return
        val items = civilityLabels
        val popup = ListPopupWindow(requireContext())
        popup.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items))
        popup.anchorView = anchor
        // The listener receives the same items list the adapter shows, so a clicked position
        // matches a label.
        popup.setOnItemClickListener(CivilityItemClickListener(this, items, popup))
        popup.show()
    }

    fun showBirthdayPicker() {
        val field = binding?.editEditInfoBirthday ?: return
        // Starts from today, or from the field's current date when the formatter can parse it.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        dateFormatter.displayDateToDate(field.text.toString())?.let { calendar.time = it }
        DatePickerDialog(requireContext(), { _, year, month, day ->
            val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(year, month, day) }
            // Goes through binding again, so a pick made after the view is destroyed is ignored.
            binding?.editEditInfoBirthday?.setText(dateFormatter.formatToDisplayDate(picked.timeInMillis))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    companion object {
        /**
         * Gives code outside the class a static way to run the private removeErrorField.
         */
        @JvmStatic
        fun `_access$removeErrorField`(fragment: EditInfoFragment) = fragment.removeErrorField()
    }
}
