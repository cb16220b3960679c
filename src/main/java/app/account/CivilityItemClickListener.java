/*
 * Handles a pick in the civility popup: the chosen entry's text goes into the civility field,
 * focus moves on to the first-name field, and the popup closes. Each view step reads the
 * fragment's binding and is skipped while it is null, so a pick after the view is gone only closes
 * the popup.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import databinding.EditInfoBinding;

import fr.synonia.auth.ui.editinfo.EditInfoFragment;

import java.util.List;

public final class CivilityItemClickListener implements AdapterView.OnItemClickListener {

    public final EditInfoFragment fragment;

    public final List items;

    public final ListPopupWindow popupWindow;

    public CivilityItemClickListener(EditInfoFragment editInfoFragment, List list, ListPopupWindow listPopupWindow) {
        this.fragment = editInfoFragment;
        this.items = list;
        this.popupWindow = listPopupWindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        EditInfoFragment editInfoFragment = this.fragment;
        EditInfoBinding editInfoBinding = editInfoFragment.binding;
        if (editInfoBinding != null) {
            TextView civilityView = editInfoBinding.editEditInfoCivility;
            if (civilityView != null) {
                // items must hold CharSequence values in the same order as the popup's adapter,
                // because position indexes it directly; a mismatch throws ClassCastException or
                // IndexOutOfBoundsException.
                civilityView.setText((CharSequence) this.items.get(position));
            }
        }
        EditInfoBinding currentBinding = editInfoFragment.binding;
        if (currentBinding != null) {
            View firstNameView = currentBinding.editEditInfoFirstName;
            if (firstNameView != null) {
                firstNameView.requestFocus();
            }
        }
        // The popup is dismissed even when both view steps were skipped.
        this.popupWindow.dismiss();
    }
}
