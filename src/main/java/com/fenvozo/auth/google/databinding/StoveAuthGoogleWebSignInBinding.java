/*
 * Wraps the stove_auth_google_web_sign_in layout in typed fields. inflate creates the view tree,
 * and bind looks up the back button, background image, close button, title image, title text and
 * web view by id, keeping them with the ConstraintLayout root. Either entry point ends in bind, so
 * a layout missing any of the six views, or whose root is not a ConstraintLayout, never yields a
 * binding. Fields are final and set once in the constructor.
 */
package com.fenvozo.auth.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvozo.auth.google.R;

public final class StoveAuthGoogleWebSignInBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView background;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final ImageView titleBottom;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final WebView webView;

    public StoveAuthGoogleWebSignInBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton,
            @NonNull ImageView background, @NonNull Button closeButton, @NonNull ImageView titleBottom,
            @NonNull TextView titleText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.titleBottom = titleBottom;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoveAuthGoogleWebSignInBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root is created without a parent's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoveAuthGoogleWebSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done separately so bind always
        // runs on the new root.
        View root = inflater.inflate(R.layout.stove_auth_google_web_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoveAuthGoogleWebSignInBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // The six lookups run in field order, each updating id before the search, so the first
        // absent view is the one reported; for example, a layout with no title_bottom fails after
        // back_button, background and close_button are found.
        missingId: {
            id = R.id.back_button;
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.title_bottom;
            ImageView titleBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (titleBottom == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is any other view type.
            return new StoveAuthGoogleWebSignInBinding((ConstraintLayout) rootView, backButton, background,
                    closeButton, titleBottom, titleText, webView);
        }
        // Reports the missing view by resource name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
