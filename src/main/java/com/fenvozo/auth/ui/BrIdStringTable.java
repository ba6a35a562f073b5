package com.fenvozo.auth.ui;

import android.util.SparseArray;

public abstract class BrIdStringTable {
  /**
   * Keys are the BR ids, and values are the variable names DataBinderMapperImpl reports for them.
   */
  public final static SparseArray<String> strings = new SparseArray<String>(5);

  static {
      strings.put(BR._all, "_all");
      strings.put(BR.data, "data");
      strings.put(BR.equalNewPassword, "equalNewPassword");
      strings.put(BR.incorrectCurrentPassword, "incorrectCurrentPassword");
      strings.put(BR.orientation, "orientation");
  }
}
