/*
 * Status carrying the fetched subscription list for the account-filling sign-up step.
 */
package fr.synonia.auth.ui.signup

import fr.synonia.auth.network.model.APISubscription

data class SignUpFillAccountGetSubsStatus (val subList:List<APISubscription>): SignUpFillAccountStatus()
