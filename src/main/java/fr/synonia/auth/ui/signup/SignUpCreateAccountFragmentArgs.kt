/*
 * Holds the create-account screen's navigation argument and converts it to and from a Bundle under
 * the key "email".
 */
package fr.synonia.auth.ui.signup

import android.os.Bundle

import androidx.navigation.NavArgs

data class SignUpCreateAccountFragmentArgs(
    val email: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpCreateAccountFragmentArgs {
            bundle.classLoader = SignUpCreateAccountFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return SignUpCreateAccountFragmentArgs(__email)
        }
    }
}
