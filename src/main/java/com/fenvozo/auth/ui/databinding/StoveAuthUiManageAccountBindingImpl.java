/*
 * Binds one ManageAccountData object to the account-management layout, turning its member number
 * and its guest, e-mail, verified and link-enable flags into the member-number text and the
 * visibility of the withdraw, link, password and verify views. setData and invalidateAll only set
 * bits in the shared mDirtyFlags field under a lock and request a rebind. executeBindings later
 * takes and clears those bits, then writes to the views. Bit 0x1 means new data and bit 0x2 means
 * a full refresh, which also writes the fixed label texts.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ManageAccountData;
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ResourceBindingAdapter;

public class StoveAuthUiManageAccountBindingImpl extends StoveAuthUiManageAccountBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.background, 11);
        sViewsWithIds.put(R.id.button_start, 12);
        sViewsWithIds.put(R.id.back_button, 13);
        sViewsWithIds.put(R.id.close_button, 14);
        sViewsWithIds.put(R.id.member_number_top, 15);
    }

    /**
     * The root ConstraintLayout from slot 0, held so its tag can be cleared along with the others.
     */
    private final ConstraintLayout mboundView0;

    public StoveAuthUiManageAccountBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 16-slot array, with the root in slot 0, the
        // views that have binding expressions in slots 1 to 10 and the ids above in 11 to 15; the
        // private constructor then casts each slot to the type its parent field expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiManageAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the tags that mapBindings used to find the bound views, so that lookup data does
        // not stay on them.
        this.accountInfo.setTag(null);
        this.findPasswordBottom.setTag(null);
        this.link.setTag(null);
        this.linkBottom.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resetPassword.setTag(null);
        this.title.setTag(null);
        this.verify.setTag(null);
        this.verifyBottom.setTag(null);
        this.withdraw.setTag(null);
        this.withdrawBottom.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll queues a first
        // full bind so texts and visibilities are set before any data arrives.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's starting all-ones value with only the full-refresh bit; a
                // pending data bit is dropped, but the refresh recomputes everything from mData
                // anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is accepted; any other id returns false and changes nothing,
        // while a non-ManageAccountData value for data makes the cast throw ClassCastException.
        if (BR.data == variableId) {
            setData((com.fenvozo.auth.ui.ManageAccountData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.fenvozo.auth.ui.ManageAccountData Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets the data-changed bit under the same lock that executeBindings uses to take the
            // flags, so a change made during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered (the super call passes 0 as the
        // local field count), so new values reach the views only through setData.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step; bits set after this point trigger a
            // new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManageAccountData data = mData;
        boolean dataIsEmailAccount = false;
        long dataMemberNumber;
        boolean dataIsGuest;
        java.lang.String accountInfoText;
        boolean dataIsNotGuest;
        int withdrawVisibility;
        int withdrawBottomVisibility;

        // Bit 0x1 or 0x2 sends both kinds of update down the same path; the branch bits ORed into
        // the local dirtyFlags below only decide which getters are called later in this pass.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean dataIsGuest1;
            if (data != null) {
                dataMemberNumber = data.getMemberNumber();
                dataIsGuest1 = data.isGuest();
                dataIsGuest = data.isGuest();
            }
            else {
                // Null data reads as member number 0 and a non-guest with no e-mail flag, so
                // withdraw stays VISIBLE while link, password and verify views end up GONE.
                dataMemberNumber = 0;
                dataIsGuest1 = false;
                dataIsGuest = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x2000 marks the guest branch and is what allows getEnableLinkAccount to be
                // called below.
                if (dataIsGuest) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }

            // The member number is formatted into the string resource; with null data the
            // formatted number is 0.
            accountInfoText = accountInfo.getResources().getString(R.string.stove_auth_ui_manage_account_member_number, dataMemberNumber);
            dataIsNotGuest = !dataIsGuest;

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= !dataIsGuest1 ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // A non-guest gets 0x8088, whose 0x8 and 0x8000 bits allow the isEmailAccount call
                // below; a guest gets 0x4044 instead, so in this pass the e-mail flag is not read
                // for guests.
                dirtyFlags |= !dataIsGuest ? 0x8088L : 0x4044L;
            }
            withdrawVisibility = ((!dataIsGuest1) ? (View.VISIBLE) : (View.GONE));
            // Both withdraw views follow the guest flag alone: VISIBLE for a non-guest, GONE for a
            // guest.
            withdrawBottomVisibility = ((!dataIsGuest) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            accountInfoText = null;
            dataMemberNumber = 0;
            dataIsNotGuest = false;
            withdrawVisibility = 0;
            withdrawBottomVisibility = 0;
            dataIsGuest = false;
        }

        boolean dataGetEnableLinkAccount;
        // Read only on the guest branch and with non-null data; otherwise the flag stays false.
        if ((dirtyFlags & 0x2000L) != 0 && data != null) {
            dataGetEnableLinkAccount = data.getEnableLinkAccount();
        }
        else {
            dataGetEnableLinkAccount = false;
        }

        boolean showPasswordViews;
        if ((dirtyFlags & 0x8008L) != 0) {
            if (data != null) {
                dataIsEmailAccount = data.isEmailAccount();
            }
            // Password views need both the non-guest bit 0x8000 and an e-mail account, so a
            // non-guest e-mail account gives true and a non-guest without e-mail gives false.
            showPasswordViews = (dirtyFlags & 0x8000L) != 0 && dataIsEmailAccount;
        }
        else {
            dataIsEmailAccount = false;
            showPasswordViews = false;
        }

        int linkVisibility;
        int passwordVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // Password and verify views apply to non-guest e-mail accounts, linking only to guests
            if (!dataIsNotGuest) {
                dataIsEmailAccount = false;
            }
            if (!dataIsGuest) {
                dataGetEnableLinkAccount = false;
            }
            if (!dataIsNotGuest) {
                showPasswordViews = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x20 records a non-guest e-mail account and is what allows the isVerified
                // call below.
                if (dataIsEmailAccount) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= dataGetEnableLinkAccount ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= showPasswordViews ? 0x200L : 0x100L;
            }
            // Example: a guest with linking enabled gets link and linkBottom VISIBLE and the
            // password views GONE; a non-guest always gets link GONE because its flag was cleared
            // just above.
            linkVisibility = ((dataGetEnableLinkAccount) ? (View.VISIBLE) : (View.GONE));
            passwordVisibility = ((showPasswordViews) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            linkVisibility = 0;
            dataIsEmailAccount = false;
            passwordVisibility = 0;
        }

        boolean showVerify;
        if ((dirtyFlags & 0x20L) != 0) {
            // Verify is shown when the account is not verified; null data counts as unverified
            // here, but showVerify is then cleared below because the e-mail flag is false.
            showVerify = !(data != null ? data.isVerified() : false);
        }
        else {
            showVerify = false;
        }

        int verifyVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            if (!dataIsEmailAccount) {
                showVerify = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= showVerify ? 0x80000L : 0x40000L;
            }
            // Example: a non-guest unverified e-mail account gives VISIBLE for verify and
            // verifyBottom; the same account once verified, or any guest, gives GONE.
            verifyVisibility = ((showVerify) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            verifyVisibility = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // All these view writes run whenever bit 0x1 or 0x2 was set, so every visibility is
            // recomputed from the current data even when only one value changed.
            TextViewBindingAdapter.setText(this.accountInfo, accountInfoText);
            ResourceBindingAdapter.setStoveText(this.accountInfo, "stove_auth_ui_manage_account_member_number", dataMemberNumber);
            this.findPasswordBottom.setVisibility(passwordVisibility);
            this.link.setVisibility(linkVisibility);
            this.linkBottom.setVisibility(linkVisibility);
            this.resetPassword.setVisibility(passwordVisibility);
            this.verify.setVisibility(verifyVisibility);
            this.verifyBottom.setVisibility(verifyVisibility);
            this.withdraw.setVisibility(withdrawVisibility);
            this.withdrawBottom.setVisibility(withdrawBottomVisibility);
        }
        // The fixed labels are written from resource keys only on a full refresh such as the one
        // the constructor starts; setData alone does not rewrite them.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveText(this.link, "stove_auth_ui_manage_account_link_account");
            ResourceBindingAdapter.setStoveText(this.resetPassword, "stove_auth_ui_manage_account_reset_password");
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_manage_account_title");
            ResourceBindingAdapter.setStoveText(this.verify, "stove_auth_ui_email_verify");
            ResourceBindingAdapter.setStoveText(this.withdraw, "stove_auth_ui_manage_account_withdraw");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
