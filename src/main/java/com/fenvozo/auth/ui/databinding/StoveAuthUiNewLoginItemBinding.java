/*
 * Declares the typed handle to one provider row's views together with the ProviderData the row
 * shows. setData is abstract: the subclass stores the value in mData and schedules a rebind, and
 * getData reads the value back. The inflate and bind factories work like those of the other
 * bindings in this package, using R.layout.stove_auth_ui_new_login_item, with the short overloads
 * passing DataBindingUtil's default component.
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
import com.fenvozo.auth.ui.ProviderData;

/**
 * Base data binding of stove_auth_ui_new_login_item: a provider sign-in button. The Impl and
 * LandImpl fill these fields from the layout's views, so code using this class works with either
 * layout folder.
 */
public abstract class StoveAuthUiNewLoginItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView deprecatedWarning;

    @NonNull
    public final android.widget.LinearLayout main;

    @NonNull
    public final android.widget.ImageView providerIcon;

    @NonNull
    public final android.widget.TextView providerName;

    @NonNull
    public final android.widget.TextView recentLogin;

    @Bindable
    protected ProviderData mData;

    /**
     * The five view arguments arrive in this order from the Impl's casts of its bindings array;
     * three are TextViews, so a swapped order would still compile.
     */
    public StoveAuthUiNewLoginItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView deprecatedWarning
            , android.widget.LinearLayout main
            , android.widget.ImageView providerIcon
            , android.widget.TextView providerName
            , android.widget.TextView recentLogin
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deprecatedWarning = deprecatedWarning;
        this.main = main;
        this.providerIcon = providerIcon;
        this.providerName = providerName;
        this.recentLogin = recentLogin;
    }

    /**
     * Null is accepted and binds an empty row: icon id 0, no name, recent-login label hidden and
     * the default background.
     */
    public abstract void setData(@Nullable ProviderData data);

    @Nullable
    public ProviderData getData() {
        // Returns the field itself, the last value passed to setData.
        return mData;
    }

    @NonNull
    public static StoveAuthUiNewLoginItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout parameters, and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiNewLoginItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiNewLoginItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiNewLoginItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library inflates the item layout by id and chooses the binding class for the layout
        // folder used.
        return ViewDataBinding.<StoveAuthUiNewLoginItemBinding>inflateInternal(inflater, R.layout.stove_auth_ui_new_login_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiNewLoginItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiNewLoginItemBinding>inflateInternal(inflater, R.layout.stove_auth_ui_new_login_item, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiNewLoginItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiNewLoginItemBinding) bind(component, view, R.layout.stove_auth_ui_new_login_item);
    }
}
