/*
 * Binds the withdraw layout and the progress overlay included in it. The constructor maps twelve
 * slots (the root, seven tagged views, three id-only views and the included binding), registers
 * that binding as a child and schedules a full rebind. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each pass their step down to the child, so the overlay is
 * handled together with this binding. The single bit, set by invalidateAll, makes executeBindings
 * apply the fixed texts once per full rebind.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ResourceBindingAdapter;

/** Binds guid_stove_auth_ui_withdraw: the withdraw screen. */
public class GuidStoveAuthUiWithdrawBindingImpl extends GuidStoveAuthUiWithdrawBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the twelve binding slots so any slot can record an include.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Index 0 places the include under the root view; the name, slot 11 and the layout id let
        // mapBindings find the include by its tag and store its binding in that slot.
        sIncludes.setIncludes(0,
                new String[] {"guid_stove_auth_ui_progress"},
                new int[] {11},
                new int[] {R.layout.guid_stove_auth_ui_progress});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 10 fall between the tagged views at 1 to 7 and the include at 11.
        sViewsWithIds.put(R.id.background, 8);
        sViewsWithIds.put(R.id.back_button, 9);
        sViewsWithIds.put(R.id.close_button, 10);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, 1 to 7 are the tagged views, 8 to 10 the id-only views and 11 the
        // included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private GuidStoveAuthUiWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[9]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.CheckBox) bindings[6]
                , (android.widget.Button) bindings[10]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (GuidStoveAuthUiProgressBinding) bindings[11]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[7]
        );
        // Only the seven tagged views and the root lose their tags; the back button, close button
        // and background keep theirs.
        this.checkBox.setTag(null);
        this.description.setTag(null);
        this.description1.setTag(null);
        this.description2.setTag(null);
        this.description3.setTag(null);
        this.title.setTag(null);
        this.withdraw.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the parent of the overlay binding, so a rebind the overlay requests
        // is routed through this one.
        setContainedBinding(this.progress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment, since 0x1 is the only bit this binding has.
            mDirtyFlags = 0x1L;
        }
        // The overlay is invalidated too, so a full rebind here also redoes the included layout.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the overlay counts as pending here, because this binding's
        // executeBindings runs it.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every path returns false: no variable is declared for this layout.
        boolean variableSet = true;
        // This layout has no variables.
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The overlay gets the same owner because it is bound through this binding, not on its
        // own.
        progress.setLifecycleOwner(lifecycleOwner);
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
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x1L) != 0) {
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_withdraw_title");
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_withdraw_warning");
            ResourceBindingAdapter.setStoveText(this.description1, "stove_auth_ui_withdraw_description_1");
            ResourceBindingAdapter.setStoveText(this.description2, "stove_auth_ui_withdraw_description_2");
            ResourceBindingAdapter.setStoveText(this.description3, "stove_auth_ui_withdraw_description_3");
            ResourceBindingAdapter.setStoveText(this.checkBox, "stove_auth_ui_withdraw_terms");
            ResourceBindingAdapter.setStoveText(this.withdraw, "stove_auth_ui_withdraw_request");
        }
        // The overlay's pass runs after the fixed texts on every call, whatever bits were set
        // here.
        executeBindingsOn(progress);
    }

    /**
     * The constructor's call to invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): null (full rebind)
}
