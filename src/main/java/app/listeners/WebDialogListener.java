/*
 * Dialog button handler whose kind decides how data is read. Kinds 0 and 2 confirm the JsResult
 * held in data and kind 1 cancels it, which settles a pending JavaScript alert or confirm box. Any
 * other kind expects a WebAppInterface: it dismisses the dialog and opens a store listing through
 * that interface's activity.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;

import app.util.AppLog;

public final class WebDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object data;

  public WebDialogListener(final int kind, final Object data) {
    this.kind = kind;
    this.data = data;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int i) {
    // Data is cast without a check, so the kind passed in must match the object's type or a
    // ClassCastException follows.
    switch (kind) {
      case 0:
        ((JsResult) data).confirm();
        return;
      case 1:
        AppLog.log("MainActivity, MyWebChromeClient, onJsConfirm Start, Negative ");
        ((JsResult) data).cancel();
        return;
      case 2:
        AppLog.log("MainActivity, MyWebChromeClient, onJsConfirm Start, Postive ");
        ((JsResult) data).confirm();
        return;
      default:
        dialogInterface.dismiss();

        // Opening a market: link throws ActivityNotFoundException when no installed app handles
        // that scheme; the dialog then just closes.
        final Uri marketUri = Uri.parse("market://details?id=kr.co.atude.smartpay.rtl");
        final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
          ((WebAppInterface) data).activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
  }
}
