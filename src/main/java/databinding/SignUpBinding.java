/*
 * Binds the sign-up fill-account layout's views. inflate builds the view tree and passes its root
 * to bind. bind finds the save button and the subscriptions list by id and wraps them together
 * with the ScrollView root. A missing view makes bind throw a NullPointerException that names the
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import fr.synonia.auth.R;

/**
 * View binding of dalnono_fragment_signup_fill_account (as view binding generates it): the sign-up step that completes the new account.
 */
public final class SignUpBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnSignUpSave;

    @NonNull
    public final RecyclerView rvSignUpFillSubscriptions;

    private SignUpBinding(@NonNull ScrollView rootView, @NonNull Button btnSignUpSave, @NonNull RecyclerView rvSignUpFillSubscriptions) {
        this.rootView = rootView;
        this.btnSignUpSave = btnSignUpSave;
        this.rvSignUpFillSubscriptions = rvSignUpFillSubscriptions;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which bind
        // needs; the parent still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.dalnono_fragment_signup_fill_account, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null or this line throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignUpBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up, so the code after the labelled block can name the view
        // that was not found.
        int id;
        missingId: {
            id = R.id.btnSignUpSave;
            Button btnSignUpSave = rootView.findViewById(id);
            if (btnSignUpSave == null) {
                break missingId;
            }

            id = R.id.rvSignUpFillSubscriptions;
            RecyclerView rvSignUpFillSubscriptions = rootView.findViewById(id);
            if (rvSignUpFillSubscriptions == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView; any other root throws
            // ClassCastException.
            return new SignUpBinding((ScrollView) rootView, btnSignUpSave, rvSignUpFillSubscriptions);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
