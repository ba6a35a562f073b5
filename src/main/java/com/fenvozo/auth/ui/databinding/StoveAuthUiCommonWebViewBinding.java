/*
 * Holds the views of the titled web view layout, including the nested binding of its included
 * progress layout, and gives the static inflate and bind entry points for it. The layout declares
 * no variables, so there is no setter. Callers work with the title, the back and close buttons and
 * the web view directly.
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
 * Base data binding of stove_auth_ui_common_web_view: a titled web page (find password, notices).
 * The Impl fills these fields from the layout's views.
 */
public abstract class StoveAuthUiCommonWebViewBinding extends ViewDataBinding {
    /**
     * Every view field is final and assigned once in the constructor, so it refers to the same
     * view for the binding's whole life.
     */
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final androidx.cardview.widget.CardView background;

    @NonNull
    public final android.widget.Button closeButton;

    /**
     * This is a nested binding of type StoveAuthUiProgressForTitleExistBinding for the included
     * progress layout, not a plain view; its views are reached through its own fields.
     */
    @NonNull
    public final StoveAuthUiProgressForTitleExistBinding progress;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.webkit.WebView webView;

    @NonNull
    public final android.widget.FrameLayout webViewContainer;

    public StoveAuthUiCommonWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , androidx.cardview.widget.CardView background
            , android.widget.Button closeButton
            , StoveAuthUiProgressForTitleExistBinding progress
            , android.widget.TextView title
            , android.webkit.WebView webView
            , android.widget.FrameLayout webViewContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.title = title;
        this.webView = webView;
        this.webViewContainer = webViewContainer;
    }

    @NonNull
    public static StoveAuthUiCommonWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiCommonWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiCommonWebViewBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiCommonWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by id and returns the binding attached to its root;
        // root supplies layout parameters even when attachToRoot is false.
        return ViewDataBinding.<StoveAuthUiCommonWebViewBinding>inflateInternal(inflater, R.layout.stove_auth_ui_common_web_view, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiCommonWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root's XML layout parameters are not resolved against a
        // container.
        return ViewDataBinding.<StoveAuthUiCommonWebViewBinding>inflateInternal(inflater, R.layout.stove_auth_ui_common_web_view, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiCommonWebViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiCommonWebViewBinding) bind(component, view, R.layout.stove_auth_ui_common_web_view);
    }
}
