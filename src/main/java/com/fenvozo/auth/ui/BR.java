package com.fenvozo.auth.ui;

/**
 * Data-binding variable ids of this module; the numbers are the app's (see the app's BR).
 */
public class BR {
  public static final int _all = 0;

  public static final int data = 2;

  public static final int equalNewPassword = 3;

  public static final int incorrectCurrentPassword = 4;

  public static final int orientation = 6;
}
