/*
 * Screen status carrying the brand list once brands have loaded.
 */
package fr.synonia.auth.ui.signup

import fr.synonia.auth.network.model.APIListBrand

data class SignUpMergeAccountBrandsLoadedStatus(val brands: APIListBrand): SignUpMergeAccountStatus()
