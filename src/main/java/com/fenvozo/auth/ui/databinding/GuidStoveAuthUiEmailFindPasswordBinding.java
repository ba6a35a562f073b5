/*
 * Every static factory resolves to ViewDataBinding with
 * R.layout.guid_stove_auth_ui_email_find_password. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads that take one. The constructor
 * only stores the references it is handed, and a subclass picks them out of its mapped views, so
 * the parameter order here must match the subclass's argument order.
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
 * Base data binding of guid_stove_auth_ui_email_find_password: the find-password screen. The Impl
 * and LandImpl fill these fields from the layout's views, so code using this class works with
 * either layout folder.
 */
public abstract class GuidStoveAuthUiEmailFindPasswordBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.EditText emailEditText;

    @NonNull
    public final android.widget.TextView findPasswordBottomDescription;

    @NonNull
    public final android.widget.TextView findPasswordDescription;

    @NonNull
    public final android.widget.TextView findPasswordTitle;

    /**
     * A nested binding for the included progress layout rather than a view; its own views are
     * reached through it.
     */
    @NonNull
    public final GuidStoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.Button sendEmailButton;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged, and the remaining arguments are
     * stored in declaration order.
     */
    public GuidStoveAuthUiEmailFindPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.EditText emailEditText
            , android.widget.TextView findPasswordBottomDescription
            , android.widget.TextView findPasswordDescription
            , android.widget.TextView findPasswordTitle
            , GuidStoveAuthUiProgressBinding progress
            , android.widget.Button sendEmailButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.emailEditText = emailEditText;
        this.findPasswordBottomDescription = findPasswordBottomDescription;
        this.findPasswordDescription = findPasswordDescription;
        this.findPasswordTitle = findPasswordTitle;
        this.progress = progress;
        this.sendEmailButton = sendEmailButton;
    }

    @NonNull
    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout is not attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiEmailFindPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for the inflated
        // root, cast to this base type.
        return ViewDataBinding.<GuidStoveAuthUiEmailFindPasswordBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_email_find_password, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false means no parent layout parameters are applied to the
        // new view.
        return ViewDataBinding.<GuidStoveAuthUiEmailFindPasswordBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_email_find_password, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiEmailFindPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiEmailFindPasswordBinding) bind(component, view, R.layout.guid_stove_auth_ui_email_find_password);
    }
}
