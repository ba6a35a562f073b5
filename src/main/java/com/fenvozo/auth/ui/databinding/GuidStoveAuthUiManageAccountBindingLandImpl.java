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
import com.fenvozo.auth.ui.ManageAccountData;

/** The landscape form of GuidStoveAuthUiManageAccountBindingImpl: the same bindings in this layout's slots. */
public class GuidStoveAuthUiManageAccountBindingLandImpl extends GuidStoveAuthUiManageAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 13);
        sViewsWithIds.put(R.id.back_button, 14);
        sViewsWithIds.put(R.id.background, 15);
        sViewsWithIds.put(R.id.member_number_top, 16);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiManageAccountBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private GuidStoveAuthUiManageAccountBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Button) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.Button) bindings[13]
                , (android.widget.Button) bindings[4]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.Button) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.Button) bindings[5]
                , (android.widget.ImageView) bindings[6]
        );
        this.accountInfo.setTag(null);
        this.accountType.setTag(null);
        this.copy.setTag(null);
        this.findPasswordBottom.setTag(null);
        this.link.setTag(null);
        this.linkBottom.setTag(null);
        this.resetPassword.setTag(null);
        this.title.setTag(null);
        this.verify.setTag(null);
        this.verifyBottom.setTag(null);
        this.withdraw.setTag(null);
        this.withdrawBottom.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
            setData((ManageAccountData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable ManageAccountData Data) {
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
        ManageAccountData data = mData;
        String accountInfoText = null;
        long dataMemberNumber = 0;
        int accountTypeVisibility = 0;
        int withdrawVisibility = 0;
        int linkVisibility = 0;
        int resetPasswordVisibility = 0;
        int verifyVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean dataIsGuest = false;
            boolean dataIsEmailAccount = false;
            boolean dataIsVerified = false;
            boolean dataEnableLinkAccount = false;
            String dataType = null;
            // Null data acts as member number 0, not a guest: only withdraw shows.
            if (data != null) {
                dataMemberNumber = data.getMemberNumber();
                dataIsGuest = data.isGuest();
                dataIsEmailAccount = data.isEmailAccount();
                dataIsVerified = data.isVerified();
                dataEnableLinkAccount = data.getEnableLinkAccount();
                dataType = data.getType();
            }
            accountInfoText = accountInfo.getResources().getString(R.string.stove_auth_ui_manage_account_member_number, dataMemberNumber);
            accountTypeVisibility = dataType != null ? View.VISIBLE : View.GONE;
            withdrawVisibility = !dataIsGuest ? View.VISIBLE : View.GONE;
            linkVisibility = (dataIsGuest && dataEnableLinkAccount) ? View.VISIBLE : View.GONE;
            resetPasswordVisibility = (!dataIsGuest && dataIsEmailAccount) ? View.VISIBLE : View.GONE;
            verifyVisibility = (!dataIsGuest && dataIsEmailAccount && !dataIsVerified) ? View.VISIBLE : View.GONE;
        }
        // The fixed texts are set on a full rebind only; a key missing from the
        // resource map leaves the layout's string resource in place.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_manage_account_title");
            ResourceBindingAdapter.setStoveText(this.copy, "stove_auth_ui_manage_account_copy");
            ResourceBindingAdapter.setStoveText(this.withdraw, "stove_auth_ui_manage_account_withdraw");
            ResourceBindingAdapter.setStoveText(this.resetPassword, "stove_auth_ui_manage_account_reset_password");
            ResourceBindingAdapter.setStoveText(this.verify, "stove_auth_ui_email_verify");
            ResourceBindingAdapter.setStoveText(this.link, "stove_auth_ui_manage_account_link_account");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.accountInfo, accountInfoText);
            ResourceBindingAdapter.setStoveText(this.accountInfo, "stove_auth_ui_manage_account_member_number", dataMemberNumber);
            this.accountType.setVisibility(accountTypeVisibility);
            this.withdraw.setVisibility(withdrawVisibility);
            this.withdrawBottom.setVisibility(withdrawVisibility);
            this.link.setVisibility(linkVisibility);
            this.linkBottom.setVisibility(linkVisibility);
            this.resetPassword.setVisibility(resetPasswordVisibility);
            this.findPasswordBottom.setVisibility(resetPasswordVisibility);
            this.verify.setVisibility(verifyVisibility);
            this.verifyBottom.setVisibility(verifyVisibility);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
