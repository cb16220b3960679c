/*
 * Gives typed access to the account information screen's two image views, a back image and a done
 * image. inflate builds the layout and passes it to bind. bind finds the back image and then the
 * done image, and throws naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import fr.synonia.auth.R;

/**
 * View binding of dalnono_fragment_modify_info (as view binding generates it): the account information screen.
 */
public final class ModifyInfoBinding {

    /**
     * The top-level view returned by getRoot; the layout must have a LinearLayout at its top for
     * bind's cast to pass.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgModifyInfoBack;

    @NonNull
    public final ImageView imgModifyInfoDone;

    /**
     * Only reachable through bind, after both images have been found.
     */
    private ModifyInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgModifyInfoBack, @NonNull ImageView imgModifyInfoDone) {
        this.rootView = rootView;
        this.imgModifyInfoBack = imgModifyInfoBack;
        this.imgModifyInfoDone = imgModifyInfoDone;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; whether the root is added to it depends on
        // the flag below.
        View root = inflater.inflate(R.layout.dalnono_fragment_modify_info, parent, false);
        // Passing true with a null parent makes addView fail, so detached inflation needs false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyInfoBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return and leads to the exception below.
        missingId: {
            id = R.id.imgModifyInfoBack;
            ImageView imgModifyInfoBack = rootView.findViewById(id);
            if (imgModifyInfoBack == null) {
                break missingId;
            }

            // Checked only after the back image is found, so a layout missing both reports the
            // back image's id.
            id = R.id.imgModifyInfoDone;
            ImageView imgModifyInfoDone = rootView.findViewById(id);
            if (imgModifyInfoDone == null) {
                break missingId;
            }

            return new ModifyInfoBinding((LinearLayout) rootView, imgModifyInfoBack, imgModifyInfoDone);
        }
        // Converts the numeric id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
