/*
 * Holds the views of the app-update layout and the AppUpdate value they show, and gives the static
 * inflate and bind entry points for that layout. Callers pass an AppUpdate through setData. On the
 * next rebind, the subclass reads its versions, app name and required flag to fill the texts and
 * show or hide cancel. getData returns the last value given.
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
import com.fenvozo.auth.ui.operation.AppUpdate;

/**
 * Base data binding of stove_auth_ui_app_update: the app-update screen: the versions, and cancel
 * unless the update is required. The Impl and LandImpl fill these fields from the layout's views,
 * so code using this class works with either layout folder.
 */
public abstract class StoveAuthUiAppUpdateBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once by the constructor, from the views the subclass mapped
     * out of the inflated tree.
     */
    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button cancelButton;

    @NonNull
    public final android.widget.TextView currentVersion;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView latestVersion;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.ImageView titleBottom;

    @NonNull
    public final android.widget.Button updateButton;

    @Bindable
    protected AppUpdate mData;

    public StoveAuthUiAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView background
            , android.widget.Button cancelButton
            , android.widget.TextView currentVersion
            , android.widget.TextView description
            , android.widget.TextView latestVersion
            , android.widget.TextView title
            , android.widget.ImageView titleBottom
            , android.widget.Button updateButton
    ) {
        // The subclass passes zero local fields and observes nothing inside AppUpdate, so a change
        // to the same AppUpdate object shows only after setData is called again.
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.cancelButton = cancelButton;
        this.currentVersion = currentVersion;
        this.description = description;
        this.latestVersion = latestVersion;
        this.title = title;
        this.titleBottom = titleBottom;
        this.updateButton = updateButton;
    }

    public abstract void setData(@Nullable AppUpdate data);

    @Nullable
    public AppUpdate getData() {
        return mData;
    }

    @NonNull
    public static StoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiAppUpdateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by id and returns the binding attached to its root;
        // root supplies layout parameters even when attachToRoot is false.
        return ViewDataBinding.<StoveAuthUiAppUpdateBinding>inflateInternal(inflater, R.layout.stove_auth_ui_app_update, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root's XML layout parameters are
        // not resolved against a container.
        return ViewDataBinding.<StoveAuthUiAppUpdateBinding>inflateInternal(inflater, R.layout.stove_auth_ui_app_update, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiAppUpdateBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiAppUpdateBinding) bind(component, view, R.layout.stove_auth_ui_app_update);
    }
}
