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
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ResourceBindingAdapter;
import com.fenvozo.auth.ui.ProviderData;

/** The landscape form of StoveAuthUiNewLoginItemBindingImpl: the same bindings in this layout's slots. */
public class StoveAuthUiNewLoginItemBindingLandImpl extends StoveAuthUiNewLoginItemBinding {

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

    public StoveAuthUiNewLoginItemBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiNewLoginItemBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.deprecatedWarning.setTag(null);
        this.main.setTag(null);
        this.providerIcon.setTag(null);
        this.providerName.setTag(null);
        this.recentLogin.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        int recentLoginVisibility = 0;
        int providerBackgroundResId = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean dataIsRecentLogin = false;
            Integer dataBackgroundResId = null;
            if (data != null) {
                dataProviderIcResId = data.getProviderIcResId();
                dataProviderName = data.getProviderName();
                dataIsRecentLogin = data.isRecentLogin();
                dataBackgroundResId = data.getBackgroundResId();
            }
            recentLoginVisibility = dataIsRecentLogin ? View.VISIBLE : View.GONE;
            // No background of its own gives the plain sign-in button.
            providerBackgroundResId = dataBackgroundResId != null ? dataBackgroundResId : R.drawable.stove_auth_ui_sign_in_with_button;
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.recentLogin, "stove_auth_ui_recent_login");
            ResourceBindingAdapter.setStoveText(this.deprecatedWarning, "stove_auth_ui_deprecated");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            LinkBindingAdapter.setImageViewResource(this.providerIcon, dataProviderIcResId);
            TextViewBindingAdapter.setText(this.providerName, dataProviderName);
            this.recentLogin.setVisibility(recentLoginVisibility);
            this.main.setBackgroundResource(providerBackgroundResId);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
