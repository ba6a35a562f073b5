/*
 * Declares the view fields of the manage-devices layout (a CardView background, a close button, an
 * included progress binding, a WebView and its FrameLayout container) plus an orientation value.
 * Static factories inflate or bind that layout and return an instance, with the concrete subclass
 * supplying setOrientation.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.fenvozo.auth.ui.R;

abstract public class StoveAuthUiManageDevicesBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView background;
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final StoveAuthUiProgressForTitleExistBinding progress;
    @NonNull
    public final android.webkit.WebView webView;
    @NonNull
    public final android.widget.FrameLayout webViewContainer;
    /**
     * Returned as-is by getOrientation and starts at 0 until the subclass's setOrientation stores
     * a value.
     */
    @Bindable
    protected int mOrientation;

    public StoveAuthUiManageDevicesBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.cardview.widget.CardView background
        , android.widget.Button closeButton
        , StoveAuthUiProgressForTitleExistBinding progress
        , android.webkit.WebView webView
        , android.widget.FrameLayout webViewContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.webView = webView;
        this.webViewContainer = webViewContainer;
    }
    /**
     * Left to the concrete binding, which decides how a new orientation is stored and applied to
     * the views.
     */
    public abstract void setOrientation(int orientation);
    public int getOrientation() {
        return mOrientation;
    }
    @NonNull
    public static StoveAuthUiManageDevicesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads pass DataBindingUtil's default component, so callers need not supply
        // one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoveAuthUiManageDevicesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoveAuthUiManageDevicesBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static StoveAuthUiManageDevicesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the manage-devices layout and returns its binding; with attachToRoot false the
        // view is not added to root, which then only supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<StoveAuthUiManageDevicesBinding>inflateInternal(inflater, R.layout.stove_auth_ui_manage_devices, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static StoveAuthUiManageDevicesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the root view gets no layout parameters from a container.
        return androidx.databinding.ViewDataBinding.<StoveAuthUiManageDevicesBinding>inflateInternal(inflater, R.layout.stove_auth_ui_manage_devices, null, false, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static StoveAuthUiManageDevicesBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated; the cast expects the view to come from the
        // manage-devices layout.
        return (StoveAuthUiManageDevicesBinding)bind(bindingComponent, view, R.layout.stove_auth_ui_manage_devices);
    }
}
