/*
 * Declares the four views and the ProviderData variable of the row for the provider the account is
 * signed in with, and the static factories that inflate or look up that binding. The deprecated
 * overloads carrying a component do the work through ViewDataBinding for layout
 * guid_stove_auth_ui_link_item_login; the other overloads pass the default component to them.
 * getData returns whatever setData last stored, including null.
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
 * Base data binding of guid_stove_auth_ui_link_item_login: the provider the account is signed in
 * with. The Impl fills these fields from the layout's views.
 */
public abstract class GuidStoveAuthUiLinkItemLoginBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView linkDescription;

    @NonNull
    public final android.widget.LinearLayout main;

    @NonNull
    public final android.widget.ImageView providerIcon;

    @NonNull
    public final android.widget.TextView providerName;

    @Bindable
    protected ProviderData mData;

    /**
     * The login-row subclass passes 0 as _localFieldCount, as it tracks no observable fields.
     */
    public GuidStoveAuthUiLinkItemLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView linkDescription
            , android.widget.LinearLayout main
            , android.widget.ImageView providerIcon
            , android.widget.TextView providerName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkDescription = linkDescription;
        this.main = main;
        this.providerIcon = providerIcon;
        this.providerName = providerName;
    }

    /**
     * Subclasses store the value, mark it dirty and request a rebind.
     */
    public abstract void setData(@Nullable ProviderData data);

    @Nullable
    public ProviderData getData() {
        return mData;
    }

    @NonNull
    public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiLinkItemLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the new view to root; false uses root only for layout parameters.
        return ViewDataBinding.<GuidStoveAuthUiLinkItemLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_login, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiLinkItemLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment: the caller places the root view itself.
        return ViewDataBinding.<GuidStoveAuthUiLinkItemLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_login, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiLinkItemLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiLinkItemLoginBinding) bind(component, view, R.layout.guid_stove_auth_ui_link_item_login);
    }
}
