package com.fenvozo.view;

import android.util.SparseArray;

public abstract class BrIdLookup {
  /**
   * Keys are the BR ids, and values are the variable names DataBinderMapperImpl reports for them.
   */
  public final static SparseArray<String> keys = new SparseArray<String>(4);

  static {
      keys.put(BR._all, "_all");
      keys.put(BR.config, "config");
      keys.put(BR.isLayoutDirectionRTL, "isLayoutDirectionRTL");
      keys.put(BR.orientation, "orientation");
  }
}
