/*
 * Declares the typed view fields of the terms-of-service layout and the static entry points that
 * inflate or bind it. Each entry point without a component argument passes the default
 * DataBindingComponent to its deprecated overload. That overload calls inflateInternal or bind
 * with this layout's id, and the subclass constructor then receives the views from the mapped
 * tree. The fields are final and set once in the constructor. progress holds the binding of the
 * included progress layout rather than a view.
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
 * Base data binding of stove_auth_ui_terms_of_service: the terms-of-service page in a web view.
 * The Impl fills these fields from the layout's views.
 */
public abstract class StoveAuthUiTermsOfServiceBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.webkit.WebView webView;

    @NonNull
    public final android.widget.FrameLayout webViewContainer;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the Impl passes 0
     * because nothing is observed.
     */
    public StoveAuthUiTermsOfServiceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.cardview.widget.CardView background
            , android.widget.Button closeButton
            , StoveAuthUiProgressBinding progress
            , android.webkit.WebView webView
            , android.widget.FrameLayout webViewContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.webView = webView;
        this.webViewContainer = webViewContainer;
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a view group itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.stove_auth_ui_terms_of_service and returns the binding created for its
        // root, typed through the type argument.
        return ViewDataBinding.<StoveAuthUiTermsOfServiceBinding>inflateInternal(inflater, R.layout.stove_auth_ui_terms_of_service, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiTermsOfServiceBinding>inflateInternal(inflater, R.layout.stove_auth_ui_terms_of_service, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiTermsOfServiceBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiTermsOfServiceBinding) bind(component, view, R.layout.stove_auth_ui_terms_of_service);
    }
}
