/*
 * Binds a ViewConfiguration to the views of the full-screen layout. The constructor maps the
 * tagged and id views into slots, hands them to the superclass fields and marks everything dirty.
 * setConfig stores the config, sets bit 0x1 and requests a rebind. executeBindings then reads the
 * dirty bits under the lock and clears them. It recomputes every view from config on each pass,
 * covering the bottom bar, the four navigation buttons, the bottom close button's drawables and
 * text, and the top close button.
 */
package com.fenvozo.view.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.view.BR;
import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.Navigation;
import com.fenvozo.view.R;
import com.fenvozo.view.ViewBindingAdapter;
import com.fenvozo.view.ViewConfiguration;

/**
 * Binds stove_view_fragment_full: the full-screen page with a bottom bar. The bar and its close
 * button follow the same rules as the popup: navigation buttons only with navigation enabled, the
 * close button only with navigation enabled and a bottom type other than None.
 */
public class StoveViewFragmentFullBindingImpl extends StoveViewFragmentFullBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 7 are the tagged views, 8 and 9 the views with an id only.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 8);
        sViewsWithIds.put(R.id.web_view, 9);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public StoveViewFragmentFullBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count (0 to 9); mapBindings fills the array from the tagged views plus
        // the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private StoveViewFragmentFullBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false; the casts must follow the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (View) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (View) bindings[8]
                , (Button) bindings[7]
                , (ImageView) bindings[1]
                , (WebView) bindings[9]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tags only served to find these views during mapping, so they are cleared now that
        // the views are held in fields.
        this.rootLayout.setTag(null);
        this.topCloseButton.setTag(null);
        this.close.setTag(null);
        this.bottom.setTag(null);
        this.back.setTag(null);
        this.forward.setTag(null);
        this.home.setTag(null);
        this.refresh.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass runs even before setConfig; with config still
        // null, every optional view starts hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces any pending config bit; executeBindings treats either bit the
            // same.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The full layout binds only config; any other id returns false to show that it was not
        // taken.
        if (BR.config == variableId) {
            setConfig((ViewConfiguration) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setConfig(@Nullable ViewConfiguration Config) {
        // The field is written before the dirty bit, so the pass that requestRebind schedules
        // reads the new config.
        this.mConfig = Config;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a setConfig that lands during this
            // pass sets them again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is config, 0x2 invalidateAll; everything here depends on config alone.
        if ((dirtyFlags & 0x3L) == 0) {
            return;
        }
        ViewConfiguration config = mConfig;
        boolean enableTopCloseButton = config != null && config.getEnableTopCloseButton();
        boolean enableNavigation = config != null && config.getEnableNavigation();
        BottomCloseButtonType bottomCloseButtonType = config != null ? config.getBottomCloseButtonType() : null;
        Integer disallowedDay = config != null ? config.getDisallowedDay() : null;
        // Navigation is read only when it is enabled, so the four navigation buttons stay hidden
        // when it is off, even if the config carries a Navigation.
        Navigation navigation = enableNavigation ? config.getNavigation() : null;

        boolean isImageCloseButton = bottomCloseButtonType == BottomCloseButtonType.Image;
        boolean isTextCloseButton = bottomCloseButtonType == BottomCloseButtonType.Text;
        boolean isDoNotShowNeverText = bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText;
        // For example, navigation on with type Text shows close with the check drawable at the end
        // and the do-not-show text; type None, a null type or navigation off hides it.
        boolean showClose = enableNavigation && bottomCloseButtonType != null && bottomCloseButtonType != BottomCloseButtonType.None;

        Drawable closeDrawableStart = isImageCloseButton
                ? AppCompatResources.getDrawable(close.getContext(), R.drawable.stove_view_navigation_close_button) : null;
        Drawable closeDrawableEnd = (isTextCloseButton || isDoNotShowNeverText)
                ? AppCompatResources.getDrawable(close.getContext(), R.drawable.stove_view_navigation_check_button) : null;
        String closeText = null;
        // Only the two text types get a string and a key; for Image, None or a null type,
        // closeText stays null.
        String stoveTextKey = "";
        if (isTextCloseButton) {
            // disallowedDay fills the format argument of stove_view_do_not_show; it is null when
            // there is no config.
            closeText = close.getResources().getString(R.string.stove_view_do_not_show, disallowedDay);
            stoveTextKey = "stove_view_do_not_show";
        } else if (isDoNotShowNeverText) {
            closeText = close.getResources().getString(R.string.stove_view_do_not_show_never);
            stoveTextKey = "stove_view_do_not_show_never";
        }

        this.bottom.setVisibility(enableNavigation ? View.VISIBLE : View.GONE);
        this.back.setVisibility(navigation != null && navigation.getEnableBackButton() ? View.VISIBLE : View.GONE);
        this.forward.setVisibility(navigation != null && navigation.getEnableForwardButton() ? View.VISIBLE : View.GONE);
        this.home.setVisibility(navigation != null && navigation.getEnableHomeButton() ? View.VISIBLE : View.GONE);
        this.refresh.setVisibility(navigation != null && navigation.getEnableRefreshButton() ? View.VISIBLE : View.GONE);

        this.close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // All close properties are set on every pass, so switching type clears the previous
        // drawables and text.
        TextViewBindingAdapter.setDrawableStart(this.close, closeDrawableStart);
        TextViewBindingAdapter.setDrawableEnd(this.close, closeDrawableEnd);
        TextViewBindingAdapter.setText(this.close, closeText);
        ViewBindingAdapter.setStoveText(this.close, stoveTextKey, disallowedDay);

        this.topCloseButton.setVisibility(enableTopCloseButton ? View.VISIBLE : View.GONE);
        if (config != null) {
            // Skipped without a config; the button is hidden by the line above in that case
            // anyway.
            ViewBindingAdapter.setTopCloseButton(this.topCloseButton, config.getTopCloseButtonType(), config.getCloseButtonImage());
        }
    }

    // dirty flag: bit 0 config, bit 1 invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
