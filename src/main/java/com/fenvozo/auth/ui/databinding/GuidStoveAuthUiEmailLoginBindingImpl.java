/*
 * Wires the sign-in layout's views into the base binding and fills in their texts. The constructor
 * has mapBindings walk the inflated tree into a 12-slot array, passes the slots to the base
 * constructor, clears the lookup tags, links the included progress binding and calls
 * invalidateAll. invalidateAll and executeBindings share mDirtyFlags: the first sets the
 * full-rebind bit and schedules a pass, and the second takes and clears the bits and then writes
 * the texts. The methods that touch state also forward to progress, so the included layout
 * rebinds, reports pending work and follows the lifecycle owner along with this binding.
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

/** Binds guid_stove_auth_ui_email_login: the e-mail sign-in screen. */
public class GuidStoveAuthUiEmailLoginBindingImpl extends GuidStoveAuthUiEmailLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root ConstraintLayout, and its include of the progress layout goes into
        // slot 11, the last of the 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
                new String[] {"guid_stove_auth_ui_progress"},
                new int[] {11},
                new int[] {R.layout.guid_stove_auth_ui_progress});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stove_logo, 7);
        sViewsWithIds.put(R.id.background, 8);
        sViewsWithIds.put(R.id.back_button, 9);
        sViewsWithIds.put(R.id.close_button, 10);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiEmailLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is the highest slot (11) plus one: slots 1–6 come from binding_N tags, 7–10
        // from sViewsWithIds and 11 from the include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private GuidStoveAuthUiEmailLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // backButton is slot 9 and title is slot 1.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[9]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.Button) bindings[10]
                , (android.widget.EditText) bindings[2]
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (GuidStoveAuthUiProgressBinding) bindings[11]
                , (android.widget.Button) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the binding_N tags that mapBindings used to find these views; the views found by
        // id get no such call.
        this.emailEditText.setTag(null);
        this.findPassword.setTag(null);
        this.loginButton.setTag(null);
        this.passwordEditText.setTag(null);
        this.register.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.progress);
        setRootTag(root);
        // Ensures the first executeBindings pass writes every text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Work pending only in the included layout also counts, so anyone waiting on this binding
        // waits for progress too.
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
            // The bits are taken and cleared under the lock, so a change made while the texts are
            // being written marks the binding dirty again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x1L) != 0) {
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_email_login_title");
            ResourceBindingAdapter.setStoveHint(this.emailEditText, "stove_auth_ui_email_login_hint");
            ResourceBindingAdapter.setStoveHint(this.passwordEditText, "stove_auth_ui_email_login_password_hint");
            ResourceBindingAdapter.setStoveText(this.loginButton, "stove_auth_ui_email_login_button");
            ResourceBindingAdapter.setStoveText(this.findPassword, "stove_auth_ui_email_find_login_info");
            ResourceBindingAdapter.setStoveText(this.register, "stove_auth_ui_email_register");
        }
        // Runs the included binding's pending work on every pass, even when none of this binding's
        // own bits were set.
        executeBindingsOn(progress);
    }

    /**
     * Starts with all bits set, but field initializers run right after super returns, so the
     * constructor's invalidateAll then narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): null (full rebind)
}
