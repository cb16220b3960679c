/*
 * Gives typed access to the e-mail change screen: a confirm button, the new-address edit field
 * with its TextInputLayout, a back image and a progress bar. inflate builds the layout and passes
 * it to bind. bind looks up the five views in alphabetical order by field name and either returns
 * the binding or throws with the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fr.synonia.auth.R;

/**
 * View binding of dalnono_fragment_modify_email (as view binding generates it): the e-mail change screen.
 */
public final class ModifyEmailBinding {

    /**
     * The layout's top-level view; bind requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The five view fields below are final and non-null, since construction happens only after
     * bind has found each of them.
     */
    @NonNull
    public final Button btnModifyEmail;

    @NonNull
    public final TextInputEditText editModifyEmailNewEmail;

    @NonNull
    public final ImageView imgModifyEmailBack;

    @NonNull
    public final ProgressBar pgbModifyEmail;

    @NonNull
    public final TextInputLayout tilModifyEmailNewEmail;

    /**
     * Private: the only way to get a binding is inflate or bind, which both guarantee all five
     * views exist.
     */
    private ModifyEmailBinding(@NonNull LinearLayout rootView, @NonNull Button btnModifyEmail, @NonNull TextInputEditText editModifyEmailNewEmail, @NonNull ImageView imgModifyEmailBack, @NonNull ProgressBar pgbModifyEmail, @NonNull TextInputLayout tilModifyEmailNewEmail) {
        this.rootView = rootView;
        this.btnModifyEmail = btnModifyEmail;
        this.editModifyEmailNewEmail = editModifyEmailNewEmail;
        this.imgModifyEmailBack = imgModifyEmailBack;
        this.pgbModifyEmail = pgbModifyEmail;
        this.tilModifyEmailNewEmail = tilModifyEmailNewEmail;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Each call inflates a new tree, so views from a previous binding are not reused.
        View root = inflater.inflate(R.layout.dalnono_fragment_modify_email, parent, false);
        // Only this branch adds the root to the parent; a true flag needs a non-null parent or
        // addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyEmailBinding bind(@NonNull View rootView) {
        int id;
        // The button is looked up first and the text layout last. A layout missing several ids is
        // therefore reported by the earliest of them in this order.
        missingId: {
            id = R.id.btnModifyEmail;
            Button btnModifyEmail = rootView.findViewById(id);
            if (btnModifyEmail == null) {
                break missingId;
            }

            // findViewById searches the whole tree under rootView, so the field need not be a
            // direct child of the root.
            id = R.id.editModifyEmailNewEmail;
            TextInputEditText editModifyEmailNewEmail = rootView.findViewById(id);
            if (editModifyEmailNewEmail == null) {
                break missingId;
            }

            id = R.id.imgModifyEmailBack;
            ImageView imgModifyEmailBack = rootView.findViewById(id);
            if (imgModifyEmailBack == null) {
                break missingId;
            }

            // The progress bar is a required view like the others; its absence makes bind throw
            // even if every input view is present.
            id = R.id.pgbModifyEmail;
            ProgressBar pgbModifyEmail = rootView.findViewById(id);
            if (pgbModifyEmail == null) {
                break missingId;
            }

            id = R.id.tilModifyEmailNewEmail;
            TextInputLayout tilModifyEmailNewEmail = rootView.findViewById(id);
            if (tilModifyEmailNewEmail == null) {
                break missingId;
            }

            // The views are passed in lookup order, which matches the constructor's parameter
            // order.
            return new ModifyEmailBinding((LinearLayout) rootView, btnModifyEmail, editModifyEmailNewEmail, imgModifyEmailBack, pgbModifyEmail, tilModifyEmailNewEmail);
        }
        // Runs only after a break, when id still holds the failed lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
