/*
 * Gives typed access to the password change screen: a confirm button, two new-password edit fields
 * with their TextInputLayouts, a back image and a progress bar. inflate builds the layout and
 * passes it to bind. bind looks up the seven views in a fixed order and either constructs the
 * binding or throws naming the first missing id. Nothing here compares the two password fields;
 * they are only exposed as views.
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
 * View binding of dalnono_fragment_modify_password (as view binding generates it): the password change screen.
 */
public final class ModifyPasswordBinding {

    /**
     * The top-level view; bind casts the view it receives to LinearLayout, so any other root type
     * fails there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnModifyPassword;

    /**
     * The two new-password fields are separate views, the first found before the second; both must
     * exist for a binding to be made.
     */
    @NonNull
    public final TextInputEditText editModifyPasswordNewPassword1;

    @NonNull
    public final TextInputEditText editModifyPasswordNewPassword2;

    @NonNull
    public final ImageView imgModifyPasswordBack;

    @NonNull
    public final ProgressBar pgbModifyPassword;

    /**
     * The layouts for the two password fields are looked up last, after the back image and
     * progress bar.
     */
    @NonNull
    public final TextInputLayout tilModifyPasswordNewPassword1;

    @NonNull
    public final TextInputLayout tilModifyPasswordNewPassword2;

    /**
     * Private, so only bind creates instances, passing seven views it has already checked for
     * null.
     */
    private ModifyPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnModifyPassword, @NonNull TextInputEditText editModifyPasswordNewPassword1, @NonNull TextInputEditText editModifyPasswordNewPassword2, @NonNull ImageView imgModifyPasswordBack, @NonNull ProgressBar pgbModifyPassword, @NonNull TextInputLayout tilModifyPasswordNewPassword1, @NonNull TextInputLayout tilModifyPasswordNewPassword2) {
        this.rootView = rootView;
        this.btnModifyPassword = btnModifyPassword;
        this.editModifyPasswordNewPassword1 = editModifyPasswordNewPassword1;
        this.editModifyPasswordNewPassword2 = editModifyPasswordNewPassword2;
        this.imgModifyPasswordBack = imgModifyPasswordBack;
        this.pgbModifyPassword = pgbModifyPassword;
        this.tilModifyPasswordNewPassword1 = tilModifyPasswordNewPassword1;
        this.tilModifyPasswordNewPassword2 = tilModifyPasswordNewPassword2;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A fresh tree is inflated on every call; the parent lends only layout parameters unless
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dalnono_fragment_modify_password, parent, false);
        // In the attaching case the parent must be non-null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id pointing at the view that was not found.
        missingId: {
            id = R.id.btnModifyPassword;
            Button btnModifyPassword = rootView.findViewById(id);
            if (btnModifyPassword == null) {
                break missingId;
            }

            // If the first password field is missing, bind stops here and never looks for the
            // second, even if it is also missing.
            id = R.id.editModifyPasswordNewPassword1;
            TextInputEditText editModifyPasswordNewPassword1 = rootView.findViewById(id);
            if (editModifyPasswordNewPassword1 == null) {
                break missingId;
            }

            id = R.id.editModifyPasswordNewPassword2;
            TextInputEditText editModifyPasswordNewPassword2 = rootView.findViewById(id);
            if (editModifyPasswordNewPassword2 == null) {
                break missingId;
            }

            id = R.id.imgModifyPasswordBack;
            ImageView imgModifyPasswordBack = rootView.findViewById(id);
            if (imgModifyPasswordBack == null) {
                break missingId;
            }

            // The progress bar is required; without it bind throws even though every input view
            // exists.
            id = R.id.pgbModifyPassword;
            ProgressBar pgbModifyPassword = rootView.findViewById(id);
            if (pgbModifyPassword == null) {
                break missingId;
            }

            id = R.id.tilModifyPasswordNewPassword1;
            TextInputLayout tilModifyPasswordNewPassword1 = rootView.findViewById(id);
            if (tilModifyPasswordNewPassword1 == null) {
                break missingId;
            }

            // The last lookup; passing it leads straight to construction.
            id = R.id.tilModifyPasswordNewPassword2;
            TextInputLayout tilModifyPasswordNewPassword2 = rootView.findViewById(id);
            if (tilModifyPasswordNewPassword2 == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a LinearLayout, even after
            // all seven views were found.
            return new ModifyPasswordBinding((LinearLayout) rootView, btnModifyPassword, editModifyPasswordNewPassword1, editModifyPasswordNewPassword2, imgModifyPasswordBack, pgbModifyPassword, tilModifyPasswordNewPassword1, tilModifyPasswordNewPassword2);
        }
        // Turns the failed id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
