/*
 * Gives typed access to the forgotten-password screen's single text input field and its
 * TextInputLayout. inflate builds the layout and passes it to bind. bind finds the edit field
 * first and the layout second, and throws with the name of whichever id is missing.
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
 * View binding of dalnono_fragment_forgotten_password (as view binding generates it): the forgotten-password screen.
 */
public final class ForgottenPasswordBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText editForgottenPassword;

    @NonNull
    public final TextInputLayout tilForgottenPassword;

    /**
     * Only bind calls this, and only once both views have been found.
     */
    private ForgottenPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText editForgottenPassword, @NonNull TextInputLayout tilForgottenPassword) {
        this.rootView = rootView;
        this.editForgottenPassword = editForgottenPassword;
        this.tilForgottenPassword = tilForgottenPassword;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; the root is added to it only when
        // attachToParent is true, and in that case the parent must be non-null.
        View root = inflater.inflate(R.layout.dalnono_fragment_forgotten_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForgottenPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Control reaches the code after this block only through a break. At that point id holds
        // the id whose lookup returned null.
        missingId: {
            id = R.id.editForgottenPassword;
            TextInputEditText editForgottenPassword = rootView.findViewById(id);
            if (editForgottenPassword == null) {
                break missingId;
            }

            // Reached only if the edit field was found, so a screen lacking both views reports the
            // edit field's id.
            id = R.id.tilForgottenPassword;
            TextInputLayout tilForgottenPassword = rootView.findViewById(id);
            if (tilForgottenPassword == null) {
                break missingId;
            }

            return new ForgottenPasswordBinding((LinearLayout) rootView, editForgottenPassword, tilForgottenPassword);
        }
        // The id is resolved to its resource name so the exception message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
