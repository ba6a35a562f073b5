/*
 * Declares the sixteen views and the ManageAccountData variable of the manage-account screen. It
 * also provides the static factories that inflate guid_stove_auth_ui_manage_account or bind an
 * already inflated root view of it. The plain inflate and bind methods add the default component
 * and forward to the deprecated overloads, which call into ViewDataBinding with the layout id. The
 * constructor only stores what it is given; the subclass's setData and binding pass decide which
 * views get data.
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
import com.fenvozo.auth.ui.ManageAccountData;

/**
 * Base data binding of guid_stove_auth_ui_manage_account: the manage-account screen: member
 * number, account type, and the actions the account allows. The Impl and LandImpl fill these
 * fields from the layout's views, so code using this class works with either layout folder.
 */
public abstract class GuidStoveAuthUiManageAccountBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once by the constructor, so it names the same view for the
     * binding's whole life and can be read any time after construction.
     */
    @NonNull
    public final android.widget.TextView accountInfo;

    @NonNull
    public final android.widget.TextView accountType;

    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.Button copy;

    @NonNull
    public final android.widget.ImageView findPasswordBottom;

    @NonNull
    public final android.widget.Button link;

    @NonNull
    public final android.widget.ImageView linkBottom;

    @NonNull
    public final android.widget.ImageView memberNumberTop;

    @NonNull
    public final android.widget.Button resetPassword;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.Button verify;

    @NonNull
    public final android.widget.ImageView verifyBottom;

    @NonNull
    public final android.widget.Button withdraw;

    @NonNull
    public final android.widget.ImageView withdrawBottom;

    @Bindable
    protected ManageAccountData mData;

    /**
     * Views arrive in alphabetical order of their field names, and each argument goes to the field
     * of the same name, so a subclass must pass them in this order.
     */
    public GuidStoveAuthUiManageAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView accountInfo
            , android.widget.TextView accountType
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.Button copy
            , android.widget.ImageView findPasswordBottom
            , android.widget.Button link
            , android.widget.ImageView linkBottom
            , android.widget.ImageView memberNumberTop
            , android.widget.Button resetPassword
            , android.widget.TextView title
            , android.widget.Button verify
            , android.widget.ImageView verifyBottom
            , android.widget.Button withdraw
            , android.widget.ImageView withdrawBottom
    ) {
        // _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of
        // observable fields by it.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountInfo = accountInfo;
        this.accountType = accountType;
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.copy = copy;
        this.findPasswordBottom = findPasswordBottom;
        this.link = link;
        this.linkBottom = linkBottom;
        this.memberNumberTop = memberNumberTop;
        this.resetPassword = resetPassword;
        this.title = title;
        this.verify = verify;
        this.verifyBottom = verifyBottom;
        this.withdraw = withdraw;
        this.withdrawBottom = withdrawBottom;
    }

    /**
     * Abstract: the subclass stores the value and schedules a rebind.
     */
    public abstract void setData(@Nullable ManageAccountData data);

    @Nullable
    public ManageAccountData getData() {
        // Returns the last value stored, which may be null.
        return mData;
    }

    @NonNull
    public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiManageAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated screen to root; false uses root only for layout
        // parameters.
        return ViewDataBinding.<GuidStoveAuthUiManageAccountBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_manage_account, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent; the caller places the root view.
        return ViewDataBinding.<GuidStoveAuthUiManageAccountBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_manage_account, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiManageAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiManageAccountBinding) bind(component, view, R.layout.guid_stove_auth_ui_manage_account);
    }
}
