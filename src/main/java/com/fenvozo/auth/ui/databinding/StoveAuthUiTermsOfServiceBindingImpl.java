/*
 * Binds the terms-of-service layout and forwards all binding work to the included progress layout,
 * since this layout has no variables or bound expressions of its own. The constructor maps the
 * tree into six slots, links the included binding as contained and calls invalidateAll. That call
 * marks both this binding and progress dirty before scheduling a pass. executeBindings clears this
 * binding's bit and runs the pending bindings of progress. hasPendingBindings and
 * setLifecycleOwner also reach down to progress.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

/** Binds stove_auth_ui_terms_of_service: the terms-of-service page in a web view. */
public class StoveAuthUiTermsOfServiceBindingImpl extends StoveAuthUiTermsOfServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 the root, 1 the close button found by its binding tag, 2 to 4 the views
        // found by id, and 5 the included progress binding. setIncludes says the include sits
        // inside the view in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[] {"stove_auth_ui_progress"},
                new int[] {5},
                new int[] {R.layout.stove_auth_ui_progress});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 2);
        sViewsWithIds.put(R.id.web_view_container, 3);
        sViewsWithIds.put(R.id.web_view, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiTermsOfServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiTermsOfServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[2]
                , (android.widget.Button) bindings[1]
                , (StoveAuthUiProgressBinding) bindings[5]
                , (android.webkit.WebView) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
        );
        // Among the child views only the close button carries a binding tag, so it is the only one
        // cleared besides the root.
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of progress, so rebind requests from progress are
        // routed through this binding.
        setContainedBinding(this.progress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the child first so the scheduled pass finds it dirty when executeBindingsOn
        // runs.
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
        // Reports the child's pending work too, since the child's bindings run as part of this
        // binding's pass.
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
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on, so the included layout uses the same lifecycle owner as this
        // one.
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
        // Clearing the bit is all this binding does for itself. The child is executed on every
        // pass; executeBindingsOn does nothing when the child has no pending bindings.
        executeBindingsOn(progress);
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): null (full rebind)
}
