/*
 * Fills the maintenance screen from a Maintenance object: the title, time and description texts,
 * and whether the notices button shows. setData and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits under the object's lock, works out
 * the values, then writes the views the bits cover. The image, background and close button are
 * only looked up by id and held; they are never written here.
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
import com.fenvozo.auth.ui.operation.Maintenance;

/** Binds guid_stove_auth_ui_maintenance: the maintenance screen: title, time and message of the maintenance. */
public class GuidStoveAuthUiMaintenanceBindingImpl extends GuidStoveAuthUiMaintenanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Ids are mapped to slots 5 to 7, after the root at 0 and the four tagged views at 1 to 4,
        // within the 8 slots passed to mapBindings.
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.background, 6);
        sViewsWithIds.put(R.id.close_button, 7);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiMaintenanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GuidStoveAuthUiMaintenanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.Button) bindings[7]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Only the four tagged views and the root have binding tags to clear; the id-only views
        // are not touched here.
        this.linkButton.setTag(null);
        this.message.setTag(null);
        this.time.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass also writes the notices button text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops a pending 0x1, which 0x2 covers in the 0x3 test.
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
        // Other ids return false and change nothing; a wrong type fails at the cast.
        if (BR.data == variableId) {
            setData((Maintenance) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable Maintenance Data) {
        // Stored first so the requested pass reads the new object.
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
        Maintenance data = mData;
        String dataTitle = null;
        String dataTime = null;
        String dataDescription = null;
        int linkButtonVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // Starts false so that null data hides the button. Example: data whose
            // getEnableActionView is true gives View.VISIBLE; null data or false gives View.GONE,
            // which removes the button from the layout.
            boolean dataEnableActionView = false;
            if (data != null) {
                dataTitle = data.getTitle();
                dataTime = data.getTime();
                dataDescription = data.getDescription();
                dataEnableActionView = data.getEnableActionView();
            }
            // The notices button shows only when the maintenance has a page to open.
            linkButtonVisibility = dataEnableActionView ? View.VISIBLE : View.GONE;
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.linkButton, "stove_auth_ui_maintenance_view_notices");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With null data all three texts are set to null, so the previous maintenance's texts
            // do not remain.
            TextViewBindingAdapter.setText(this.title, dataTitle);
            TextViewBindingAdapter.setText(this.time, dataTime);
            TextViewBindingAdapter.setText(this.message, dataDescription);
            this.linkButton.setVisibility(linkButtonVisibility);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
