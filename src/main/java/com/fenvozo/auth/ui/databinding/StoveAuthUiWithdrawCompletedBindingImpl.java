/*
 * Binds the withdraw-completed layout to one string, the request date, which it formats into the
 * date text view. setData and invalidateAll set bits in mDirtyFlags under the object's lock and
 * then ask for a rebind. executeBindings takes and clears those bits under the same lock and
 * updates only the views they cover.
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

/** Binds stove_auth_ui_withdraw_completed: the withdraw-completed screen with the date of the request. */
public class StoveAuthUiWithdrawCompletedBindingImpl extends StoveAuthUiWithdrawCompletedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiWithdrawCompletedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the root at 0, then title, description, date, cancelDescription
        // and confirmButton at 1 to 5 by their binding tags, and background at 6 by its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiWithdrawCompletedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.Button) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // The binding tags are needed only to find these views, so they are cleared once the views
        // are mapped.
        this.cancelDescription.setTag(null);
        this.confirmButton.setTag(null);
        this.date.setTag(null);
        this.description.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs the flags: 0x2 marks a full rebind, and since 0x2 & 0x3
            // is nonzero, the date is rewritten as well.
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
        // Any other id leaves the binding unchanged and returns false. A non-String value for
        // BR.data fails the cast with a ClassCastException.
        if (BR.data == variableId) {
            setData((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable java.lang.String Data) {
        // The field is written outside the lock and the flag inside it; executeBindings reads
        // mData only after it has taken the flags.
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
            // Taking and clearing the flags together means a setData that arrives during this pass
            // sets a fresh bit and requests another rebind, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String data = mData;
        String dateText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // getString formats the resource with data as its single argument.
            dateText = date.getResources().getString(R.string.stove_auth_ui_withdraw_confirm_date, data);
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_withdraw_confirm");
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_withdraw_confirm_description");
            ResourceBindingAdapter.setStoveText(this.cancelDescription, "stove_auth_ui_withdraw_confirm_cancel_description");
            ResourceBindingAdapter.setStoveText(this.confirmButton, "stove_auth_ui_confirm");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.date, dateText);
            // setStoveText runs after setText, so any text it sets replaces dateText.
            ResourceBindingAdapter.setStoveText(this.date, "stove_auth_ui_withdraw_confirm_date", data);
        }
    }

    /**
     * All bits start set; the constructor's call to invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
