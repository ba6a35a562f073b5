/*
 * Declares the typed fields of the VTCO web view layout and the static calls that inflate or bind
 * it. The layout has one bindable variable, orientation. Callers set it through setOrientation,
 * which the subclass implements to mark it dirty and schedule a pass; getOrientation returns the
 * stored value. Entry points without a component argument pass the default DataBindingComponent to
 * the deprecated overloads, which use this layout's id.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

/**
 * Base data binding of stove_auth_ui_vtco_web_view: the VTCO sign-in page in a web view. The Impl
 * fills these fields from the layout's views.
 */
public abstract class StoveAuthUiVtcoWebViewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView background;

    @NonNull
    public final android.widget.Button closeButton;

    /**
     * The included layout's binding, of a different type from progress in the two terms-of-service
     * bindings.
     */
    @NonNull
    public final StoveAuthUiProgressForTitleExistBinding progress;

    @NonNull
    public final android.webkit.WebView webView;

    @NonNull
    public final android.widget.FrameLayout webViewContainer;

    @Bindable
    protected int mOrientation;

    public StoveAuthUiVtcoWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.cardview.widget.CardView background
            , android.widget.Button closeButton
            , StoveAuthUiProgressForTitleExistBinding progress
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

    /**
     * The subclass also flags the change and requests a rebind here; writing mOrientation directly
     * would skip both steps.
     */
    public abstract void setOrientation(int orientation);

    public int getOrientation() {
        return mOrientation;
    }

    @NonNull
    public static StoveAuthUiVtcoWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiVtcoWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiVtcoWebViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiVtcoWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiVtcoWebViewBinding>inflateInternal(inflater, R.layout.stove_auth_ui_vtco_web_view, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiVtcoWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent, not attached: the caller adds the returned root to a parent.
        return ViewDataBinding.<StoveAuthUiVtcoWebViewBinding>inflateInternal(inflater, R.layout.stove_auth_ui_vtco_web_view, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiVtcoWebViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiVtcoWebViewBinding) bind(component, view, R.layout.stove_auth_ui_vtco_web_view);
    }
}
