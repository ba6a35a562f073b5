/*
 * Gives typed access to the views of the stove_auth_ui_email_verify layout: the e-mail field, the
 * send and verify-another buttons, the title and description texts, the e-mail icon, the
 * background, the back and close buttons and the included progress layout's binding. Callers get
 * an instance from the static inflate or bind methods. The short forms add DataBindingUtil's
 * default component and forward to the component-taking forms, which pass this layout's id to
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
 * Base data binding of stove_auth_ui_email_verify: the verify-e-mail screen. The Impl and LandImpl
 * fill these fields from the layout's views, so code using this class works with either layout
 * folder.
 */
public abstract class StoveAuthUiEmailVerifyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.EditText emailEditText;

    @NonNull
    public final android.widget.ImageView icEmail;

    @NonNull
    public final StoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.Button sendEmailButton;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.Button verifyAnother;

    @NonNull
    public final android.widget.TextView verifyDescription;

    /**
     * Subclasses pass the views in the base class's field order, filling each final, non-null
     * field once. _localFieldCount is the number of observable fields ViewDataBinding should
     * track, and the Impl passes 0.
     */
    public StoveAuthUiEmailVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.EditText emailEditText
            , android.widget.ImageView icEmail
            , StoveAuthUiProgressBinding progress
            , android.widget.Button sendEmailButton
            , android.widget.TextView title
            , android.widget.Button verifyAnother
            , android.widget.TextView verifyDescription
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.emailEditText = emailEditText;
        this.icEmail = icEmail;
        // progress is the binding of the included stove_auth_ui_progress layout, not a view.
        this.progress = progress;
        this.sendEmailButton = sendEmailButton;
        this.title = title;
        this.verifyAnother = verifyAnother;
        this.verifyDescription = verifyDescription;
    }

    /**
     * With attachToRoot true the layout is added to root. Otherwise root, if given, only supplies
     * the layout parameters for the new root view.
     */
    @NonNull
    public static StoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so no container layout parameters are applied.
     */
    @NonNull
    public static StoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding over a view already inflated from this layout, using the default
     * component.
     */
    @NonNull
    public static StoveAuthUiEmailVerifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // ViewDataBinding.inflateInternal inflates R.layout.stove_auth_ui_email_verify and returns
        // its binding. The type argument spares a cast here.
        return ViewDataBinding.<StoveAuthUiEmailVerifyBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_verify, root, attachToRoot, component);
    }

    /**
     * Equivalent to the four-argument form with a null parent and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static StoveAuthUiEmailVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StoveAuthUiEmailVerifyBinding>inflateInternal(inflater, R.layout.stove_auth_ui_email_verify, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiEmailVerifyBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiEmailVerifyBinding) bind(component, view, R.layout.stove_auth_ui_email_verify);
    }
}
