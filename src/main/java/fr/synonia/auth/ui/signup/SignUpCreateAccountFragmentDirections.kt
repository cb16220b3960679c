/*
 * Builds the navigation actions that leave the create-account screen. A companion factory returns
 * one of two private NavDirections implementations, and each pairs a fixed action id with a Bundle
 * of arguments that is built on every read of arguments. One action carries a terms url and title
 * as strings. The other carries an APIUser, stored as a Parcelable or a Serializable depending on
 * which interface APIUser implements. Both actions compare and hash by their arguments, so two
 * actions holding equal values are equal.
 */
package fr.synonia.auth.ui.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.synonia.auth.R
import fr.synonia.auth.network.model.APIUser
import java.io.Serializable

/**
 * The private constructor means the class is reached only through its companion factory methods.
 */
class SignUpCreateAccountFragmentDirections private constructor() {
    companion object {
        fun actionSignUpCreateAccountFragmentToTermsFragment(url: String, title: String): NavDirections = ActionToTerms(url, title)

        fun actionSignUpCreateAccountFragmentToSignUpFillAccountFragment(user: APIUser): NavDirections = ActionToSignUpFillAccount(user)
    }

    private class ActionToTerms(private val url: String, private val title: String) : NavDirections {
        override val actionId: Int = R.id.action_signUpCreateAccountFragment_to_termsFragment

        /**
         * Each read creates a new Bundle holding the keys url and title.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("title", this.title)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToTerms) return false
            if (url != other.url) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            // The two string hashes are combined with multiplier 31, matching equals, which
            // compares both fields. For example, a url hash of 2 and a title hash of 3 give 31*2+3
            // = 65.
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString() = "ActionSignUpCreateAccountFragmentToTermsFragment(url=$url, title=$title)"
    }

    private class ActionToSignUpFillAccount(private val user: APIUser) : NavDirections {
        override val actionId: Int = R.id.action_signUpCreateAccountFragment_to_signUpFillAccountFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            // The branch depends on APIUser's declared type, checked by reflection on each read,
            // and Parcelable is tried first. If APIUser implements neither interface, reading
            // arguments throws UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(APIUser::class.java)) {
                result.putParcelable("user", this.user as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(APIUser::class.java)) {
                result.putSerializable("user", this.user as Serializable)
            } else {
                throw UnsupportedOperationException(APIUser::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToSignUpFillAccount) return false
            if (user != other.user) return false
            return true
        }

        override fun hashCode() = user.hashCode()

        override fun toString() = "ActionSignUpCreateAccountFragmentToSignUpFillAccountFragment(user=$user)"
    }
}
