/*
 * Declares the view fields of the e-mail sign-up layout and the static factories that produce its
 * binding. The non-deprecated inflate and bind methods add the default DataBindingComponent and
 * forward to the deprecated ones. Those call ViewDataBinding with
 * R.layout.stove_auth_ui_email_register and cast the result to this type. The concrete subclass
 * passes the mapped views to the constructor, which stores each in a final field once.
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
 * Base data binding of stove_auth_ui_email_register: the e-mail sign-up screen. The Impl and
 * LandImpl fill these fields from the layout's views, so code using this class works with either
 * layout folder.
 */
public abstract class StoveAuthUiEmailRegisterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.EditText emailEditText;

    @NonNull
    public final android.widget.EditText passwordConfirmEditText;

    @NonNull
    public final android.widget.EditText passwordEditText;

    /**
     * This is the included progress layout's binding; the views of that layout are reached through
     * it.
     */
    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.Button registerConfirm;

    @NonNull
    public final android.widget.TextView title;

    /**
     * The subclass passes 0 as _localFieldCount because nothing in this layout is observed.
     */
    public StoveAuthUiEmailRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.EditText emailEditText
            , android.widget.EditText passwordConfirmEditText
            , android.widget.EditText passwordEditText
            , StoveAuthUiProgressBinding progress
            , android.widget.Button registerConfirm
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.emailEditText = emailEditText;
        this.passwordConfirmEditText = passwordConfirmEditText;
        this.passwordEditText = passwordEditText;
        this.progress = progress;
        this.registerConfirm = registerConfirm;
        this.title = title;
    }

    @NonNull
    public static StoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root or only takes its layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root view comes back detached and without parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiEmailRegisterBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiEmailRegisterBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_register, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false leaves the inflated view unattached, so the caller adds it to a
        // parent.
        return ViewDataBinding.<StoveAuthUiEmailRegisterBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_register, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiEmailRegisterBinding) bind(component, view, R.layout.stove_auth_ui_email_register);
    }
}
