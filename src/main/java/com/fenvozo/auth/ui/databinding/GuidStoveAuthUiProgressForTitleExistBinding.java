/*
 * Declares the binding base for the progress overlay used when a title exists, with one
 * progress-bar field and static entry points to inflate the layout or bind an existing root. The
 * overloads without a component pass the default component to their deprecated counterparts, which
 * call into ViewDataBinding with this layout's own id, so the class created is the one made for
 * this layout rather than for the plain progress overlay.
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
 * Base data binding of guid_stove_auth_ui_progress_for_title_exist: the progress overlay. The Impl
 * fills these fields from the layout's views.
 */
public abstract class GuidStoveAuthUiProgressForTitleExistBinding extends ViewDataBinding {
    /**
     * Assigned once, from the view the concrete binding mapped by id.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;

    public GuidStoveAuthUiProgressForTitleExistBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ProgressBar progressBar
    ) {
        // The field count passes through as given; the concrete binding supplies 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static GuidStoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root or root only lends
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no parent layout parameters are applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiProgressForTitleExistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This layout's id decides which concrete binding is built before the cast to this type.
        return ViewDataBinding.<GuidStoveAuthUiProgressForTitleExistBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_progress_for_title_exist, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiProgressForTitleExistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GuidStoveAuthUiProgressForTitleExistBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_progress_for_title_exist, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiProgressForTitleExistBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiProgressForTitleExistBinding) bind(component, view, R.layout.guid_stove_auth_ui_progress_for_title_exist);
    }
}
