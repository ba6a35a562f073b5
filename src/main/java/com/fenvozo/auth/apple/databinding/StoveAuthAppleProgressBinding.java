/*
 * Binds the stove_auth_apple_progress layout to a typed holder of its ConstraintLayout root and
 * progress bar. inflate builds the layout, and bind finds the bar by id, failing with an exception
 * that names the id when the bar is absent. StoveAuthAppleLoginBinding reuses bind for its
 * included progress panel.
 */
package com.fenvozo.auth.apple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvozo.auth.apple.R;

public final class StoveAuthAppleProgressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    public StoveAuthAppleProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoveAuthAppleProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoveAuthAppleProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that addView below runs only when asked; a true attachToParent
        // with a null parent throws.
        View root = inflater.inflate(R.layout.stove_auth_apple_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoveAuthAppleProgressBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
            return new StoveAuthAppleProgressBinding((ConstraintLayout) rootView, progressBar);
        }
        // Resolves the failing id to its resource name so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
