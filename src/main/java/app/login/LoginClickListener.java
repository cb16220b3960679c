/*
 * Click handler for the login screen whose kind field picks the action. The actions are two close
 * variants that notify the app listener and finish the activity, a return to the email check step,
 * a login submission, and navigation that carries the typed username. Views are read through the
 * fragment's nullable binding. A missing field becomes the text "null" through String.valueOf.
 */
package app.login;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import app.startup.StartupAuthEventListener;
import databinding.LoginFragmentBinding;
import fr.synonia.auth.api.DalnoNo;
import fr.synonia.auth.api.DalnoNoEvent;
import fr.synonia.auth.ui.login.LoginFragment;
import listener.AuthEventListener;
import utils.KeyboardUtils;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * 0 closes with OnClose(true), 1 closes with OnClose(false), 2 returns to the email check, 3
     * submits the login, and any other value navigates onward with the username.
     */
    public final int kind;
    public final LoginFragment fragment;
    /**
     * View used to hide the soft keyboard; it is separate from the clicked view that onClick
     * receives.
     */
    public final View view;

    public LoginClickListener(LoginFragment fragment, View view, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (kind) {
            case 0: {
                LoginFragment f = fragment;
                Activity activity = f.getActivity();
                // With no attached activity nothing happens, not even hiding the keyboard.
                if (activity != null) {
                    KeyboardUtils.hideKeyboardFrom(f, view);
                    DalnoNo auth = DalnoNo.INSTANCE;
                    AuthEventListener appEventListener = auth.getAppEventListener();
                    // The listener is cast to StartupAuthEventListener, so any other registered
                    // implementation throws ClassCastException here.
                    if (appEventListener != null) {
                        ((StartupAuthEventListener) appEventListener).onEvent(new DalnoNoEvent.OnClose(true));
                    }
                    // Both close paths mark the login as failed before the activity finishes.
                    auth.setFailLogin();
                    activity.finish();
                }
                break;
            }
            case 1: {
                LoginFragment f = fragment;
                Activity activity = f.getActivity();
                if (activity != null) {
                    KeyboardUtils.hideKeyboardFrom(f, view);
                    DalnoNo auth = DalnoNo.INSTANCE;
                    AuthEventListener appEventListener = auth.getAppEventListener();
                    if (appEventListener != null) {
                        ((StartupAuthEventListener) appEventListener).onEvent(new DalnoNoEvent.OnClose(false));
                    }
                    auth.setFailLogin();
                    activity.finish();
                }
                break;
            }
            case 2: {
                LoginFragment f = fragment;
                KeyboardUtils.hideKeyboardFrom(f, view);
                f.getModel().backToCheckEmail();
                break;
            }
            case 3: {
                LoginFragment f = fragment;
                KeyboardUtils.hideKeyboardFrom(f, view);
                TextInputLayout textInputLayout;
                LoginFragmentBinding binding = f.binding;
                if (binding != null && (textInputLayout = binding.tilLoginUsername) != null) {
                    // Both field errors are cleared before the new attempt, so messages from an
                    // earlier try do not stay on screen.
                    textInputLayout.setError("");
                }
                binding = f.binding;
                if (binding != null && (textInputLayout = binding.tilLoginPassword) != null) {
                    textInputLayout.setError("");
                }
                LoginViewModel viewModel = f.getModel();
                r.s_2 editTextView;
                Editable username = (binding = f.binding) != null
                        ? (editTextView = binding.editLoginUsername) != null ? editTextView.getText() : null
                        : null;
                // String.valueOf on a null Editable gives "null", so a missing field submits that
                // literal rather than an empty string.
                String username1 = String.valueOf(username);
                Editable password = (binding = f.binding) != null
                        ? (editTextView = binding.editLoginPassword) != null ? editTextView.getText() : null
                        : null;
                String password1 = String.valueOf(password);
                // The screen argument canLoginLater is passed on as the third login parameter.
                boolean canLoginLater = f.getArgs().canLoginLater;
                viewModel.login(username1, password1, canLoginLater);
                break;
            }
            default: {
                LoginFragment f = fragment;
                LoginFragmentBinding binding = f.binding;
                r.s_2 editTextView;
                Editable text = (binding != null && (editTextView = binding.editLoginUsername) != null)
                        ? editTextView.getText()
                        : null;
                String username = String.valueOf(text);
                LoginNavigation.Companion.getClass();
                // Carries the username typed so far, or "null" if the field is unavailable, into
                // the navigation action.
                LoginFragmentDirectionsAction direction = new LoginFragmentDirectionsAction(username);
                androidx.navigation.fragment.a_2.findNavController(f).navigate(direction);
                // This branch hides the keyboard after navigating, while the other branches hide
                // it first.
                KeyboardUtils.hideKeyboardFrom(f, view);
                break;
            }
        }
    }
}
