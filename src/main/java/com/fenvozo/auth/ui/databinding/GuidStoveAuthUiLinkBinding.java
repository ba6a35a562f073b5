/*
 * Holds the view references of the link layout and its LinkData variable, which supplies the
 * texts. The inflate and bind factories resolve R.layout.guid_stove_auth_ui_link through the
 * ViewDataBinding helpers, with the default component filled in by the short overloads. Callers
 * pass data through setData, and the Impl turns that data into texts and a visibility on its next
 * binding pass.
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
import com.fenvozo.auth.ui.guid.LinkData;

/**
 * Base data binding of guid_stove_auth_ui_link: the link screen: the texts for a guest or a member
 * and the provider list. The Impl and LandImpl fill these fields from the layout's views, so code
 * using this class works with either layout folder.
 */
public abstract class GuidStoveAuthUiLinkBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;

    @NonNull
    public final android.widget.ImageView background;

    @NonNull
    public final android.widget.Button closeButton;

    @NonNull
    public final android.widget.TextView linkChannelDescription;

    @NonNull
    public final android.widget.TextView linkDescription;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;

    /**
     * The binding of the included progress layout; its views are reached through it.
     */
    @NonNull
    public final GuidStoveAuthUiProgressBinding progress;

    @NonNull
    public final android.widget.TextView subTitleDescription;

    @NonNull
    public final android.widget.TextView title;

    @Bindable
    protected LinkData mData;

    /**
     * The Impl passes 0 for the observed-field count, because LinkData is read but not observed.
     */
    public GuidStoveAuthUiLinkBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button backButton
            , android.widget.ImageView background
            , android.widget.Button closeButton
            , android.widget.TextView linkChannelDescription
            , android.widget.TextView linkDescription
            , androidx.recyclerview.widget.RecyclerView listView
            , GuidStoveAuthUiProgressBinding progress
            , android.widget.TextView subTitleDescription
            , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.linkChannelDescription = linkChannelDescription;
        this.linkDescription = linkDescription;
        this.listView = listView;
        this.progress = progress;
        this.subTitleDescription = subTitleDescription;
        this.title = title;
    }

    /**
     * In GuidStoveAuthUiLinkBindingImpl this stores the value, sets the data dirty bit and
     * schedules a rebind, so the views change on the next pass, not at once.
     */
    public abstract void setData(@Nullable LinkData data);

    /**
     * Returns the last value given to setData, or null if none has been set.
     */
    @Nullable
    public LinkData getData() {
        return mData;
    }

    /**
     * With attachToRoot false, root only lends layout parameters, and the caller adds getRoot() to
     * a parent.
     */
    @NonNull
    public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GuidStoveAuthUiLinkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which Impl the library creates, by the folder the resource
        // resolves from.
        return ViewDataBinding.<GuidStoveAuthUiLinkBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GuidStoveAuthUiLinkBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_link, null, false, component);
    }

    @NonNull
    @Deprecated
    public static GuidStoveAuthUiLinkBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout: the binding is looked up by the layout id.
        return (GuidStoveAuthUiLinkBinding) bind(component, view, R.layout.guid_stove_auth_ui_link);
    }
}
