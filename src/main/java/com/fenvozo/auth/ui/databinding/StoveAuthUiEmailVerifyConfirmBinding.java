/*
 * Gives typed access to the views of the stove_auth_ui_email_verify_confirm layout: the title,
 * description, resend message and verify-e-mail texts, the send button, the e-mail icon, the
 * background, the back and close buttons and the included progress layout's binding. An instance
 * comes from the static inflate or bind methods. The short forms add DataBindingUtil's default
 * component and forward to the component-taking forms, which pass this layout's id on to
 * ViewDataBinding.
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
 * Base data binding of stove_auth_ui_email_verify_confirm: the sent-verification-mail screen. The
 * Impl and LandImpl fill these fields from the layout's views, so code using this class works with
 * either layout folder.
 */
public abstract class StoveAuthUiEmailVerifyConfirmBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.ImageView icEmail;

    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.TextView sendEmail;

    @NonNull
    public final android.widget.Button sendEmailButton;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView verifyDescription;

    @NonNull
    public final android.widget.TextView verifyEmail;

    /**
     * Subclasses supply the views in field order, and each final, non-null field is set once here.
     * _localFieldCount is how many observable fields ViewDataBinding tracks, and the Impl passes
     * 0.
     */
    public StoveAuthUiEmailVerifyConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.ImageView icEmail
            , StoveAuthUiProgressBinding progress
            , android.widget.TextView sendEmail
            , android.widget.Button sendEmailButton
            , android.widget.TextView title
            , android.widget.TextView verifyDescription
            , android.widget.TextView verifyEmail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.icEmail = icEmail;
        // progress is the binding of the included stove_auth_ui_progress layout, so its views are
        // reached through it.
        this.progress = progress;
        this.sendEmail = sendEmail;
        this.sendEmailButton = sendEmailButton;
        this.title = title;
        this.verifyDescription = verifyDescription;
        this.verifyEmail = verifyEmail;
    }

    /**
     * With attachToRoot true the new layout is added to root. With false, a non-null root only
     * provides layout parameters.
     */
    @NonNull
    public static StoveAuthUiEmailVerifyConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so no container layout parameters apply to the root view.
     */
    @NonNull
    public static StoveAuthUiEmailVerifyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding over a view already inflated from this layout, using the default
     * component.
     */
    @NonNull
    public static StoveAuthUiEmailVerifyConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailVerifyConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // ViewDataBinding.inflateInternal inflates R.layout.stove_auth_ui_email_verify_confirm and
        // returns its binding. The explicit type argument avoids a cast.
        return ViewDataBinding.<StoveAuthUiEmailVerifyConfirmBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_verify_confirm, root, attachToRoot, component);
    }

    /**
     * The same as the four-argument form with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static StoveAuthUiEmailVerifyConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiEmailVerifyConfirmBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_verify_confirm, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailVerifyConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiEmailVerifyConfirmBinding) bind(component, view, R.layout.stove_auth_ui_email_verify_confirm);
    }
}
