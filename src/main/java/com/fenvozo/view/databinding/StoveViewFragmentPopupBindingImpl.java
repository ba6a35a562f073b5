/*
 * Binds a popup layout's views to three inputs: a ViewConfiguration, a right-to-left flag and a
 * screen orientation. Each setter stores its value, sets one bit in mDirtyFlags under the instance
 * lock and requests a rebind. executeBindings later takes and clears those flags in one step, then
 * recomputes only the sections whose bits are set. Config changes drive the close button's text
 * and icons, the top close button, and the visibility of the navigation and close groups.
 * Orientation and direction drive the popup's aspect ratio, its margins and the top close button's
 * translation; invalidateAll marks every section, and the constructor calls it so the first pass
 * applies everything.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.view.BR;
import com.fenvozo.view.BottomCloseButtonType;
import com.fenvozo.view.CloseButtonImage;
import com.fenvozo.view.Navigation;
import com.fenvozo.view.R;
import com.fenvozo.view.TopCloseButtonType;
import com.fenvozo.view.ViewBindingAdapter;
import com.fenvozo.view.ViewConfiguration;

/**
 * Concrete binding for the popup layout: the views handed to the parent come from the bindings
 * array built in the public constructor, while the six Group fields below are held only here.
 */
public class StoveViewFragmentPopupBindingImpl extends StoveViewFragmentPopupBinding {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array; slots 10 to 16 are found by id, while
     * slots 0 to 9 are the views this class sets values on or clears tags for.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Filled once when the class loads; each slot number must match the index the private
        // constructor casts, for example R.id.web_view at 12 is read back as the WebView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 10);
        sViewsWithIds.put(R.id.bottom, 11);
        sViewsWithIds.put(R.id.web_view, 12);
        sViewsWithIds.put(R.id.back, 13);
        sViewsWithIds.put(R.id.forward, 14);
        sViewsWithIds.put(R.id.refresh, 15);
        sViewsWithIds.put(R.id.home, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * These groups are switched as units by setVisibility in executeBindings: navigation, close,
     * and one each for the back, forward, home and refresh buttons.
     */
    @NonNull
    private final Group groupNavigation;
    @NonNull
    private final Group groupClose;
    @NonNull
    private final Group groupBack;
    @NonNull
    private final Group groupForward;
    @NonNull
    private final Group groupHome;
    @NonNull
    private final Group groupRefresh;

    /**
     * Collects the 17 views of the inflated root into an array indexed by slot number and
     * delegates to the private constructor.
     */
    public StoveViewFragmentPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    /**
     * Passes the view slots to the parent in the order its constructor takes them, keeps the root
     * and the six groups locally, clears the tag on each bound view, tags the root with this
     * binding and schedules a full first binding.
     */
    private StoveViewFragmentPopupBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[13]
                , (View) bindings[2]
                , (View) bindings[11]
                , (AppCompatTextView) bindings[3]
                , (Button) bindings[14]
                , (Button) bindings[16]
                , (View) bindings[10]
                , (Button) bindings[15]
                , (ImageView) bindings[1]
                , (WebView) bindings[12]
        );
        this.background.setTag(null);
        this.close.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.groupNavigation = (Group) bindings[4];
        this.groupNavigation.setTag(null);
        this.groupClose = (Group) bindings[5];
        this.groupClose.setTag(null);
        this.groupBack = (Group) bindings[6];
        this.groupBack.setTag(null);
        this.groupForward = (Group) bindings[7];
        this.groupForward.setTag(null);
        this.groupHome = (Group) bindings[8];
        this.groupHome.setTag(null);
        this.groupRefresh = (Group) bindings[9];
        this.groupRefresh.setTag(null);
        this.topCloseButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the single invalidate bit; 0x8
        // lies inside the 0x9, 0xc and 0xe masks, so the first executeBindings runs every section.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags: bit 0x8 alone is enough because every section test in
     * executeBindings includes it, and the write happens under the same lock executeBindings uses
     * to read and clear the flags.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is still set, that is, between a setter or
     * invalidateAll and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter and returns false for ids this layout
     * does not declare. A wrong type throws ClassCastException, and a null Boolean or Integer
     * fails when it is unboxed into the primitive parameter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.config == variableId) {
            setConfig((ViewConfiguration) variable);
        } else if (BR.isLayoutDirectionRTL == variableId) {
            setIsLayoutDirectionRTL((Boolean) variable);
        } else if (BR.orientation == variableId) {
            setOrientation((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the config, marks bit 0x1 and notifies observers of the config property before
     * requesting a rebind. A null config is accepted: every config-derived value then stays at its
     * default, which hides the top close button, the navigation and close groups and all four
     * navigation buttons.
     */
    @Override
    public void setConfig(@Nullable ViewConfiguration Config) {
        this.mConfig = Config;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.config);
        super.requestRebind();
    }

    /**
     * Marks bit 0x2, which lies only in the 0xe mask, so a direction change recomputes the top
     * close button's horizontal translation but not the ratio, the margins or the close button's
     * contents.
     */
    @Override
    public void setIsLayoutDirectionRTL(boolean IsLayoutDirectionRTL) {
        this.mIsLayoutDirectionRTL = IsLayoutDirectionRTL;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLayoutDirectionRTL);
        super.requestRebind();
    }

    /**
     * Marks bit 0x4, which lies in both the 0xc and 0xe masks: a new orientation reapplies the
     * ratio, the margins and both translations, and leaves the config-driven views untouched.
     */
    @Override
    public void setOrientation(int Orientation) {
        this.mOrientation = Orientation;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so field changes never cause a rebind; only the three
     * setters and invalidateAll do.
     */
    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * The low bits 0x1 to 0x8 name the changed inputs. Higher bits are ORed into the local
     * dirtyFlags during the pass to record which branch each condition took, so that later
     * sections can test those earlier outcomes.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked step means a setter that runs during the pass leaves
        // its bits for the next pass instead of having them wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep the three variables fixed for the rest of the pass.
        ViewConfiguration viewConfiguration = mConfig;
        boolean isLayoutDirectionRTL = mIsLayoutDirectionRTL;
        int orientation = mOrientation;
        // These defaults apply when a section is skipped or the config is null: booleans false,
        // visibilities 0 (View.VISIBLE), drawables and strings null, dimensions zero.
        boolean enableTopCloseButton = false;
        boolean enableNavigation = false;
        BottomCloseButtonType bottomCloseButtonType = null;
        TopCloseButtonType topCloseButtonType = null;
        Integer disallowedDay = null;
        CloseButtonImage closeButtonImage = null;
        Navigation navigation = null;
        boolean isImageCloseButton = false;
        boolean isDoNotShowNeverText = false;
        boolean isTextCloseButton = false;
        boolean isPortrait = false;
        boolean hasNavigation = false;
        boolean enableForwardButton = false;
        boolean enableRefreshButton = false;
        boolean enableBackButton = false;
        boolean enableHomeButton = false;
        int topCloseButtonVisibility = 0;
        int navigationGroupVisibility = 0;
        int closeGroupVisibility = 0;
        int backGroupVisibility = 0;
        int forwardGroupVisibility = 0;
        int homeGroupVisibility = 0;
        int refreshGroupVisibility = 0;
        Drawable closeDrawableStart = null;
        Drawable closeDrawableEnd = null;
        String popupRatio = null;
        float popupHeightMargin = 0.0f;
        float popupWidthMargin = 0.0f;
        float topCloseButtonTranslationX = 0.0f;
        float topCloseButtonTranslationY = 0.0f;
        String doNotShowTextKey = null;
        String stoveTextKey = null;
        String closeText = null;

        // Config section, which runs when the config changed or on invalidateAll; with a null
        // config every value read below keeps its default.
        if ((dirtyFlags & 0x9L) != 0) {
            if (viewConfiguration != null) {
                // read config.enableTopCloseButton
                enableTopCloseButton = viewConfiguration.getEnableTopCloseButton();
                // read config.bottomCloseButtonType
                bottomCloseButtonType = viewConfiguration.getBottomCloseButtonType();
                // read config.topCloseButtonType
                topCloseButtonType = viewConfiguration.getTopCloseButtonType();
                // read config.disallowedDay
                disallowedDay = viewConfiguration.getDisallowedDay();
                // read config.closeButtonImage
                closeButtonImage = viewConfiguration.getCloseButtonImage();
                // read config.enableNavigation
                enableNavigation = viewConfiguration.getEnableNavigation();
            }

            if (enableTopCloseButton) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
            // Enabled navigation adds bits 0x800000000000 and 0x8000000000, which later gate the
            // None check for the close group and the read of config.navigation.
            if ((dirtyFlags & 0x9L) != 0) {
                if (enableNavigation) {
                    dirtyFlags |= 0x20808000000000L;
                }
                else {
                    dirtyFlags |= 0x10404000000000L;
                }
            }

            // read config.enableTopCloseButton ? View.VISIBLE : View.GONE
            topCloseButtonVisibility = enableTopCloseButton ? View.VISIBLE : View.GONE;
            // Each comparison is false when the type is null, so a null config or a null type
            // selects none of the three close-button styles.
            isImageCloseButton = bottomCloseButtonType == BottomCloseButtonType.Image;
            isDoNotShowNeverText = bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText;
            isTextCloseButton = bottomCloseButtonType == BottomCloseButtonType.Text;
            // read config.enableNavigation ? View.VISIBLE : View.GONE
            navigationGroupVisibility = enableNavigation ? View.VISIBLE : View.GONE;

            if ((dirtyFlags & 0x9L) != 0) {
                if (isImageCloseButton) {
                    dirtyFlags |= 0x800000000L;
                }
                else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            // Any type other than never-text adds 0x40000000 and 0x10, which gate the text key and
            // the close text below.
            if ((dirtyFlags & 0x9L) != 0) {
                if (isDoNotShowNeverText) {
                    dirtyFlags |= 0x80000020L;
                }
                else {
                    dirtyFlags |= 0x40000010L;
                }
            }
            if ((dirtyFlags & 0x40000000L) != 0) {
                if (isTextCloseButton) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            // Bit 0x8000 ends up set only for the Text type, because 0x10 already excludes
            // never-text; it gates formatting the close text with disallowedDay.
            if ((dirtyFlags & 0x10L) != 0) {
                if (isTextCloseButton) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (isTextCloseButton) {
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            // Only the Image type gets a start drawable; for every other type the adapter receives
            // null.
            if (isImageCloseButton) {
                // read @drawable/stove_view_navigation_close_button
                closeDrawableStart = AppCompatResources.getDrawable(close.getContext(), R.drawable.stove_view_navigation_close_button);
            }
        }
        // Orientation and direction section. Any orientation value other than ORIENTATION_PORTRAIT
        // counts as landscape.
        if ((dirtyFlags & 0xeL) != 0) {
            // read orientation == Configuration.ORIENTATION_PORTRAIT
            isPortrait = orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;

            if ((dirtyFlags & 0xcL) != 0) {
                if (isPortrait) {
                    dirtyFlags |= 0x2020280000L;
                }
                else {
                    dirtyFlags |= 0x1010140000L;
                }
            }
            // Landscape adds 0x10000000000, which gates the landscape horizontal translation that
            // is chosen by text direction further down.
            if ((dirtyFlags & 0xeL) != 0) {
                if (isPortrait) {
                    dirtyFlags |= 0x20000000000L;
                }
                else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            // Only orientation changes and invalidateAll load these values; a direction-only
            // change skips them, and the apply step under the 0xc mask is skipped too.
            if ((dirtyFlags & 0xcL) != 0) {
                if (isPortrait) {
                    // read @string/stove_view_popup_ratio
                    popupRatio = background.getResources().getString(R.string.stove_view_popup_ratio);
                    // read @dimen/stove_view_popup_height_margin
                    popupHeightMargin = background.getResources().getDimension(R.dimen.stove_view_popup_height_margin);
                    // read @dimen/stove_view_popup_width_margin
                    popupWidthMargin = background.getResources().getDimension(R.dimen.stove_view_popup_width_margin);
                    // read @dimen/stove_view_top_close_button_portrait_translation_y
                    topCloseButtonTranslationY = topCloseButton.getResources().getDimension(R.dimen.stove_view_top_close_button_portrait_translation_y);
                }
                else {
                    // read @string/stove_view_popup_land_ratio
                    popupRatio = background.getResources().getString(R.string.stove_view_popup_land_ratio);
                    // read @dimen/stove_view_popup_land_height_margin
                    popupHeightMargin = background.getResources().getDimension(R.dimen.stove_view_popup_land_height_margin);
                    // read @dimen/stove_view_popup_land_width_margin
                    popupWidthMargin = background.getResources().getDimension(R.dimen.stove_view_popup_land_width_margin);
                    // read @dimen/stove_view_top_close_button_landscape_translation_y
                    topCloseButtonTranslationY = topCloseButton.getResources().getDimension(R.dimen.stove_view_top_close_button_landscape_translation_y);
                }
            }
        }
        // Bit 0x800000000000 is set only when navigation is enabled. A None type hides the close
        // group, and any other type, null included, shows it.
        if ((dirtyFlags & 0x800000000000L) != 0) {
            // read config.bottomCloseButtonType == BottomCloseButtonType.None
            boolean isNoneCloseButton = bottomCloseButtonType == BottomCloseButtonType.None;

            if (isNoneCloseButton) {
                dirtyFlags |= 0x800L;
            }
            else {
                dirtyFlags |= 0x400L;
            }
            closeGroupVisibility = isNoneCloseButton ? View.GONE : View.VISIBLE;
        }
        // Bit 0x40000000 means the type is not never-text; the Text type then yields the
        // do-not-show key, and the remaining types yield the other literal.
        if ((dirtyFlags & 0x40000000L) != 0) {
            // read config.bottomCloseButtonType == BottomCloseButtonType.Text ? "stove_view_do_not_show" : ""
            doNotShowTextKey = isTextCloseButton ? "stove_view_do_not_show" : "";
        }
        // config.navigation is read only when navigation is enabled, and hasNavigation records
        // whether the config supplies a navigation object.
        if ((dirtyFlags & 0x8000008000L) != 0) {
            if ((dirtyFlags & 0x8000000000L) != 0) {
                if (viewConfiguration != null) {
                    // read config.navigation
                    navigation = viewConfiguration.getNavigation();
                }
                hasNavigation = navigation != null;
            }
            // For the Text type the do-not-show string is formatted with disallowedDay as its
            // argument, re-read from the config and passed to getString as it stands.
            if ((dirtyFlags & 0x8000L) != 0) {
                if (viewConfiguration != null) {
                    disallowedDay = viewConfiguration.getDisallowedDay();
                }
                // read @string/stove_view_do_not_show
                closeText = close.getResources().getString(R.string.stove_view_do_not_show, disallowedDay);
            }
        }
        // The Text and never-text types both get the check drawable at the end; Image, None and a
        // null type leave it null.
        if ((dirtyFlags & 0x9L) != 0) {
            // the check button is shown for both text types
            boolean showCheckButton = isTextCloseButton || isDoNotShowNeverText;
            if (showCheckButton) {
                dirtyFlags |= 0x800000L;
            }
            else {
                dirtyFlags |= 0x400000L;
            }
            if (showCheckButton) {
                // read @drawable/stove_view_navigation_check_button
                closeDrawableEnd = AppCompatResources.getDrawable(close.getContext(), R.drawable.stove_view_navigation_check_button);
            }
        }
        // Example: landscape with isLayoutDirectionRTL true takes the _rtl landscape dimension,
        // and left-to-right takes the plain one; portrait skips this block and is handled below.
        if ((dirtyFlags & 0x10000000000L) != 0) {
            if (isLayoutDirectionRTL) {
                dirtyFlags |= 0x2000L;
            }
            else {
                dirtyFlags |= 0x1000L;
            }
            if (isLayoutDirectionRTL) {
                // read @dimen/stove_view_top_close_button_landscape_translation_x_rtl
                topCloseButtonTranslationX = topCloseButton.getResources().getDimension(R.dimen.stove_view_top_close_button_landscape_translation_x_rtl);
            }
            else {
                // read @dimen/stove_view_top_close_button_landscape_translation_x
                topCloseButtonTranslationX = topCloseButton.getResources().getDimension(R.dimen.stove_view_top_close_button_landscape_translation_x);
            }
        }
        // Keeps the formatted text only for the Text type; for the other types closeText stays
        // null unless the never-text branch below fills it.
        if ((dirtyFlags & 0x10L) == 0 || !isTextCloseButton) {
            closeText = null;
        }
        // The never-text type uses its own key; every other type uses the key chosen in the
        // 0x40000000 step.
        if ((dirtyFlags & 0x9L) != 0) {
            // read config.bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText ? "stove_view_do_not_show_never" : text key
            stoveTextKey = isDoNotShowNeverText ? "stove_view_do_not_show_never" : doNotShowTextKey;
            // When navigation is disabled, both guards force hasNavigation off and the close group
            // gone, so any navigation object in the config is ignored.
            if (!enableNavigation) {
                hasNavigation = false;
            }
            if (!enableNavigation) {
                closeGroupVisibility = View.GONE;
            }
            // With a navigation object, these four bits gate reading each button flag below:
            // forward 0x80000000000, refresh 0x8000000000000, back 0x80000000000000 and home
            // 0x2000000.
            if (hasNavigation) {
                dirtyFlags |= 0x88080002000000L;
            }
            else {
                dirtyFlags |= 0x44040001000000L;
            }
        }
        // Portrait overrides the translation with the portrait dimension. When neither orientation
        // nor direction changed, the value is reset to 0 but not applied, because the final
        // setTranslationX needs the 0xe mask too.
        if ((dirtyFlags & 0xeL) != 0) {
            if (isPortrait) {
                // read @dimen/stove_view_top_close_button_portrait_translation_x
                topCloseButtonTranslationX = topCloseButton.getResources().getDimension(R.dimen.stove_view_top_close_button_portrait_translation_x);
            }
        }
        else {
            topCloseButtonTranslationX = 0.0f;
        }
        // The never-text type uses a fixed string with no format argument, replacing the null left
        // by the step above.
        if ((dirtyFlags & 0x9L) != 0) {
            if (isDoNotShowNeverText) {
                // read @string/stove_view_do_not_show_never
                closeText = close.getResources().getString(R.string.stove_view_do_not_show_never);
            }
        }
        // config.navigation is read again here; each button flag is read only when its bit is set
        // and the navigation object is non-null, so a missing navigation leaves all four false.
        if ((dirtyFlags & 0x88080002000000L) != 0) {
            if (viewConfiguration != null) {
                // read config.navigation
                navigation = viewConfiguration.getNavigation();
            }
            if ((dirtyFlags & 0x80000000000L) != 0 && navigation != null) {
                // read config.navigation.enableForwardButton
                enableForwardButton = navigation.getEnableForwardButton();
            }
            if ((dirtyFlags & 0x8000000000000L) != 0 && navigation != null) {
                // read config.navigation.enableRefreshButton
                enableRefreshButton = navigation.getEnableRefreshButton();
            }
            if ((dirtyFlags & 0x80000000000000L) != 0 && navigation != null) {
                // read config.navigation.enableBackButton
                enableBackButton = navigation.getEnableBackButton();
            }
            if ((dirtyFlags & 0x2000000L) != 0 && navigation != null) {
                // read config.navigation.enableHomeButton
                enableHomeButton = navigation.getEnableHomeButton();
            }
        }
        // Without a navigation object every button group is hidden, even when navigation is
        // enabled. Example: navigation enabled with a navigation whose back flag is true and whose
        // other flags are false shows the navigation and back groups and hides forward, home and
        // refresh.
        if ((dirtyFlags & 0x9L) != 0) {
            if (!hasNavigation) {
                enableHomeButton = false;
                enableForwardButton = false;
                enableRefreshButton = false;
                enableBackButton = false;
            }

            if (enableHomeButton) {
                dirtyFlags |= 0x2000000000000L;
            }
            else {
                dirtyFlags |= 0x1000000000000L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (enableForwardButton) {
                    dirtyFlags |= 0x8000000L;
                }
                else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (enableRefreshButton) {
                    dirtyFlags |= 0x200000000000L;
                }
                else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (enableBackButton) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }

            // read config.navigation.enableHomeButton ? View.VISIBLE : View.GONE
            homeGroupVisibility = enableHomeButton ? View.VISIBLE : View.GONE;
            // read config.navigation.enableForwardButton ? View.VISIBLE : View.GONE
            forwardGroupVisibility = enableForwardButton ? View.VISIBLE : View.GONE;
            // read config.navigation.enableRefreshButton ? View.VISIBLE : View.GONE
            refreshGroupVisibility = enableRefreshButton ? View.VISIBLE : View.GONE;
            // read config.navigation.enableBackButton ? View.VISIBLE : View.GONE
            backGroupVisibility = enableBackButton ? View.VISIBLE : View.GONE;
        }

        // Applies the orientation results: the same height margin goes to the top and bottom, and
        // the same width margin to the start and end. setTranslationY is guarded by SDK level 11.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBindingAdapter.setConstraintDimensionRatio(this.background, popupRatio);
            ViewBindingAdapter.setLayoutMarginBottom(this.background, popupHeightMargin);
            ViewBindingAdapter.setLayoutMarginEnd(this.background, popupWidthMargin);
            ViewBindingAdapter.setLayoutMarginStart(this.background, popupWidthMargin);
            ViewBindingAdapter.setLayoutMarginTop(this.background, popupHeightMargin);
            if (getBuildSdkInt() >= 11) {
                this.topCloseButton.setTranslationY(topCloseButtonTranslationY);
            }
        }
        // Applies every config result together whenever the config changed, so the close text,
        // both icons and all group visibilities are rewritten as one set.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.close, closeDrawableStart);
            TextViewBindingAdapter.setDrawableEnd(this.close, closeDrawableEnd);
            // setText runs before the adapter that takes the text key and disallowedDay, so that
            // adapter makes the last call on the close view in this pass.
            TextViewBindingAdapter.setText(this.close, closeText);
            ViewBindingAdapter.setStoveText(this.close, stoveTextKey, disallowedDay);

            this.groupNavigation.setVisibility(navigationGroupVisibility);
            this.groupClose.setVisibility(closeGroupVisibility);
            this.groupBack.setVisibility(backGroupVisibility);
            this.groupForward.setVisibility(forwardGroupVisibility);
            this.groupHome.setVisibility(homeGroupVisibility);
            this.groupRefresh.setVisibility(refreshGroupVisibility);

            this.topCloseButton.setVisibility(topCloseButtonVisibility);
            // The top close button gets its type and image through the adapter in the same step as
            // its visibility.
            ViewBindingAdapter.setTopCloseButton(this.topCloseButton, topCloseButtonType, closeButtonImage);
        }
        // The horizontal translation is applied after any orientation or direction change, using
        // the portrait value or the landscape value that matches the text direction.
        if ((dirtyFlags & 0xeL) != 0 && getBuildSdkInt() >= 11) {
            this.topCloseButton.setTranslationX(topCloseButtonTranslationX);
        }
    }
    // dirty flag: bit 0 config, bit 1 isLayoutDirectionRTL, bit 2 orientation, bit 3 invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
