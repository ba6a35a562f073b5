/*
 * Appends a and then b to the caller's StringBuilder and returns all of its contents, including
 * any earlier text.
 */
package com.fenvozo.auth.ui;

import androidx.annotation.NonNull;

public abstract class StringConcat {
   public static String concat(
           @NonNull StringBuilder sb,
           @NonNull String a,
           @NonNull String b
   ) {
      return sb.append(a).append(b).toString();
   }
}
