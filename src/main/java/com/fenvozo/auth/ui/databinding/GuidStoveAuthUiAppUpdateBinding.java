/*
 * Declares the typed view fields and the bindable AppUpdate variable for the
 * guid_stove_auth_ui_app_update layout, and leaves setData and the per-view update logic to
 * subclasses such as GuidStoveAuthUiAppUpdateBindingImpl and
 * GuidStoveAuthUiAppUpdateBindingLandImpl. The static inflate and bind methods without a component
 * argument forward to the deprecated overloads, passing DataBindingUtil.getDefaultComponent().
 * Those overloads hand the layout id to ViewDataBinding, which builds the binding and returns it
 * as this type. Callers then call setData, and the views are refreshed on the binding's next pass.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.AppUpdate;

public abstract class GuidStoveAuthUiAppUpdateBinding extends ViewDataBinding {
    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView background;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView currentVersion;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView latestVersion;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleBottom;

    @NonNull
    public final Button updateButton;

    /**
     * Held here so getData can read it, while subclasses write it in setData. It is null until
     * setData is called; the subclasses shown then bind null strings and treat isRequired as
     * false.
     */
    @Bindable
    protected AppUpdate mData;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; both subclasses
     * shown pass 0.
     */
    public GuidStoveAuthUiAppUpdateBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            Button backButton,
            ImageView background,
            Button cancelButton,
            Button closeButton,
            TextView currentVersion,
            TextView description,
            TextView latestVersion,
            TextView title,
            ImageView titleBottom,
            Button updateButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.currentVersion = currentVersion;
        this.description = description;
        this.latestVersion = latestVersion;
        this.title = title;
        this.titleBottom = titleBottom;
        this.updateButton = updateButton;
    }

    @NonNull
    public static GuidStoveAuthUiAppUpdateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // Forwards with the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiAppUpdateBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public AppUpdate getData() {
        return mData;
    }

    /**
     * The implementations shown store the value, mark it dirty and schedule a rebind rather than
     * updating views right away.
     */
    public abstract void setData(@Nullable AppUpdate data);

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiAppUpdateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component
    ) {
        // The generic inflateInternal inflates the layout and returns the binding the library maps
        // to it. The type argument lets the result come back as this class without a cast.
        return ViewDataBinding
                .<GuidStoveAuthUiAppUpdateBinding>inflateInternal(
                        inflater,
                        R.layout.guid_stove_auth_ui_app_update,
                        root,
                        attachToRoot,
                        component
                );
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiAppUpdateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object component
    ) {
        return ViewDataBinding
                .<GuidStoveAuthUiAppUpdateBinding>inflateInternal(
                        inflater,
                        R.layout.guid_stove_auth_ui_app_update,
                        null,
                        false,
                        component
                );
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiAppUpdateBinding bind(
            @NonNull View root,
            @Nullable Object component
    ) {
        // An explicit cast is needed because ViewDataBinding.bind returns the base type here,
        // unlike inflateInternal above.
        return (GuidStoveAuthUiAppUpdateBinding) ViewDataBinding
                .bind(
                        component,
                        root,
                        R.layout.guid_stove_auth_ui_app_update
                );
    }
}
