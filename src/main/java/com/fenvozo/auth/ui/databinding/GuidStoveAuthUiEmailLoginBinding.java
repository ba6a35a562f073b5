/*
 * Holds the view references of the e-mail sign-in layout and the static ways to get them. The
 * inflate overloads build the view tree from R.layout.guid_stove_auth_ui_email_login and return
 * its binding, while bind wraps a tree that already exists. Each overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to the overload that takes one. All paths
 * therefore end in the ViewDataBinding helpers inflateInternal or bind.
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
 * Base data binding of guid_stove_auth_ui_email_login: the e-mail sign-in screen. The Impl and
 * LandImpl fill these fields from the layout's views, so code using this class works with either
 * layout folder.
 */
public abstract class GuidStoveAuthUiEmailLoginBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.EditText emailEditText;

    @NonNull
    public final android.widget.Button findPassword;

    @NonNull
    public final android.widget.Button loginButton;

    @NonNull
    public final android.widget.EditText passwordEditText;

    /**
     * The included progress layout gets its own binding object rather than a plain view, so its
     * views are reached through this field.
     */
    @NonNull
    public final GuidStoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.Button register;

    @NonNull
    public final android.widget.ImageView stoveLogo;

    @NonNull
    public final android.widget.TextView title;

    /**
     * The Impl calls this with views it has already looked up, and passes 0 for _localFieldCount
     * because it tracks no observable fields.
     */
    public GuidStoveAuthUiEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.EditText emailEditText
            , android.widget.Button findPassword
            , android.widget.Button loginButton
            , android.widget.EditText passwordEditText
            , GuidStoveAuthUiProgressBinding progress
            , android.widget.Button register
            , android.widget.ImageView stoveLogo
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.emailEditText = emailEditText;
        this.findPassword = findPassword;
        this.loginButton = loginButton;
        this.passwordEditText = passwordEditText;
        this.progress = progress;
        this.register = register;
        this.stoveLogo = stoveLogo;
        this.title = title;
    }

    /**
     * When attachToRoot is false, root only supplies layout parameters, and the caller must add
     * getRoot() to a parent itself.
     */
    @NonNull
    public static GuidStoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container until
     * the caller adds it to one.
     */
    @NonNull
    public static GuidStoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the default component; the two-argument form below states the rule the view must meet.
     */
    @NonNull
    public static GuidStoveAuthUiEmailLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects the binding class the library builds, so the result is the
        // portrait or landscape Impl, depending on which layout folder the resource resolves from.
        return ViewDataBinding.<GuidStoveAuthUiEmailLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_email_login, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiEmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form, with no parent and attachToRoot false.
        return ViewDataBinding.<GuidStoveAuthUiEmailLoginBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_email_login, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiEmailLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiEmailLoginBinding) bind(component, view, R.layout.guid_stove_auth_ui_email_login);
    }
}
