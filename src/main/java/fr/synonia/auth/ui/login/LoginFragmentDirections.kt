/*
 * Builds the navigation actions that leave the login screen, each pairing a destination action id
 * with an argument Bundle. Callers reach them only through the companion factories, which return
 * private data classes typed as NavDirections. The navigation library reads actionId and arguments
 * from that object. Three actions pass an email string that may be null, while the fill-account
 * action passes a user object.
 */
package fr.synonia.auth.ui.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.synonia.auth.R
import fr.synonia.auth.network.model.APIUser
import java.io.Serializable

/**
 * The private constructor leaves the class as a namespace for its companion factories.
 */
class LoginFragmentDirections private constructor() {
  private data class ActionLoginFragmentToForgottenPasswordFragment(
    val email: String?
  ) : NavDirections {
    /**
     * Resource id of the navigation action that this direction triggers.
     */
    override val actionId: Int = R.id.action_loginFragment_to_forgottenPasswordFragment

    /**
     * Builds a new Bundle on every read, and a null email is stored as a null entry under the
     * "email" key.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }

  private data class ActionLoginFragmentToSignUpCreateAccountFragment(
    val email: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_signUpCreateAccountFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }

  private data class ActionLoginFragmentToSignUpFillAccountFragment(
    val user: APIUser
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_signUpFillAccountFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // The check runs on the class rather than the instance, so the branch taken is fixed for
      // APIUser, and Parcelable wins when both interfaces apply.
      if (Parcelable::class.java.isAssignableFrom(APIUser::class.java)) {
        result.putParcelable("user", this.user as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(APIUser::class.java)) {
        result.putSerializable("user", this.user as Serializable)
      } else {
        // Reached only if APIUser implements neither interface, so every read of arguments throws.
        throw UnsupportedOperationException(APIUser::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionLoginFragmentToSignUpMergeAccountFragment(
    val email: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_signUpMergeAccountFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }

  /**
   * Each action is exposed only as NavDirections, and data class equality makes two directions
   * with equal arguments compare equal.
   */
  companion object {
    fun actionLoginFragmentToForgottenPasswordFragment(email: String?): NavDirections =
        ActionLoginFragmentToForgottenPasswordFragment(email)

    fun actionLoginFragmentToSignUpCreateAccountFragment(email: String?): NavDirections =
        ActionLoginFragmentToSignUpCreateAccountFragment(email)

    fun actionLoginFragmentToSignUpFillAccountFragment(user: APIUser): NavDirections =
        ActionLoginFragmentToSignUpFillAccountFragment(user)

    fun actionLoginFragmentToSignUpMergeAccountFragment(email: String?): NavDirections =
        ActionLoginFragmentToSignUpMergeAccountFragment(email)
  }
}
