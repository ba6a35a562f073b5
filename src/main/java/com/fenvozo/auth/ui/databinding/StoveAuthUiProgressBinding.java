/*
 * Declares the typed handle to the progress overlay layout, exposing its single ProgressBar. It
 * can be inflated or bound on its own through the static methods, or it can arrive as an included
 * layout, as in StoveAuthUiNewLoginBindingImpl, which receives one for its progress field. The
 * short overloads pass DataBindingUtil's default component to the deprecated forms, which hand
 * R.layout.stove_auth_ui_progress to the library.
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
 * Base data binding of stove_auth_ui_progress: the progress overlay. The Impl fills these fields
 * from the layout's views.
 */
public abstract class StoveAuthUiProgressBinding extends ViewDataBinding {
    /**
     * Mapped by id rather than by tag; the layout binds no expressions, so callers change this
     * view directly, for example its visibility.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * The Impl passes 0 for _localFieldCount because no observable fields are watched.
     */
    public StoveAuthUiProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library inflates the layout by id and builds the binding for it.
        return ViewDataBinding.<StoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.stove_auth_ui_progress, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.stove_auth_ui_progress, null, false, component);
    }

    /**
     * Casts the library's result to this type, so the view must come from this layout for the cast
     * to hold.
     */
    @NonNull
    @Deprecated
    public static StoveAuthUiProgressBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiProgressBinding) bind(component, view, R.layout.stove_auth_ui_progress);
    }
}
