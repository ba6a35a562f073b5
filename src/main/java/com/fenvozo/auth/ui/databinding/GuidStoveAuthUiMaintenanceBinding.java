/*
 * Declares the seven views and the Maintenance variable of the maintenance screen, with static
 * factories that inflate guid_stove_auth_ui_maintenance or bind an already inflated view. The
 * plain inflate and bind methods add the default component and forward to the deprecated
 * overloads, which call into ViewDataBinding with the layout id. The view fields are set once by
 * the constructor; mData is written by the subclass's setData.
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
import com.fenvozo.auth.ui.operation.Maintenance;

/**
 * Base data binding of guid_stove_auth_ui_maintenance: the maintenance screen: title, time and
 * message of the maintenance. The Impl and LandImpl fill these fields from the layout's views, so
 * code using this class works with either layout folder.
 */
public abstract class GuidStoveAuthUiMaintenanceBinding extends ViewDataBinding {
    /**
     * The view fields are final: each keeps the view passed to the constructor for the binding's
     * whole life, whatever data is bound.
     */
    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.Button linkButton;

    @NonNull
    public final android.widget.TextView message;

    @NonNull
    public final android.widget.TextView time;

    @NonNull
    public final android.widget.TextView title;

    @Bindable
    protected Maintenance mData;

    /**
     * The subclass shown passes 0 for _localFieldCount, since it tracks no observable fields.
     */
    public GuidStoveAuthUiMaintenanceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.ImageView image
            , android.widget.Button linkButton
            , android.widget.TextView message
            , android.widget.TextView time
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.closeButton = closeButton;
        this.image = image;
        this.linkButton = linkButton;
        this.message = message;
        this.time = time;
        this.title = title;
    }

    /**
     * Subclasses store the value and schedule a rebind of the screen.
     */
    public abstract void setData(@Nullable Maintenance data);

    @Nullable
    public Maintenance getData() {
        return mData;
    }

    @NonNull
    public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiMaintenanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated screen to root; false uses root only for layout
        // parameters.
        return ViewDataBinding.<GuidStoveAuthUiMaintenanceBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_maintenance, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent; the caller adds the root view.
        return ViewDataBinding.<GuidStoveAuthUiMaintenanceBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_maintenance, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiMaintenanceBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiMaintenanceBinding) bind(component, view, R.layout.guid_stove_auth_ui_maintenance);
    }
}
