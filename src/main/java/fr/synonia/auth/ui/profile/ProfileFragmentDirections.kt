/*
 * Builds NavDirections for three navigation actions from the profile screen. Each one is an
 * ActionOnlyNavDirections that carries only an action id and no arguments. The private constructor
 * leaves the companion factory functions as the only usable members.
 */
package fr.synonia.auth.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.synonia.auth.R

class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileFragmentToModifyEmailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_modifyEmailFragment)
        
        fun actionProfileFragmentToModifyInfoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_modifyInfoFragment)

        fun actionProfileFragmentToModifyPasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profileFragment_to_modifyPasswordFragment)
    }
}
