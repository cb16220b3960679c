/*
 * Gives typed access to the login screen's username edit field and the TextInputLayouts for both
 * username and password. Only the username has its edit field bound; the password field is
 * reachable only through its layout. inflate builds the screen and passes it to bind, which looks
 * up the three ids in declaration order and throws on the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fr.synonia.auth.R;

/**
 * View binding of dalnono_fragment_login (as view binding generates it): the login screen.
 */
public final class LoginFragmentBinding {

    /**
     * Returned by getRoot. Because bind casts the incoming view, the login layout's top must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText editLoginUsername;

    @NonNull
    public final TextInputLayout tilLoginPassword;

    @NonNull
    public final TextInputLayout tilLoginUsername;

    /**
     * The arguments come in the same order bind finds them: edit field, password layout, username
     * layout.
     */
    private LoginFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText editLoginUsername, @NonNull TextInputLayout tilLoginPassword, @NonNull TextInputLayout tilLoginUsername) {
        this.rootView = rootView;
        this.editLoginUsername = editLoginUsername;
        this.tilLoginPassword = tilLoginPassword;
        this.tilLoginUsername = tilLoginUsername;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the root is added at most once, by the branch below.
        View root = inflater.inflate(R.layout.dalnono_fragment_login, parent, false);
        // A true flag with a null parent fails on addView, so callers that pass no parent must
        // pass false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block to the throw below, so a returned binding
        // always has all three views.
        missingId: {
            id = R.id.editLoginUsername;
            TextInputEditText editLoginUsername = rootView.findViewById(id);
            if (editLoginUsername == null) {
                break missingId;
            }

            // Looked up before the username layout, so if both layouts were missing, the password
            // layout's id would be the one named.
            id = R.id.tilLoginPassword;
            TextInputLayout tilLoginPassword = rootView.findViewById(id);
            if (tilLoginPassword == null) {
                break missingId;
            }

            id = R.id.tilLoginUsername;
            TextInputLayout tilLoginUsername = rootView.findViewById(id);
            if (tilLoginUsername == null) {
                break missingId;
            }

            // A root of any other type than LinearLayout makes this cast throw even after all
            // lookups succeed.
            return new LoginFragmentBinding((LinearLayout) rootView, editLoginUsername, tilLoginPassword, tilLoginUsername);
        }
        // Resolves the last id tried into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
