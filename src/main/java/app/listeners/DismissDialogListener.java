/*
 * Dialog button handler that dismisses the dialog for every kind; kind 0 also writes a log line
 * first.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.AppLog;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  public final int kind;

  public DismissDialogListener(final int kind) {
    this.kind = kind;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int i) {
    // Kind 1 and any unknown kind do exactly the same thing.
    switch (kind) {
      case 0:
        AppLog.log("MainActivity, onKeyDown , click no ");
        dialogInterface.dismiss();
        return;
      case 1:
        dialogInterface.dismiss();
        return;
      default:
        dialogInterface.dismiss();
    }
  }
}
