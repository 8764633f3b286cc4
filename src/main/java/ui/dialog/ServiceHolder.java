package ui.dialog;

import app.finance.dialog.ProgressDialog;

public final class ServiceHolder {
  /**
   * A static, mutable slot shared process-wide; it is null until assigned.
   */
  public static ProgressDialog service;
}
