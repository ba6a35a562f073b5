/*
 * Declares the progress overlay binding's single view field and the static entry points that
 * inflate the layout or attach to an existing root. Each overload without a component passes the
 * default component to its deprecated counterpart, which does the work through ViewDataBinding
 * using this layout's id; the concrete binding that creates fills the field through this
 * constructor.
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
 * Base data binding of guid_stove_auth_ui_progress: the progress overlay. The Impl fills these
 * fields from the layout's views.
 */
public abstract class GuidStoveAuthUiProgressBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the concrete binding's mapped views.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    public GuidStoveAuthUiProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ProgressBar progressBar
    ) {
        // The local field count is passed through unchanged; the concrete binding gives 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the root only supplies layout parameters; with true the inflated
        // view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout parameters apply.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id picks the binding class made for this layout, and the result is cast to
        // this base type.
        return ViewDataBinding.<GuidStoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_progress, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GuidStoveAuthUiProgressBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_progress, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiProgressBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiProgressBinding) bind(component, view, R.layout.guid_stove_auth_ui_progress);
    }
}
