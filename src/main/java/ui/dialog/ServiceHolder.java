/*
 * Keeps one Android Dialog in a static field shared by callers.
 */
package ui.dialog;

import android.app.Dialog;

public final class ServiceHolder {
  public static Dialog service;
}
