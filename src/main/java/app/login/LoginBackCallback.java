/*
 * Handles a back press on the login screen by clicking whichever exit control applies. The back
 * arrow wins when it is visible. Otherwise the login-later button is clicked when that option is
 * allowed and the button is visible. Otherwise the close button is clicked when login-later is not
 * allowed and the close button is visible. If none of these holds, the press does nothing.
 */
package app.login;

import android.view.View;

import databinding.LoginFragmentBinding;
import fr.synonia.auth.ui.login.LoginFragment;

public final class LoginBackCallback extends e.v_2 {
    public final LoginFragment fragment;

    public LoginBackCallback(LoginFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        LoginFragmentBinding binding;
        View button;

        LoginFragment f = fragment;
        binding = f.binding;
        // Visibility 0 is View.VISIBLE. The binding is read again before the click, and the click
        // is skipped silently if the binding or the view is null.
        if (binding != null && (button = binding.imgLoginBack) != null && button.getVisibility() == 0) {
            binding = f.binding;
            if (binding != null && (button = binding.imgLoginBack) != null) {
                button.performClick();
            }
            return;
        }

        boolean canLoginLater = f.getArgs().canLoginLater;
        // True when login-later is disallowed, or when its button is missing or not visible.
        if (!canLoginLater || (binding = f.binding) == null || (button = binding.btnLoginLater) == null
                || button.getVisibility() != 0) {
            // When login-later is allowed but its button is hidden, neither button is clicked and
            // the press does nothing.
            if (!canLoginLater) {
                binding = f.binding;
                if (binding != null && (button = binding.imgLoginClose) != null
                        && button.getVisibility() == 0) {
                    binding = f.binding;
                    if (binding != null && (button = binding.imgLoginClose) != null) {
                        button.performClick();
                    }
                }
            }
            return;
        }

        // The "login later" button is visible
        binding = f.binding;
        if (binding != null && (button = binding.btnLoginLater) != null) {
            button.performClick();
        }
    }
}
