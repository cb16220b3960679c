/*
 * Gives typed access to the account information form's nine text input fields and their nine
 * TextInputLayout wrappers. inflate builds the layout from its resource and passes the result to
 * bind. bind looks up each required view by id in a fixed order, then either constructs the
 * binding or throws naming the first id it could not find. Callers reach the top of the tree
 * through getRoot.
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
 * View binding of dalnono_fragment_edit_info (as view binding generates it): the account information form.
 */
public final class EditInfoBinding {

    /**
     * The layout's top-level view, which getRoot returns; bind casts the view it is given to
     * LinearLayout, so the layout must have one at its top.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The nine edit fields run from civility to country in the order bind finds them. Each one is
     * non-null once a binding exists, because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final TextInputEditText editEditInfoCivility;

    @NonNull
    public final TextInputEditText editEditInfoFirstName;

    @NonNull
    public final TextInputEditText editEditInfoLastName;

    @NonNull
    public final TextInputEditText editEditInfoBirthday;

    @NonNull
    public final TextInputEditText editEditInfoPhone;

    @NonNull
    public final TextInputEditText editEditInfoAddress;

    @NonNull
    public final TextInputEditText editEditInfoPostalCode;

    @NonNull
    public final TextInputEditText editEditInfoTown;

    @NonNull
    public final TextInputEditText editEditInfoCountry;

    /**
     * The nine TextInputLayout fields follow in the same civility-to-country order and are looked
     * up only after every edit field has been found.
     */
    @NonNull
    public final TextInputLayout tilEditInfoCivility;

    @NonNull
    public final TextInputLayout tilEditInfoFirstName;

    @NonNull
    public final TextInputLayout tilEditInfoLastName;

    @NonNull
    public final TextInputLayout tilEditInfoBirthday;

    @NonNull
    public final TextInputLayout tilEditInfoPhone;

    @NonNull
    public final TextInputLayout tilEditInfoAddress;

    @NonNull
    public final TextInputLayout tilEditInfoPostalCode;

    @NonNull
    public final TextInputLayout tilEditInfoTown;

    @NonNull
    public final TextInputLayout tilEditInfoCountry;

