/*
 * Dialog button handler for the main activity. Kinds 0 and 2 show a short toast and finish the
 * activity. Kind 1 loads a fixed page in the shared WebView, then finishes. Any other kind clears
 * the WebView history, its cache and the session cookies before it dismisses the dialog and
 * finishes.
 */
package app.listeners;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import app.util.AppLog;

import kr.co.wa1004.sulorder2.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final MainActivity activity;

  public ExitDialogListener(final MainActivity activity, final int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int i) {
    switch (kind) {
      case 0:
        Toast.makeText(activity, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
        activity.finish();
        return;
      case 1:
        MainActivity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
        activity.finish();
        return;

      case 2:
        Toast.makeText(activity, "결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
        activity.finish();
        return;
      default:
        AppLog.log("MainActivity, onKeyDown , click yes ");
        MainActivity.webView.clearHistory();
        MainActivity.webView.clearCache(true);
        // Passing null means no callback is told when the session cookies are gone.
        CookieManager.getInstance().removeSessionCookies(null);
        dialogInterface.dismiss();
        activity.finish();
    }
  }
}
