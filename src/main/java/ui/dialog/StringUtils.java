/*
 * Picks the lexicographically smaller of two strings, ignoring null or empty ones, and returns ""
 * when both are empty.
 */
package ui.dialog;

import android.text.TextUtils;

public class StringUtils {
  public static String minNonEmpty(String a, String b) {
    boolean isEmptyA = TextUtils.isEmpty(a);
    boolean isEmptyB = TextUtils.isEmpty(b);

    if (isEmptyA && isEmptyB) {
      return "";
    } else if (!isEmptyA && !isEmptyB) {
      // compareTo orders by UTF-16 code unit, so "B" precedes "a"; equal strings return a.
      if (a.compareTo(b) <= 0) {
        return a;
      } else {
        return b;
      }
    } else if (!isEmptyA) {
      return a;
    } else {
      return b;
    }
  }
}
