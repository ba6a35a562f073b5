/*
 * Binds the link layout's views and maps a LinkData value onto three texts and one visibility.
 * mapBindings fills a 10-slot array, which the constructor hands to the base class before clearing
 * tags, linking progress and calling invalidateAll. mDirtyFlags holds two bits: 0x1 is set by
 * setData and 0x2 by invalidateAll. executeBindings redraws the texts when either bit is set.
 * listView is only held: nothing here sets its adapter or items. Each step also passes through to
 * the progress binding.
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
import com.fenvozo.auth.ui.guid.LinkData;

/** Binds guid_stove_auth_ui_link: the link screen: the texts for a guest or a member and the provider list. */
public class GuidStoveAuthUiLinkBindingImpl extends GuidStoveAuthUiLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, and its progress include goes into slot 9 of the 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0,
                new String[] {"guid_stove_auth_ui_progress"},
                new int[] {9},
                new int[] {R.layout.guid_stove_auth_ui_progress});
        // Views bound only by id; the views with expressions carry binding_N tags.
        sViewsWithIds = new SparseIntArray();
        // listView has no expression, so it is found by its id and placed in slot 5, along with
        // the three views that follow.
        sViewsWithIds.put(R.id.list_view, 5);
        sViewsWithIds.put(R.id.background, 6);
        sViewsWithIds.put(R.id.back_button, 7);
        sViewsWithIds.put(R.id.close_button, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiLinkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the highest slot (9) plus one: slots 1–4 come from tags, 5–8 from ids
        // and 9 from the include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private GuidStoveAuthUiLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.Button) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (GuidStoveAuthUiProgressBinding) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the tags of the four text views and the root, which mapBindings matched by
        // binding_N tags.
        this.linkChannelDescription.setTag(null);
        this.linkDescription.setTag(null);
        this.subTitleDescription.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.progress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses the full-rebind bit 0x2, which is kept apart from the 0x1 bit that setData
            // sets.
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
        // Only BR.data is accepted; any other id leaves mData unchanged and returns false.
        if (BR.data == variableId) {
            setData((LinkData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable LinkData Data) {
        this.mData = Data;
        synchronized (this) {
            // The bit is OR-ed in so that a pending full rebind (0x2) is kept; for example, 0x2
            // becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that data changed, before the views are
        // redrawn.
        notifyPropertyChanged(BR.data);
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
        // The field is read once, so the whole pass uses one value even if setData runs meanwhile.
        LinkData data = mData;
        String dataTitle = null;
        String dataDescription = null;
        String dataSubDescription = null;
        int linkChannelDescriptionVisibility = 0;
        // The mask 0x3 covers both bits. For example, after setData(d) with no other bits set, the
        // flags are 0x1 and 0x1 & 0x3 is 1, so d is read. With null data the three strings stay
        // null, dataIsGuest stays false, and the channel note is shown.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean dataIsGuest = false;
            if (data != null) {
                dataTitle = data.getTitle();
                dataDescription = data.getDescription();
                dataSubDescription = data.getSubDescription();
                dataIsGuest = data.isGuest();
            }
            // The channel limit note is for members; a guest is offered the upgrade instead.
            linkChannelDescriptionVisibility = dataIsGuest ? View.GONE : View.VISIBLE;
        }
        // The texts are written only in the same case, so a pass with neither bit set leaves them
        // as they were.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, dataTitle);
            TextViewBindingAdapter.setText(this.linkDescription, dataDescription);
            TextViewBindingAdapter.setText(this.subTitleDescription, dataSubDescription);
            this.linkChannelDescription.setVisibility(linkChannelDescriptionVisibility);
        }
        // The include's pending work runs on every pass.
        executeBindingsOn(progress);
    }

    /**
     * The all-ones start is cut to 0x2 by the constructor's invalidateAll, which runs after this
     * initializer.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): null (full rebind)
}
