/*
 * Maps the inflated app-update layout onto the base class's view fields and turns the AppUpdate
 * value into texts and the cancel button's visibility. setData marks bit 0x1 and invalidateAll
 * marks the full-rebind bit 0x2. After requestRebind, executeBindings takes and clears both bits
 * and refreshes what they cover. The three formatted texts and the cancel visibility update on
 * either bit. The fixed title and button labels update only on 0x2, which the constructor sets
 * through invalidateAll.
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
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ResourceBindingAdapter;
import com.fenvozo.auth.ui.operation.AppUpdate;

/** Binds stove_auth_ui_app_update: the app-update screen: the versions, and cancel unless the update is required. */
public class StoveAuthUiAppUpdateBindingImpl extends StoveAuthUiAppUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // background and title_bottom carry no expressions, so they are found by id and stored in
        // slots 7 and 8.
        sViewsWithIds.put(R.id.background, 7);
        sViewsWithIds.put(R.id.title_bottom, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiAppUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are nine slots: 0 is the root, 1 to 6 come from binding_N tags, and 7 and 8 come
        // from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiAppUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[7]
                , (android.widget.Button) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.Button) bindings[2]
        );
        // Clears the binding_N tags that mapBindings used to find these views; the two views found
        // by id are not touched.
        this.cancelButton.setTag(null);
        this.currentVersion.setTag(null);
        this.description.setTag(null);
        this.latestVersion.setTag(null);
        this.title.setTag(null);
        this.updateButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flags to 0x2 drops a pending 0x1; the data-driven views are still
            // refreshed because the 0x3 mask also matches a full rebind.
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
            // Returns true only for BR.data; a value that is not an AppUpdate fails the cast with
            // ClassCastException.
            setData((AppUpdate) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable AppUpdate Data) {
        this.mData = Data;
        synchronized (this) {
            // Example: a setData after the first pass leaves 0x1. Since 0x1 & 0x3 is nonzero, the
            // versions, description and cancel visibility update; since 0x1 & 0x2 is zero, the
            // title and button labels are left as they are.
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
            // Reading and clearing under the lock means a bit set by another thread after this
            // point stays for the next pass.
            mDirtyFlags = 0;
        }
        AppUpdate data = mData;
        String currentVersionText = null;
        String latestVersionText = null;
        String descriptionText = null;
        String dataCurrentVersion = null;
        String dataLatestVersion = null;
        String dataAppName = null;
        // Zero is View.VISIBLE; the value is read only inside the 0x3 branch, where it is always
        // reassigned first.
        int cancelVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean dataIsRequired = false;
            // With null data the arguments stay null and the cancel button shows.
            if (data != null) {
                dataCurrentVersion = data.getCurrentVersion();
                dataLatestVersion = data.getLatestVersion();
                dataAppName = data.getAppName();
                dataIsRequired = data.isRequired();
            }
            currentVersionText = currentVersion.getResources().getString(R.string.stove_auth_ui_app_update_current_version, dataCurrentVersion);
            latestVersionText = latestVersion.getResources().getString(R.string.stove_auth_ui_app_update_latest_version, dataLatestVersion);
            descriptionText = description.getResources().getString(R.string.stove_auth_ui_app_update_description, dataAppName);
            // Example: isRequired true gives View.GONE, which hides cancel and takes it out of the
            // layout; false, or null data, gives View.VISIBLE.
            cancelVisibility = dataIsRequired ? View.GONE : View.VISIBLE;
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_app_update_title");
            ResourceBindingAdapter.setStoveText(this.updateButton, "stove_auth_ui_app_update_update");
            ResourceBindingAdapter.setStoveText(this.cancelButton, "stove_auth_ui_cancel");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.cancelButton.setVisibility(cancelVisibility);
            TextViewBindingAdapter.setText(this.currentVersion, currentVersionText);
            // Each setStoveText follows its setText, so any text it writes replaces the string
            // formatted from the resource.
            ResourceBindingAdapter.setStoveText(this.currentVersion, "stove_auth_ui_app_update_current_version", dataCurrentVersion);
            TextViewBindingAdapter.setText(this.latestVersion, latestVersionText);
            ResourceBindingAdapter.setStoveText(this.latestVersion, "stove_auth_ui_app_update_latest_version", dataLatestVersion);
            TextViewBindingAdapter.setText(this.description, descriptionText);
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_app_update_description", dataAppName);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2 alone.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
