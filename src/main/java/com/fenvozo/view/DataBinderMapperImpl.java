/*
 * Maps the two stove view fragment layouts to their binding classes for the data binding
 * framework. A static table turns layout resource IDs into local codes 1 and 2. getDataBinder
 * checks the root view's tag and then builds the matching binding. getLayoutId goes the other way,
 * from tag to resource ID, through LayoutIdLookup. BR IDs are resolved through BrIdLookup, and the
 * base adapters mapper is reported as the one dependency.
 */
package com.fenvozo.view;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.view.databinding.StoveViewFragmentFullBindingImpl;
import com.fenvozo.view.databinding.StoveViewFragmentPopupBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_STOVEVIEWFRAGMENTFULL = 1;

  private static final int LAYOUT_STOVEVIEWFRAGMENTPOPUP = 2;

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 is what
   * marks a layout this mapper does not own.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_view_fragment_full, LAYOUT_STOVEVIEWFRAGMENTFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_view_fragment_popup, LAYOUT_STOVEVIEWFRAGMENTPOPUP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpBrId = (String) BrIdLookup.keys.get(localId);
    return tmpBrId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.stove_view_fragment_full (0x7f0b00b3) this gives 1. For an unlisted layout such
    // as stove_view_progress it gives 0, which skips to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_STOVEVIEWFRAGMENTFULL: {
          // The tag must equal this exact string; any other tag on this layout throws instead of
          // returning null, so another mapper never gets a chance.
          if("layout/stove_view_fragment_full_0".equals(tag)) {
            return new StoveViewFragmentFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_view_fragment_full is invalid. Received: " + tag);
        }
        case  LAYOUT_STOVEVIEWFRAGMENTPOPUP: {
          if("layout/stove_view_fragment_popup_0".equals(tag)) {
            return new StoveViewFragmentPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_view_fragment_popup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = (Integer) LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
