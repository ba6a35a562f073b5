/*
 * Binds the VTCO web view layout and places its close button from the orientation variable. Two
 * dirty bits are used: setOrientation sets bit 0 and invalidateAll sets bit 1. Either bit makes
 * executeBindings read both translation dimensions for the current orientation and apply them to
 * the close button. Each pass also runs the included progress binding. That binding is registered
 * as contained and receives invalidation, pending checks and the lifecycle owner from this
 * binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.R;

/** Binds stove_auth_ui_vtco_web_view: the VTCO sign-in page in a web view. */
public class StoveAuthUiVtcoWebViewBindingImpl extends StoveAuthUiVtcoWebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 the root, 1 the close button found by tag, 2 to 4 the views found by id,
        // and 5 the included progress layout inside the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[] {"stove_auth_ui_progress_for_title_exist"},
                new int[] {5},
                new int[] {R.layout.stove_auth_ui_progress_for_title_exist});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 2);
        sViewsWithIds.put(R.id.web_view_container, 3);
        sViewsWithIds.put(R.id.web_view, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiVtcoWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiVtcoWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[2]
                , (android.widget.Button) bindings[1]
                , (StoveAuthUiProgressForTitleExistBinding) bindings[5]
                , (android.webkit.WebView) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
        );
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.progress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit. executeBindings tests both bits with one mask, so
            // this bit alone recomputes the close button position.
            mDirtyFlags = 0x2L;
        }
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
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.orientation and returns false for any other id. The value is cast to
        // Integer and unboxed, so it must be a non-null Integer.
        if (BR.orientation == variableId) {
            setOrientation((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrientation(int Orientation) {
        // The field is written before the bit is set, so a pass triggered by this bit reads the
        // new value.
        this.mOrientation = Orientation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for BR.orientation, then schedules the pass that applies
        // the new position.
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Read after the bits are taken; a setOrientation racing with the pass sets bit 0 again
        // and gets its own pass.
        int orientation = mOrientation;
        float closeButtonTranslationX = 0f;
        float closeButtonTranslationY = 0f;
        // For example, setOrientation(Configuration.ORIENTATION_LANDSCAPE) sets bit 0, so the mask
        // 0x3 matches and the landscape dimensions are read. Before any setOrientation the value
        // is 0, which is not landscape, so the first full pass uses the portrait dimensions.
        if ((dirtyFlags & 0x3L) != 0) {
            // The close button sits outside the page: beside it in landscape, above it otherwise.
            boolean landscape = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            // getDimension returns the value in pixels for the current display metrics, the unit
            // setTranslationX and setTranslationY take.
            closeButtonTranslationX = closeButton.getResources().getDimension(landscape
                    ? R.dimen.stove_auth_ui_close_button_landscape_translation_x
                    : R.dimen.stove_auth_ui_close_button_portrait_translation_x);
            closeButtonTranslationY = closeButton.getResources().getDimension(landscape
                    ? R.dimen.stove_auth_ui_close_button_landscape_translation_y
                    : R.dimen.stove_auth_ui_close_button_portrait_translation_y);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same mask guards writing the values, so the zero defaults are never applied when
            // neither bit is set.
            this.closeButton.setTranslationX(closeButtonTranslationX);
            this.closeButton.setTranslationY(closeButtonTranslationY);
        }
        // The child is executed on every pass, after the close button is placed.
        executeBindingsOn(progress);
    }

    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): orientation
    // flag 1 (0x2L): null (full rebind)
}
