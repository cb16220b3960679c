/*
 * Builds the three navigation actions that leave the merge screen, each pairing a destination
 * action id with an arguments Bundle. The action classes are private, so the companion factories
 * are the only way to get them. The fragment passes their results to navigate. Each read of
 * arguments builds a fresh Bundle.
 */
package fr.synonia.auth.ui.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import fr.synonia.auth.R
import fr.synonia.auth.network.model.APIUser
import java.io.Serializable

class SignUpMergeAccountFragmentDirections private constructor() {
  private data class ActionSignUpMergeAccountFragmentToSignUpFillAccountFragment(
    val user: APIUser
  ) : NavDirections {
    override val actionId: Int = R.id.action_signUpMergeAccountFragment_to_signUpFillAccountFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Picks the storage form at runtime: Parcelable first, then Serializable. If APIUser is
        // neither, the exception surfaces only when arguments is read, during navigation.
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
  }

  private data class ActionSignUpMergeAccountFragmentToForgottenPasswordFragment(
    val email: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_signUpMergeAccountFragment_to_forgottenPasswordFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null email is stored as a null value under the key, so the key is always present.
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionSignUpMergeAccountFragmentToSignUpCreateAccountFragment(
    val email: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_signUpMergeAccountFragment_to_signUpCreateAccountFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Stores the email the same way as the forgotten-password action, so a null email still
        // writes the key.
        result.putString("email", this.email)
        return result
      }
  }

  companion object {
    fun actionSignUpMergeAccountFragmentToSignUpFillAccountFragment(user: APIUser):
        NavDirections = ActionSignUpMergeAccountFragmentToSignUpFillAccountFragment(user)

    fun actionSignUpMergeAccountFragmentToForgottenPasswordFragment(email: String?): NavDirections
        = ActionSignUpMergeAccountFragmentToForgottenPasswordFragment(email)

    fun actionSignUpMergeAccountFragmentToSignUpCreateAccountFragment(email: String?): NavDirections
        = ActionSignUpMergeAccountFragmentToSignUpCreateAccountFragment(email)
  }
}
