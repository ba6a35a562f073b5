/*
 * Declares the typed fields of the withdraw layout and the static calls that inflate or bind it.
 * The fields are ten views and the binding of the included progress layout. The constructor only
 * stores what it is given; which view goes into which field is fixed by the subclass from its
 * mapped array. Overloads without a component argument pass the default DataBindingComponent to
 * the deprecated overloads, which name this layout's id.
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
 * Base data binding of stove_auth_ui_withdraw: the withdraw screen. The Impl and LandImpl fill
 * these fields from the layout's views, so code using this class works with either layout folder.
 */
public abstract class StoveAuthUiWithdrawBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    /**
     * The Impl writes this checkbox's label through setStoveText like the text views, which works
     * because CheckBox is a TextView.
     */
    @NonNull
    public final android.widget.CheckBox checkBox;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView description1;

    @NonNull
    public final android.widget.TextView description2;

    @NonNull
    public final android.widget.TextView description3;

    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.Button withdraw;

    /**
     * Parameters come in field-name order, not slot order. The Impl casts each slot to the type
     * expected here, so a layout with a different view type fails with ClassCastException at
     * construction.
     */
    public StoveAuthUiWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.CheckBox checkBox
            , android.widget.Button closeButton
            , android.widget.TextView description
            , android.widget.TextView description1
            , android.widget.TextView description2
            , android.widget.TextView description3
            , StoveAuthUiProgressBinding progress
            , android.widget.TextView title
            , android.widget.Button withdraw
    ) {
        // The Impl passes 0 for _localFieldCount, since it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.checkBox = checkBox;
        this.closeButton = closeButton;
        this.description = description;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.progress = progress;
        this.title = title;
        this.withdraw = withdraw;
    }

    @NonNull
    public static StoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the caller to attach the root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiWithdrawBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding instance created for the inflated root, typed through the type
        // argument.
        return ViewDataBinding.<StoveAuthUiWithdrawBinding>inflateInternal(inflater, R.layout.stove_auth_ui_withdraw, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiWithdrawBinding>inflateInternal(inflater, R.layout.stove_auth_ui_withdraw, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiWithdrawBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiWithdrawBinding) bind(component, view, R.layout.stove_auth_ui_withdraw);
    }
}
