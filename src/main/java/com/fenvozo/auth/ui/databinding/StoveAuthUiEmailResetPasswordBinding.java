/*
 * Gives typed access to the views of the stove_auth_ui_email_reset_password layout: the back,
 * close and confirm buttons, the two password fields, the title and description texts, the
 * background image and the included progress layout's binding. The static inflate and bind methods
 * create the binding. The short forms fill in DataBindingUtil's default component and forward to
 * the component-taking forms, and those hand this layout's id to ViewDataBinding. A subclass
 * passes each view into the constructor, which stores it once in a final field before any binding
 * runs.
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
 * Base data binding of stove_auth_ui_email_reset_password: the reset-password screen. The Impl and
 * LandImpl fill these fields from the layout's views, so code using this class works with either
 * layout folder.
 */
public abstract class StoveAuthUiEmailResetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.Button confirmButton;

    @NonNull
    public final android.widget.EditText passwordConfirmEditText;

    @NonNull
    public final android.widget.EditText passwordEditText;

    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.TextView resetPasswordDescription;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Takes the views in the order the base class lists them, which a subclass pulls from its
     * bindings array. The fields are final and marked non-null, so each argument must be a real
     * view of the layout. _localFieldCount tells ViewDataBinding how many observable fields to
     * track, and the Impl passes 0.
     */
    public StoveAuthUiEmailResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.Button confirmButton
            , android.widget.EditText passwordConfirmEditText
            , android.widget.EditText passwordEditText
            , StoveAuthUiProgressBinding progress
            , android.widget.TextView resetPasswordDescription
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.passwordConfirmEditText = passwordConfirmEditText;
        this.passwordEditText = passwordEditText;
        // progress holds a nested binding rather than a view. Its views belong to the included
        // stove_auth_ui_progress layout.
        this.progress = progress;
        this.resetPasswordDescription = resetPasswordDescription;
        this.title = title;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. With false, root only supplies
     * layout parameters, and a null root supplies none.
     */
    @NonNull
    public static StoveAuthUiEmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container until
     * it is added to one.
     */
    @NonNull
    public static StoveAuthUiEmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding over a view that is already inflated, using the default component.
     */
    @NonNull
    public static StoveAuthUiEmailResetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the layout id and component to ViewDataBinding.inflateInternal, which inflates the
     * layout and returns its binding. The type argument lets the result come back without a cast.
     */
    @NonNull
    @Deprecated
    public static StoveAuthUiEmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiEmailResetPasswordBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_reset_password, root, attachToRoot, component);
    }

    /**
     * Behaves like the four-argument form called with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static StoveAuthUiEmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiEmailResetPasswordBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_reset_password, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiEmailResetPasswordBinding) bind(component, view, R.layout.stove_auth_ui_email_reset_password);
    }
}
