/*
 * Holds the single required navigation argument, an APIUser, and converts it to and from a Bundle
 * under the key user.
 */
package fr.synonia.auth.ui.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import fr.synonia.auth.network.model.APIUser
import java.io.Serializable

data class SignUpFillAccountFragmentArgs(
    val user: APIUser
) : NavArgs {
    /**
     * Stores user as a Parcelable if APIUser implements Parcelable, otherwise as a Serializable.
     * If APIUser implements neither, it throws UnsupportedOperationException.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpFillAccountFragmentArgs {
            // Sets the class loader so that a Parcelable APIUser can be unmarshalled from the
            // bundle.
            bundle.classLoader = SignUpFillAccountFragmentArgs::class.java.classLoader
            val user : APIUser?
            if (bundle.containsKey("user")) {
                if (Parcelable::class.java.isAssignableFrom(APIUser::class.java) ||
                        Serializable::class.java.isAssignableFrom(APIUser::class.java)) {
                    // The cast throws ClassCastException if the stored value is not an APIUser.
                    user = bundle.get("user") as APIUser?
                } else {
                    throw UnsupportedOperationException(APIUser::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding a null value is rejected here, and a missing key is
                // rejected below, so the returned args always hold a non-null user.
                if (user == null) {
                    throw IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
            }
            return SignUpFillAccountFragmentArgs(user)
        }
    }
}
