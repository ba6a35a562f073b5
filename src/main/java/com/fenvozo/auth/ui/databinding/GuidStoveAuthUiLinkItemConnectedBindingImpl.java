/*
 * Keeps one linked-provider row in step with a ProviderData object: icon, name, background and
 * text colour come from the data, and the description text from a fixed resource key. setData and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits under the object's lock, then writes only the views those bits cover. Bit 0x2 alone
 * reapplies the fixed description, so it is written on the first pass and after invalidateAll but
 * not after setData.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.LinkBindingAdapter;
import com.fenvozo.auth.ui.ResourceBindingAdapter;
import com.fenvozo.auth.ui.ProviderData;

/** Binds guid_stove_auth_ui_link_item_connected: a provider already linked. */
public class GuidStoveAuthUiLinkItemConnectedBindingImpl extends GuidStoveAuthUiLinkItemConnectedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public GuidStoveAuthUiLinkItemConnectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root frame at 0 and the four tagged views at 1 to 4, passed to the base
        // constructor in the order below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GuidStoveAuthUiLinkItemConnectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.linkDescription.setTag(null);
        this.main.setTag(null);
        this.providerIcon.setTag(null);
        this.providerName.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x2, replacing the all-ones start value, so the first pass writes
        // the description too.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops a pending 0x1; that is harmless because 0x2 passes both the 0x2 and
            // the 0x3 tests in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids return false and change nothing; a value of the wrong type fails at the cast.
        if (BR.data == variableId) {
            setData((ProviderData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable ProviderData Data) {
        // Stored before the flag is raised so the requested pass sees it.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProviderData data = mData;
        int dataProviderIcResId = 0;
        String dataProviderName = null;
        android.graphics.drawable.Drawable dataConnectedResId = null;
        Integer dataConnectedTextColor = null;
        // Example: after setData only, dirtyFlags is 0x1. 0x1 & 0x2 is 0, so the description keeps
        // its text, while 0x1 & 0x3 is nonzero, so the row's data views refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                dataProviderIcResId = data.getProviderIcResId();
                dataProviderName = data.getProviderName();
                dataConnectedResId = data.getConnectedResId();
                dataConnectedTextColor = data.getConnectedTextColor();
            }
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.linkDescription, "stove_auth_ui_link_connected");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            LinkBindingAdapter.setImageViewResource(this.providerIcon, dataProviderIcResId);
            TextViewBindingAdapter.setText(this.providerName, dataProviderName);
            // With null data, or a null drawable from getConnectedResId, the background is set to
            // null.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.main, dataConnectedResId);
            // Without a colour the row keeps the layout's text colour.
            if (dataConnectedTextColor != null) {
                this.providerName.setTextColor(dataConnectedTextColor);
                this.linkDescription.setTextColor(dataConnectedTextColor);
            }
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
