/*
 * Declares the change-password screen's view fields, its two Boolean bindable variables and the
 * inflate and bind entry points. Views are public final fields, set once in the constructor from
 * what a subclass maps. The variables are stored here but changed only through the abstract
 * setters, so a subclass can mark the matching dirty bit and schedule a rebind. The getters just
 * return the stored value. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which inflate or bind by
 * R.layout.stove_auth_ui_email_change_password.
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
 * Base data binding of stove_auth_ui_email_change_password: the change-password screen with its
 * two input warnings. The Impl and LandImpl fill these fields from the layout's views, so code
 * using this class works with either layout folder.
 */
public abstract class StoveAuthUiEmailChangePasswordBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.Button confirmButton;

    @NonNull
    public final android.widget.EditText confirmPasswordEditText;

    @NonNull
    public final android.widget.EditText currentPasswordEditText;

    @NonNull
    public final android.widget.Button findPassword;

    @NonNull
    public final android.widget.EditText passwordEditText;

    /**
     * This is the binding of the included progress layout; subclass passes must run it as well.
     */
    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.TextView resetPasswordDescription;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Null until first set; the subclass treats null as false when it picks a warning's
     * visibility.
     */
    @Bindable
    protected java.lang.Boolean mEqualNewPassword;

    /**
     * Null until first set, with the same null-as-false reading; it drives the other warning's
     * visibility in the subclass.
     */
    @Bindable
    protected java.lang.Boolean mIncorrectCurrentPassword;

    /**
     * _localFieldCount is the count of tracked observable fields. The subclass passes 0, because
     * both variables are plain Booleans handled through dirty bits.
     */
    public StoveAuthUiEmailChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.Button confirmButton
            , android.widget.EditText confirmPasswordEditText
            , android.widget.EditText currentPasswordEditText
            , android.widget.Button findPassword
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
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.currentPasswordEditText = currentPasswordEditText;
        this.findPassword = findPassword;
        this.passwordEditText = passwordEditText;
        this.progress = progress;
        this.resetPasswordDescription = resetPasswordDescription;
        this.title = title;
    }

    /**
     * An implementation must store the value and request a rebind; writing the field alone would
     * not update any view.
     */
    public abstract void setEqualNewPassword(@Nullable java.lang.Boolean equalNewPassword);

    @Nullable
    public java.lang.Boolean getEqualNewPassword() {
        // Returns the stored value, which may be null.
        return mEqualNewPassword;
    }

    /**
     * Same contract as setEqualNewPassword, but for the incorrect-current-password warning.
     */
    public abstract void setIncorrectCurrentPassword(@Nullable java.lang.Boolean incorrectCurrentPassword);

    @Nullable
    public java.lang.Boolean getIncorrectCurrentPassword() {
        return mIncorrectCurrentPassword;
    }

    @NonNull
    public static StoveAuthUiEmailChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies the layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiEmailChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the layout root's layout_* attributes are not resolved.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiEmailChangePasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout id and casts the binding created for it to this type.
        return ViewDataBinding.<StoveAuthUiEmailChangePasswordBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_change_password, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as above, with no parent and no attaching.
        return ViewDataBinding.<StoveAuthUiEmailChangePasswordBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_change_password, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiEmailChangePasswordBinding) bind(component, view, R.layout.stove_auth_ui_email_change_password);
    }
}
