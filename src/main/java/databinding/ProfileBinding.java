/*
 * Gives typed access to the profile screen's close image, completion cell, completion progress
 * bar, data list, completion percentage text, and title and subtitle texts. inflate builds the
 * layout and passes it to bind. bind looks up these seven views in a fixed order and either
 * constructs the binding or throws with the first missing id. Filling the list or setting the
 * texts is left to the holder of the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import fr.synonia.auth.R;

/**
 * View binding of dalnono_fragment_profile (as view binding generates it): the profile screen.
 */
public final class ProfileBinding {

    /**
     * The top-level view that getRoot returns. It is a LinearLayout, like the completion cell
     * below, and bind casts to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgProfileClose;

    /**
     * Another LinearLayout inside the tree, found by id like the other views; it is distinct from
     * the root.
     */
    @NonNull
    public final LinearLayout layoutProfileCompletionCell;

    @NonNull
    public final ProgressBar pgbProfileCompletion;

    /**
     * The data list is only found and exposed here; no adapter or layout manager is set on it.
     */
    @NonNull
    public final RecyclerView rvProfileData;

    @NonNull
    public final TextView txtProfileCompletionPercent;

    @NonNull
    public final TextView txtProfileSubtitle;

    @NonNull
    public final TextView txtProfileTitle;

    /**
     * Called only from bind, with all seven views already checked for null.
     */
    private ProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgProfileClose, @NonNull LinearLayout layoutProfileCompletionCell, @NonNull ProgressBar pgbProfileCompletion, @NonNull RecyclerView rvProfileData, @NonNull TextView txtProfileCompletionPercent, @NonNull TextView txtProfileSubtitle, @NonNull TextView txtProfileTitle) {
        this.rootView = rootView;
        this.imgProfileClose = imgProfileClose;
        this.layoutProfileCompletionCell = layoutProfileCompletionCell;
        this.pgbProfileCompletion = pgbProfileCompletion;
        this.rvProfileData = rvProfileData;
        this.txtProfileCompletionPercent = txtProfileCompletionPercent;
        this.txtProfileSubtitle = txtProfileSubtitle;
        this.txtProfileTitle = txtProfileTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A new tree is built on each call; the parent supplies layout parameters without
        // receiving the root.
        View root = inflater.inflate(R.layout.dalnono_fragment_profile, parent, false);
        // Only this branch adds the root to the parent, and it needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block to the throw below, so no binding is returned
        // with a missing view.
        missingId: {
            // The close image is checked first. If both it and the title were missing, the close
            // image's id would be reported.
            id = R.id.imgProfileClose;
            ImageView imgProfileClose = rootView.findViewById(id);
            if (imgProfileClose == null) {
                break missingId;
            }

            id = R.id.layoutProfileCompletionCell;
            LinearLayout layoutProfileCompletionCell = rootView.findViewById(id);
            if (layoutProfileCompletionCell == null) {
                break missingId;
            }

            id = R.id.pgbProfileCompletion;
            ProgressBar pgbProfileCompletion = rootView.findViewById(id);
            if (pgbProfileCompletion == null) {
                break missingId;
            }

            // findViewById matches the list wherever it sits under rootView, not only among the
            // root's direct children.
            id = R.id.rvProfileData;
            RecyclerView rvProfileData = rootView.findViewById(id);
            if (rvProfileData == null) {
                break missingId;
            }

            id = R.id.txtProfileCompletionPercent;
            TextView txtProfileCompletionPercent = rootView.findViewById(id);
            if (txtProfileCompletionPercent == null) {
                break missingId;
            }

            id = R.id.txtProfileSubtitle;
            TextView txtProfileSubtitle = rootView.findViewById(id);
            if (txtProfileSubtitle == null) {
                break missingId;
            }

            id = R.id.txtProfileTitle;
            TextView txtProfileTitle = rootView.findViewById(id);
            if (txtProfileTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast even after every lookup has
            // succeeded.
            return new ProfileBinding((LinearLayout) rootView, imgProfileClose, layoutProfileCompletionCell, pgbProfileCompletion, rvProfileData, txtProfileCompletionPercent, txtProfileSubtitle, txtProfileTitle);
        }
        // The last id tried is turned into its resource name so the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
