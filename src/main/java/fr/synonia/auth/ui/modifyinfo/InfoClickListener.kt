package fr.synonia.auth.ui.modifyinfo

import android.view.View
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.extention.hideKeyboardFrom

/**
 * Click listener of the account information screen, chosen by [type]: 0 is "Valider" on
 * [target] (a ModifyInfoFragment), [extra] its view.
 */
class InfoClickListener(val target: Any, val extra: Any?, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as ModifyInfoFragment
                val child = fragment.findEditInfoFragment()
                // The form is sent only when its local checks (the age) pass; they show their
                // errors under the fields otherwise.
                if (child != null && child.localFieldCheck()) {
                    DalnoNo.tagger?.tagClickModifyInfo()
                    fragment.model.modifyInfo(child.collectInfo())
                }
                fragment.hideKeyboardFrom(extra as View)
            }
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
