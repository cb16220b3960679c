/*
 * A ProfileStatus case holding the loaded user and menu items; a null subscriptions list makes
 * ProfileAdapter show its loading row.
 */
package fr.synonia.auth.ui.profile

import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.network.model.APIUser

data class ProfileSuccessStatus(val user: APIUser, val menuItems: List<ProfileMenuItem>, val subscriptions: List<APISubscription>?) : ProfileStatus()
