package ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

  public static final BackKeyListener INSTANCE = new BackKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Consumes KEYCODE_HOME (3) and KEYCODE_SEARCH (84); every other key, back included, passes
    // through.
    return keyCode == 3 || keyCode == 84;
  }
}
