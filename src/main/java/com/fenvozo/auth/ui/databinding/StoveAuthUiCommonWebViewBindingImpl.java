/*
 * Wires the common web-view layout's views to fields and passes every binding pass on to the
 * included title-progress layout. mapBindings walks the inflated tree once and fills an eight-slot
 * array. Slot 0 is the root ConstraintLayout, slots 1 and 2 are the views found by binding tags,
 * slots 3 to 6 come from the id map below, and slot 7 holds the included progress binding. The
 * constructor hands these slots to the base class. This layout sets no values of its own, so
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass through to
 * progress, keeping the two bindings in step.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

/** Binds stove_auth_ui_common_web_view: a titled web page (find password, notices). */
public class StoveAuthUiCommonWebViewBindingImpl extends StoveAuthUiCommonWebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size, 8, is the number of binding slots. The include is registered against the root,
        // slot 0, and its binding goes to slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[] {"stove_auth_ui_progress_for_title_exist"},
                new int[] {7},
                new int[] {R.layout.stove_auth_ui_progress_for_title_exist});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.background, 4);
        sViewsWithIds.put(R.id.web_view_container, 5);
        sViewsWithIds.put(R.id.web_view, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiCommonWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiCommonWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; the 0 is the
        // count of tracked observable fields, of which there are none here.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[4]
                , (android.widget.Button) bindings[2]
                , (StoveAuthUiProgressForTitleExistBinding) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.webkit.WebView) bindings[6]
                , (android.widget.FrameLayout) bindings[5]
        );
        // Once the views are held in fields, the binding tags that mapBindings matched on are
        // cleared.
        this.closeButton.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers progress as a child, so its rebind requests run through this binding's pass.
        setContainedBinding(this.progress);
        // Tags the root with this binding, so a later bind on the same root finds it instead of
        // mapping again.
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, and it schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the all-ones starting value drops to the single
            // full-rebind bit.
            mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so one call marks the whole screen.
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
        // Pending work in progress counts as pending here, because this binding's pass is what
        // runs it.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // This layout has no variables.
        variableSet = false;
        // Always false: any variable id passed in is ignored.
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the included binding observes with the same owner.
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
        // The flags are read and cleared under the lock, so a flag set by another thread after
        // this point schedules its own pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is the only work of the pass: it runs progress's pending bindings.
        executeBindingsOn(progress);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): null (full rebind)
}
