package com.fenvozo.view;

/**
 * Data-binding variable ids of this module; the numbers are the app's (see the app's BR).
 */
public class BR {
  public static final int _all = 0;

  public static final int config = 1;

  public static final int isLayoutDirectionRTL = 5;

  public static final int orientation = 6;
}
