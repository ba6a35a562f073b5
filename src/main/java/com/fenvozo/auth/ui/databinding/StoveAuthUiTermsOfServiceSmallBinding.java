/*
 * Declares the typed fields of the small terms-of-service layout and the static calls that inflate
 * or bind it. The fields are the background card, the included progress binding and the web view.
 * The overloads without a component argument fill in the default DataBindingComponent and defer to
 * the deprecated ones, which use this layout's id. Inflation and binding therefore both end with
 * the subclass receiving views mapped from the tree. Unlike the full terms page, this layout has
 * no close button or web view container field.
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
 * Base data binding of stove_auth_ui_terms_of_service_small: the small terms-of-service page. The
 * Impl fills these fields from the layout's views.
 */
public abstract class StoveAuthUiTermsOfServiceSmallBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView background;

    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.webkit.WebView webView;

    /**
     * The views arrive already cast from the mapped array; the Impl passes 0 for _localFieldCount
     * since nothing is observed.
     */
    public StoveAuthUiTermsOfServiceSmallBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.cardview.widget.CardView background
            , StoveAuthUiProgressBinding progress
            , android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.progress = progress;
        this.webView = webView;
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceSmallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiTermsOfServiceSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiTermsOfServiceSmallBinding>inflateInternal(inflater, R.layout.stove_auth_ui_terms_of_service_small, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiTermsOfServiceSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and no attaching, the caller is responsible for adding the returned
        // root to a view group.
        return ViewDataBinding.<StoveAuthUiTermsOfServiceSmallBinding>inflateInternal(inflater, R.layout.stove_auth_ui_terms_of_service_small, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiTermsOfServiceSmallBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiTermsOfServiceSmallBinding) bind(component, view, R.layout.stove_auth_ui_terms_of_service_small);
    }
}
