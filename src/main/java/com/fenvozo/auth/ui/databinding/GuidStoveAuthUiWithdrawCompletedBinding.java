/*
 * Holds the views of the withdraw-completed layout and the one string variable they show, and
 * offers the static inflate and bind entry points that build the binding for that layout. Callers
 * inflate through these methods and call setData with the request date. The subclass pushes that
 * value into the date text on its next rebind. getData returns the last value given to setData.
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
 * Base data binding of guid_stove_auth_ui_withdraw_completed: the withdraw-completed screen with
 * the date of the request. The Impl and LandImpl fill these fields from the layout's views, so
 * code using this class works with either layout folder.
 */
public abstract class GuidStoveAuthUiWithdrawCompletedBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once by the constructor, from the views the subclass found
     * while mapping the inflated tree.
     */
    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.TextView cancelDescription;

    @NonNull
    public final android.widget.Button confirmButton;

    @NonNull
    public final android.widget.TextView date;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView title;

    @Bindable
    protected java.lang.String mData;

    public GuidStoveAuthUiWithdrawCompletedBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView background
            , android.widget.TextView cancelDescription
            , android.widget.Button confirmButton
            , android.widget.TextView date
            , android.widget.TextView description
            , android.widget.TextView title
    ) {
        // _localFieldCount is the number of observable fields the binding watches; the subclass
        // passes zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.cancelDescription = cancelDescription;
        this.confirmButton = confirmButton;
        this.date = date;
        this.description = description;
        this.title = title;
    }

    public abstract void setData(@Nullable java.lang.String data);

    @Nullable
    public java.lang.String getData() {
        return mData;
    }

    @NonNull
    public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiWithdrawCompletedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by its id and returns the binding attached to the
        // new root. With attachToRoot false, the view is not added to root, but root still
        // supplies its layout parameters.
        return ViewDataBinding.<GuidStoveAuthUiWithdrawCompletedBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_withdraw_completed, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiWithdrawCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view is inflated detached, and its layout parameters from the
        // XML are not resolved against any container.
        return ViewDataBinding.<GuidStoveAuthUiWithdrawCompletedBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_withdraw_completed, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiWithdrawCompletedBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiWithdrawCompletedBinding) bind(component, view, R.layout.guid_stove_auth_ui_withdraw_completed);
    }
}