    /**
     * Private, so instances come only from bind, which passes all eighteen views after checking
     * that none is null; the constructor only stores them.
     */
    private EditInfoBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText editEditInfoCivility, @NonNull TextInputEditText editEditInfoFirstName, @NonNull TextInputEditText editEditInfoLastName, @NonNull TextInputEditText editEditInfoBirthday, @NonNull TextInputEditText editEditInfoPhone, @NonNull TextInputEditText editEditInfoAddress, @NonNull TextInputEditText editEditInfoPostalCode, @NonNull TextInputEditText editEditInfoTown, @NonNull TextInputEditText editEditInfoCountry, @NonNull TextInputLayout tilEditInfoCivility, @NonNull TextInputLayout tilEditInfoFirstName, @NonNull TextInputLayout tilEditInfoLastName, @NonNull TextInputLayout tilEditInfoBirthday, @NonNull TextInputLayout tilEditInfoPhone, @NonNull TextInputLayout tilEditInfoAddress, @NonNull TextInputLayout tilEditInfoPostalCode, @NonNull TextInputLayout tilEditInfoTown, @NonNull TextInputLayout tilEditInfoCountry) {
        this.rootView = rootView;
        this.editEditInfoCivility = editEditInfoCivility;
        this.editEditInfoFirstName = editEditInfoFirstName;
        this.editEditInfoLastName = editEditInfoLastName;
        this.editEditInfoBirthday = editEditInfoBirthday;
        this.editEditInfoPhone = editEditInfoPhone;
        this.editEditInfoAddress = editEditInfoAddress;
        this.editEditInfoPostalCode = editEditInfoPostalCode;
        this.editEditInfoTown = editEditInfoTown;
        this.editEditInfoCountry = editEditInfoCountry;
        this.tilEditInfoCivility = tilEditInfoCivility;
        this.tilEditInfoFirstName = tilEditInfoFirstName;
        this.tilEditInfoLastName = tilEditInfoLastName;
        this.tilEditInfoBirthday = tilEditInfoBirthday;
        this.tilEditInfoPhone = tilEditInfoPhone;
        this.tilEditInfoAddress = tilEditInfoAddress;
        this.tilEditInfoPostalCode = tilEditInfoPostalCode;
        this.tilEditInfoTown = tilEditInfoTown;
        this.tilEditInfoCountry = tilEditInfoCountry;
    }

    /**
     * Returns the very view bind was given, now typed as LinearLayout, so a caller can place the
     * whole form with one reference.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a fresh view tree from dalnono_fragment_edit_info on each call and then binds it, so
     * two calls give two separate trees and bindings.
     */
    @NonNull
    public static EditInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater use the parent's layout
        // parameters for the root without adding it. Adding the root is left to the attachToParent
        // flag below.
        View root = inflater.inflate(R.layout.dalnono_fragment_edit_info, parent, false);
        // With attachToParent true the parent must not be null, since addView is called on it
        // directly. With false a null parent is allowed and the root comes back detached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditInfoBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was missing.
        int id;
        // Leaving this labeled block by break skips the return and falls through to the exception
        // below; finishing every lookup returns from inside it.
        missingId: {
            id = R.id.editEditInfoCivility;
            // findViewById searches rootView and all its descendants, so the field may sit at any
            // depth of the form.
            TextInputEditText editEditInfoCivility = rootView.findViewById(id);
            // The first null stops the chain. If both the phone and town fields were missing, only
            // the phone id would be reported, because it is looked up first.
            if (editEditInfoCivility == null) {
                break missingId;
            }

            id = R.id.editEditInfoFirstName;
            TextInputEditText editEditInfoFirstName = rootView.findViewById(id);
            if (editEditInfoFirstName == null) {
                break missingId;
            }

            id = R.id.editEditInfoLastName;
            TextInputEditText editEditInfoLastName = rootView.findViewById(id);
            if (editEditInfoLastName == null) {
                break missingId;
            }

            id = R.id.editEditInfoBirthday;
            TextInputEditText editEditInfoBirthday = rootView.findViewById(id);
            if (editEditInfoBirthday == null) {
                break missingId;
            }

            id = R.id.editEditInfoPhone;
            TextInputEditText editEditInfoPhone = rootView.findViewById(id);
            if (editEditInfoPhone == null) {
                break missingId;
            }

            id = R.id.editEditInfoAddress;
            TextInputEditText editEditInfoAddress = rootView.findViewById(id);
            if (editEditInfoAddress == null) {
                break missingId;
            }

            id = R.id.editEditInfoPostalCode;
            TextInputEditText editEditInfoPostalCode = rootView.findViewById(id);
            if (editEditInfoPostalCode == null) {
                break missingId;
            }

            id = R.id.editEditInfoTown;
            TextInputEditText editEditInfoTown = rootView.findViewById(id);
            if (editEditInfoTown == null) {
                break missingId;
            }

            id = R.id.editEditInfoCountry;
            TextInputEditText editEditInfoCountry = rootView.findViewById(id);
            if (editEditInfoCountry == null) {
                break missingId;
            }

            // The wrapper layouts are checked only after all nine edit fields are found, so a
            // missing wrapper is reported only when no edit field is missing.
            id = R.id.tilEditInfoCivility;
            TextInputLayout tilEditInfoCivility = rootView.findViewById(id);
            if (tilEditInfoCivility == null) {
                break missingId;
            }

            id = R.id.tilEditInfoFirstName;
            TextInputLayout tilEditInfoFirstName = rootView.findViewById(id);
            if (tilEditInfoFirstName == null) {
                break missingId;
            }

            id = R.id.tilEditInfoLastName;
            TextInputLayout tilEditInfoLastName = rootView.findViewById(id);
            if (tilEditInfoLastName == null) {
                break missingId;
            }

            id = R.id.tilEditInfoBirthday;
            TextInputLayout tilEditInfoBirthday = rootView.findViewById(id);
            if (tilEditInfoBirthday == null) {
                break missingId;
            }

            id = R.id.tilEditInfoPhone;
            TextInputLayout tilEditInfoPhone = rootView.findViewById(id);
            if (tilEditInfoPhone == null) {
                break missingId;
            }

            id = R.id.tilEditInfoAddress;
            TextInputLayout tilEditInfoAddress = rootView.findViewById(id);
            if (tilEditInfoAddress == null) {
                break missingId;
            }

            id = R.id.tilEditInfoPostalCode;
            TextInputLayout tilEditInfoPostalCode = rootView.findViewById(id);
            if (tilEditInfoPostalCode == null) {
                break missingId;
            }

            id = R.id.tilEditInfoTown;
            TextInputLayout tilEditInfoTown = rootView.findViewById(id);
            if (tilEditInfoTown == null) {
                break missingId;
            }

            id = R.id.tilEditInfoCountry;
            TextInputLayout tilEditInfoCountry = rootView.findViewById(id);
            if (tilEditInfoCountry == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type fails here with a
            // ClassCastException even though every id was found.
            return new EditInfoBinding((LinearLayout) rootView, editEditInfoCivility, editEditInfoFirstName, editEditInfoLastName, editEditInfoBirthday, editEditInfoPhone, editEditInfoAddress, editEditInfoPostalCode, editEditInfoTown, editEditInfoCountry, tilEditInfoCivility, tilEditInfoFirstName, tilEditInfoLastName, tilEditInfoBirthday, tilEditInfoPhone, tilEditInfoAddress, tilEditInfoPostalCode, tilEditInfoTown, tilEditInfoCountry);
        }
        // getResourceName turns the numeric id back into its full resource name, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means the caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
