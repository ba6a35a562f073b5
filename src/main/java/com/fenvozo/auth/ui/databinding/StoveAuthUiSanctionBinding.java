/*
 * Gives typed, final references to the sanction layout's eight views and the factories that
 * inflate or bind R.layout.stove_auth_ui_sanction. It declares no variables or setters, so any
 * text reaches these views through direct calls on the fields rather than through binding
 * expressions. As with the other bindings here, the short overloads pass DataBindingUtil's default
 * component on to the deprecated component-taking forms.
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
 * Base data binding of stove_auth_ui_sanction: the sanction screen; the fragment fills the reason
 * and the period. The Impl and LandImpl fill these fields from the layout's views, so code using
 * this class works with either layout folder.
 */
public abstract class StoveAuthUiSanctionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button confirmButton;

    @NonNull
    public final android.widget.Button customerSupport;

    @NonNull
    public final android.widget.TextView date;

    @NonNull
    public final android.widget.TextView dateTitle;

    @NonNull
    public final android.widget.TextView description;

    @NonNull
    public final android.widget.TextView descriptionTitle;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Arguments follow the field order; five are TextViews and two are Buttons, so a caller
     * passing them in the wrong order would still compile but fill the wrong fields.
     */
    public StoveAuthUiSanctionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView background
            , android.widget.Button confirmButton
            , android.widget.Button customerSupport
            , android.widget.TextView date
            , android.widget.TextView dateTitle
            , android.widget.TextView description
            , android.widget.TextView descriptionTitle
            , android.widget.TextView title
    ) {
        // The count passed here is the number of observable fields the binding watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.confirmButton = confirmButton;
        this.customerSupport = customerSupport;
        this.date = date;
        this.dateTitle = dateTitle;
        this.description = description;
        this.descriptionTitle = descriptionTitle;
        this.title = title;
    }

    @NonNull
    public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout parameters, and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view has no layout parameters until it is added to
        // a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StoveAuthUiSanctionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library inflates the layout by id and chooses the binding class for the layout
        // folder used.
        return ViewDataBinding.<StoveAuthUiSanctionBinding>inflateInternal(inflater, R.layout.stove_auth_ui_sanction, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiSanctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with no parent and attachToRoot false.
        return ViewDataBinding.<StoveAuthUiSanctionBinding>inflateInternal(inflater, R.layout.stove_auth_ui_sanction, null, false, component);
    }

    @NonNull
    @Deprecated
    public static StoveAuthUiSanctionBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (StoveAuthUiSanctionBinding) bind(component, view, R.layout.stove_auth_ui_sanction);
    }
}
