/*
 * Gives typed access to the views of the stove_auth_apple_login layout. inflate builds the layout
 * and passes its root to bind, which looks up the card background, close button, included progress
 * panel and web view by id. The progress panel is wrapped in its own
 * StoveAuthAppleProgressBinding, so its progress bar must also be present. A missing view, or a
 * root that is not a ConstraintLayout, stops construction with an exception.
 */
package com.fenvozo.auth.apple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvozo.auth.apple.R;

public final class StoveAuthAppleLoginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView background;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final StoveAuthAppleProgressBinding progress;

    @NonNull
    public final WebView webView;

    public StoveAuthAppleLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CardView background,
            @NonNull Button closeButton, @NonNull StoveAuthAppleProgressBinding progress, @NonNull WebView webView) {
        this.rootView = rootView;
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoveAuthAppleLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from one and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoveAuthAppleLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; attachToParent is applied by hand below, and parent must be
        // non-null when it is true.
        View root = inflater.inflate(R.layout.stove_auth_apple_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoveAuthAppleLoginBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // Each lookup stores its id in id first, so a break leaves the id of the first missing
        // view for the message; views are checked in the order listed.
        missingId: {
            id = R.id.background;
            CardView background = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.progress;
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // Throws from the nested bind, naming progress_bar, if the included panel lacks its
            // bar.
            StoveAuthAppleProgressBinding binding_progress = StoveAuthAppleProgressBinding.bind(progress);

            id = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new StoveAuthAppleLoginBinding((ConstraintLayout) rootView, background, closeButton,
                    binding_progress, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
