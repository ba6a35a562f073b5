/*
 * Declares the typed handle to the sign-in layout's views and the static ways to obtain one. The
 * inflate methods inflate R.layout.stove_auth_ui_new_login and return the binding the data binding
 * library builds for it, while bind attaches to a view tree already inflated from that layout. The
 * short overloads pass the default component set through DataBindingUtil, and the component-taking
 * forms they call are marked deprecated. The eight view fields are final and set once in the
 * constructor, so they refer to the same views for the life of the binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

/**
 * Base data binding of stove_auth_ui_new_login: the sign-in screen with the provider list. The
 * Impl and LandImpl fill these fields from the layout's views, so code using this class works with
 * either layout folder.
 */
public abstract class StoveAuthUiNewLoginBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;

    @NonNull
    public final android.widget.ImageView logoImageView;

    @NonNull
    public final android.widget.Button moreButton;

    /**
     * The included progress layout's binding, not a view; its ProgressBar is reached as
     * progress.progressBar.
     */
    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Called by the Impl with views it pulled out of the inflated tree; _localFieldCount is the
     * number of observable fields the binding watches, and the Impl passes 0.
     */
    public StoveAuthUiNewLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , androidx.recyclerview.widget.RecyclerView listView
            , android.widget.ImageView logoImageView
            , android.widget.Button moreButton
            , StoveAuthUiProgressBinding progress
            , android.widget.ScrollView scrollView
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.closeButton = closeButton;
        this.listView = listView;
        this.logoImageView = logoImageView;
        this.moreButton = moreButton;
        this.progress = progress;
        this.scrollView = scrollView;
        this.title = title;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller must add the
     * returned root view itself.
     */
    @NonNull
    public static StoveAuthUiNewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no layout parameters until it is added to
        // a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiNewLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiNewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library inflates the layout by id and chooses the binding class for whichever layout
        // folder was used.
        return ViewDataBinding.<StoveAuthUiNewLoginBinding>inflateInternal(inflater, R.layout.stove_auth_ui_new_login, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiNewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with no parent and attachToRoot false.
        return ViewDataBinding.<StoveAuthUiNewLoginBinding>inflateInternal(inflater, R.layout.stove_auth_ui_new_login, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiNewLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiNewLoginBinding) bind(component, view, R.layout.stove_auth_ui_new_login);
    }
}
