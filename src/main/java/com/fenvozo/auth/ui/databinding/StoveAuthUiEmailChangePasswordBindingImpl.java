/*
 * Maps the change-password layout into the base fields and fills its fixed texts and hints from
 * keyed strings. It also shows or hides two warning texts according to two Boolean variables.
 * Three dirty bits drive executeBindings: 0x1 for equalNewPassword, 0x2 for
 * incorrectCurrentPassword and 0x4 for a full rebind. The setters and setVariable set a bit and
 * request a rebind. executeBindings snapshots the bits and recomputes only the visibilities whose
 * variable bit or the full-rebind bit is marked. It re-applies the texts only on a full rebind and
 * runs the included progress binding last.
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
import com.fenvozo.auth.ui.ResourceBindingAdapter;

/** Binds stove_auth_ui_email_change_password: the change-password screen with its two input warnings. */
public class StoveAuthUiEmailChangePasswordBindingImpl extends StoveAuthUiEmailChangePasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fourteen slots: root at 0, tagged views at 1 to 9, id-only views at 10 to 12, and the
        // progress include at 13 under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0,
                new String[] {"stove_auth_ui_progress"},
                new int[] {13},
                new int[] {R.layout.stove_auth_ui_progress});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 10);
        sViewsWithIds.put(R.id.back_button, 11);
        sViewsWithIds.put(R.id.close_button, 12);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Warning text for a wrong current password; its visibility follows incorrectCurrentPassword.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Warning text under the new-password field; its visibility follows equalNewPassword.
     */
    @NonNull
    private final android.widget.TextView mboundView6;

    public StoveAuthUiEmailChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiEmailChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in base-constructor order; slots 4 and 6 are left out because they are
        // kept as private fields below.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.Button) bindings[12]
                , (android.widget.Button) bindings[8]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[3]
                , (android.widget.Button) bindings[9]
                , (android.widget.EditText) bindings[5]
                , (StoveAuthUiProgressBinding) bindings[13]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // Once the views are held, the binding tags on all nine tagged views are cleared.
        this.confirmButton.setTag(null);
        this.confirmPasswordEditText.setTag(null);
        this.currentPasswordEditText.setTag(null);
        this.findPassword.setTag(null);
        this.passwordEditText.setTag(null);
        this.resetPasswordDescription.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setContainedBinding(this.progress);
        setRootTag(root);
        // Turns the all-ones starting flags into 0x4. The first pass then sets every text and,
        // with both variables still null, hides both warnings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 on its own matches both masks, 0x5 and 0x6, so both visibilities are still
            // recomputed even though this assignment drops any pending 0x1 or 0x2.
            mDirtyFlags = 0x4L;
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
        // Returns true only for these two ids. The value is cast to Boolean, so a value of any
        // other type throws ClassCastException.
        if (BR.equalNewPassword == variableId) {
            setEqualNewPassword((java.lang.Boolean) variable);
        }
        else if (BR.incorrectCurrentPassword == variableId) {
            setIncorrectCurrentPassword((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEqualNewPassword(@Nullable java.lang.Boolean EqualNewPassword) {
        // The field is written before the bit is set, so the pass the bit triggers reads the new
        // value.
        this.mEqualNewPassword = EqualNewPassword;
        synchronized (this) {
            // ORed in, so other pending bits survive.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding about the change before the view update is
        // scheduled.
        notifyPropertyChanged(BR.equalNewPassword);
        // This only schedules the update; the visibility changes when the pass runs.
        super.requestRebind();
    }

    @Override
    public void setIncorrectCurrentPassword(@Nullable java.lang.Boolean IncorrectCurrentPassword) {
        this.mIncorrectCurrentPassword = IncorrectCurrentPassword;
        synchronized (this) {
            // Bit 0x2 marks only the wrong-password warning for recompute.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.incorrectCurrentPassword);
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
        // The variables are read after the flags were cleared, so a setter that races with this
        // pass sets its bit again and gets another pass.
        java.lang.Boolean equalNewPassword = mEqualNewPassword;
        java.lang.Boolean incorrectCurrentPassword = mIncorrectCurrentPassword;
        // 0 equals View.VISIBLE, but each value is written to a view only under the same mask that
        // computed it.
        int equalNewPasswordVisibility = 0;
        int incorrectCurrentPasswordVisibility = 0;
        // Example: setEqualNewPassword(true) leaves the flags at 0x1. Since 0x1 & 0x5 is non-zero,
        // this gives VISIBLE, while 0x1 & 0x6 and 0x1 & 0x4 are 0, so the other warning and the
        // texts stay as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            // A new password equal to the current one shows its warning; null counts as false.
            equalNewPasswordVisibility = ViewDataBinding.safeUnbox(equalNewPassword) ? View.VISIBLE : View.GONE;
        }
        // Mask 0x6 matches either the incorrectCurrentPassword bit or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            incorrectCurrentPasswordVisibility = ViewDataBinding.safeUnbox(incorrectCurrentPassword) ? View.VISIBLE : View.GONE;
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on 0x4, so setting a variable never re-applies these texts.
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_reset_password_title");
            ResourceBindingAdapter.setStoveText(this.resetPasswordDescription, "stove_auth_ui_reset_password_description");
            ResourceBindingAdapter.setStoveHint(this.currentPasswordEditText, "stove_auth_ui_reset_password_current_hint");
            ResourceBindingAdapter.setStoveText(this.mboundView4, "stove_auth_ui_confirm_password_wrong_password");
            ResourceBindingAdapter.setStoveHint(this.passwordEditText, "stove_auth_ui_reset_password_new_hint");
            ResourceBindingAdapter.setStoveText(this.mboundView6, "stove_auth_ui_password_confirm_bottom");
            ResourceBindingAdapter.setStoveHint(this.confirmPasswordEditText, "stove_auth_ui_reset_password_confirm_hint");
            ResourceBindingAdapter.setStoveText(this.confirmButton, "stove_auth_ui_confirm");
            ResourceBindingAdapter.setStoveText(this.findPassword, "stove_auth_ui_email_find_login_info");
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Uses the same mask as the computation above, so an uncomputed 0 is never written to
            // the view.
            this.mboundView6.setVisibility(equalNewPasswordVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // mboundView4 shows or hides according to incorrectCurrentPassword.
            this.mboundView4.setVisibility(incorrectCurrentPasswordVisibility);
        }
        // Runs on every pass, after this layout's own views.
        executeBindingsOn(progress);
    }

    /**
     * All ones until the constructor's invalidateAll assigns 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): equalNewPassword
    // flag 1 (0x2L): incorrectCurrentPassword
    // flag 2 (0x4L): null (full rebind)
}
