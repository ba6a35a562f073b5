/*
 * Static map from each root-view tag string to its layout resource ID, read by
 * DataBinderMapperImpl.getLayoutId.
 */
package com.fenvozo.view;

import java.util.HashMap;

public abstract class LayoutIdLookup {
  public final static HashMap layoutIds = new HashMap(2);

  static {
      layoutIds.put("layout/stove_view_fragment_full_0", com.fenvozo.view.R.layout.stove_view_fragment_full);
      layoutIds.put("layout/stove_view_fragment_popup_0", com.fenvozo.view.R.layout.stove_view_fragment_popup);
  }
}
