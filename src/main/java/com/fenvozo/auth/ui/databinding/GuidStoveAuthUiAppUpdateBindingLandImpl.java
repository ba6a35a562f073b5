/*
 * Binds an AppUpdate to the views of the app-update layout in the same way as the other subclass.
 * Construction maps the view tree into 11 slots, passes the views up, clears their tags and
 * schedules a first pass. setData marks dirty bit 0 and invalidateAll sets bit 1, and both request
 * a rebind. executeBindings takes and clears those bits under the lock, then refreshes the static
 * texts only for bit 1, and the version texts, description and cancel visibility for either bit.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ResourceBindingAdapter;
import com.fenvozo.auth.ui.operation.AppUpdate;

public class GuidStoveAuthUiAppUpdateBindingLandImpl extends GuidStoveAuthUiAppUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view ids listed here land in slots 7 to 10 of the bindings array; mapBindings fills
        // slots 0 to 6 from the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 7);
        sViewsWithIds.put(R.id.back_button, 8);
        sViewsWithIds.put(R.id.close_button, 9);
        sViewsWithIds.put(R.id.title_bottom, 10);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits are set at first, but invalidateAll in the constructor overwrites this with 2
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public GuidStoveAuthUiAppUpdateBindingLandImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        11,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private GuidStoveAuthUiAppUpdateBindingLandImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings
    ) {
        // Each cast must match the view in that slot: bindings[9] is close_button and bindings[10]
        // is title_bottom per sViewsWithIds. The arguments follow the parent constructor's
        // parameter order.
        super(bindingComponent,
                root,
                0,
                (Button) bindings[8],
                (ImageView) bindings[7],
                (Button) bindings[3],
                (Button) bindings[9],
                (TextView) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[5],
                (TextView) bindings[1],
                (ImageView) bindings[10],
                (Button) bindings[2]
        );
        // Drops the tags mapBindings relied on to locate these views.
        this.cancelButton.setTag(null);
        this.currentVersion.setTag(null);
        this.description.setTag(null);
        this.latestVersion.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.updateButton.setTag(null);
        // Tags the root with this binding so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment, not an OR, so bit 0 is lost if pending. That is harmless, because bit
            // 1 alone also triggers the data branch of executeBindings.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable
    ) {
        boolean variableSet = true;
        // Returns true only for BR.data; any other id leaves state unchanged and returns false. A
        // non-AppUpdate value throws ClassCastException.
        if (BR.data == variableId) {
            setData((AppUpdate) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable AppUpdate Data) {
        this.mData = Data;
        synchronized (this) {
            // With only bit 0 set, the next pass updates the data-driven views and skips the
            // static texts.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // No observable fields are tracked, because 0 local fields were passed to the parent, so
        // this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset inside the lock, so changes made while views are being
        // updated are kept for the following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String stringOfStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion = null;
        AppUpdate data = mData;
        int dataIsRequiredViewGONEViewVISIBLE = 0;
        String stringOfStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion1 = null;
        String stringOfStoveAuthUiAppUpdateDescriptionDataAppName = null;
        String dataCurrentVersion = null;
        String dataAppName = null;
        String stringOfStoveAuthUiAppUpdateLatestVersionDataLatestVersion = null;
        String dataLatestVersion = null;
        boolean dataIsRequired = false;
        String stringOfStoveAuthUiAppUpdateDescriptionDataAppName1 = null;
        String stringOfStoveAuthUiAppUpdateLatestVersionDataLatestVersion1 = null;

        // Taken when bit 0 or bit 1 is set. If data is null, the strings stay null and
        // dataIsRequired false, so formatting receives null arguments and the cancel button stays
        // visible.
        if ((dirtyFlags & 0x3L) != 0) {


            if (data != null) {
                // read data.currentVersion
                dataCurrentVersion = data.getCurrentVersion();
                // read data.appName
                dataAppName = data.getAppName();
                // read data.isRequired
                dataIsRequired = data.isRequired();
                // read data.latestVersion
                dataLatestVersion = data.getLatestVersion();
            }
            // read @string/stove_auth_ui_app_update_current_version_@{data.currentVersion}
            stringOfStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion = currentVersion.getResources().getString(R.string.stove_auth_ui_app_update_current_version, dataCurrentVersion);
            // read @string/stove_auth_ui_app_update_description_@{data.appName}
            stringOfStoveAuthUiAppUpdateDescriptionDataAppName = description.getResources().getString(R.string.stove_auth_ui_app_update_description, dataAppName);
            // read @string/stove_auth_ui_app_update_latest_version_@{data.latestVersion}
            stringOfStoveAuthUiAppUpdateLatestVersionDataLatestVersion = latestVersion.getResources().getString(R.string.stove_auth_ui_app_update_latest_version, dataLatestVersion);
            if ((dirtyFlags & 0x3L) != 0) {
                if (dataIsRequired) {
                    dirtyFlags |= 0x4L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            stringOfStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion1 = stringOfStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion;
            stringOfStoveAuthUiAppUpdateDescriptionDataAppName1 = stringOfStoveAuthUiAppUpdateDescriptionDataAppName;
            stringOfStoveAuthUiAppUpdateLatestVersionDataLatestVersion1 = stringOfStoveAuthUiAppUpdateLatestVersionDataLatestVersion;
            // read data.isRequired ? View.GONE : View.VISIBLE
            dataIsRequiredViewGONEViewVISIBLE = ((dataIsRequired) ? (View.GONE) : (View.VISIBLE));
        }
        // Only the invalidateAll bit triggers this. The pass right after construction sees 2 and
        // sets these texts, and a later setData alone (value 1) does not.
        if ((dirtyFlags & 0x2L) != 0) {

            ResourceBindingAdapter.setStoveText(this.cancelButton, "stove_auth_ui_cancel");
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_app_update_title");
            ResourceBindingAdapter.setStoveText(this.updateButton, "stove_auth_ui_app_update_update");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // When isRequired is true the cancel button is GONE; when it is false or data is null
            // it is VISIBLE.
            this.cancelButton.setVisibility(dataIsRequiredViewGONEViewVISIBLE);
            // Each text view is first given the formatted R.string text, then setStoveText is
            // called with the resource key and the raw value. The final text rests on what
            // ResourceBindingAdapter does.
            TextViewBindingAdapter.setText(this.currentVersion, stringOfStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion1);
            ResourceBindingAdapter.setStoveText(this.currentVersion, "stove_auth_ui_app_update_current_version", dataCurrentVersion);
            TextViewBindingAdapter.setText(this.description, stringOfStoveAuthUiAppUpdateDescriptionDataAppName1);
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_app_update_description", dataAppName);
            TextViewBindingAdapter.setText(this.latestVersion, stringOfStoveAuthUiAppUpdateLatestVersionDataLatestVersion1);
            ResourceBindingAdapter.setStoveText(this.latestVersion, "stove_auth_ui_app_update_latest_version", dataLatestVersion);
        }
    }

    // flag mapping
    // flag 0 (0x1L): data
    // flag 1 (0x2L): full rebind (static texts)
    // flag 2 (0x4L): data.isRequired ? View.GONE : View.VISIBLE == View.GONE
    // flag 3 (0x8L): data.isRequired ? View.GONE : View.VISIBLE == View.VISIBLE
}
