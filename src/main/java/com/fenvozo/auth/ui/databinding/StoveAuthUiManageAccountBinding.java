/*
 * Abstract base for the manage-account screen: it holds final references to fifteen views and to
 * the ManageAccountData the screen shows, and the subclass constructor sets them once. The views
 * are two text views (title and account info), six buttons, six image views and one plain View,
 * buttonStart. The static inflate and bind methods load or attach stove_auth_ui_manage_account
 * through ViewDataBinding, which returns the concrete binding built for that layout. The overloads
 * without a component pass DataBindingUtil's default component, and setData is left to the
 * subclass.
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
 * Base data binding of stove_auth_ui_manage_account: the manage-account screen. The Impl and
 * LandImpl fill these fields from the layout's views, so code using this class works with either
 * layout folder.
 */
public abstract class StoveAuthUiManageAccountBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView accountInfo;

    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    /**
     * Typed as a plain View, so only View methods can be used on it without a cast.
     */
    @NonNull
    public final android.view.View buttonStart;

    @NonNull
    public final android.widget.Button closeButton;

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
     * The parameters come in alphabetical order of the field names. A subclass must pass the views
     * in exactly this order, because arguments of the same type could be swapped without a compile
     * error.
     */
    public StoveAuthUiManageAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView accountInfo
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.view.View buttonStart
            , android.widget.Button closeButton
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
        // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountInfo = accountInfo;
        this.backButton = backButton;
        this.background = background;
        this.buttonStart = buttonStart;
        this.closeButton = closeButton;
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

    public abstract void setData(@Nullable ManageAccountData data);

    @Nullable
    public ManageAccountData getData() {
        return mData;
    }

    @NonNull
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; otherwise root, if given,
        // only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the view is neither attached nor given layout parameters
        // from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiManageAccountBinding bind(@NonNull View view) {
        // Uses the default component; the deprecated overload below does the lookup.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by id and returns the binding created for its root
        // view, cast to this type.
        return ViewDataBinding.<StoveAuthUiManageAccountBinding>inflateInternal(inflater, R.layout.stove_auth_ui_manage_account, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiManageAccountBinding>inflateInternal(inflater, R.layout.stove_auth_ui_manage_account, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiManageAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiManageAccountBinding) bind(component, view, R.layout.stove_auth_ui_manage_account);
    }
}
