/*
 * Handles WebView page events for the main activity. JavaScript alert and confirm boxes become
 * native dialogs whose buttons settle the page's JsResult through WebDialogListener. A file input
 * request opens the system image picker. Window open and close events are only logged and then
 * passed to the default handling.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.AppLog;

import kr.co.wa1004.sulorder2.MainActivity;

public final class MainWebChromeClient extends WebChromeClient {

  public final MainActivity activity;

  public MainWebChromeClient(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCloseWindow(final WebView window) {
    AppLog.log("MainActivity, MyWebChromeClient, onCloseWindow Start, window : " + window);
    super.onCloseWindow(window);
  }

  @Override
  public final boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
    AppLog.log("MainActivity, MyWebChromeClient, onCreateWindow Start, view : " + view);
    AppLog.log("MainActivity, MyWebChromeClient, onCreateWindow Start, isDialog : " + isDialog);
    AppLog.log("MainActivity, MyWebChromeClient, onCreateWindow Start, isUserGesture : " + isUserGesture);
    AppLog.log("MainActivity, MyWebChromeClient, onCreateWindow Start, resultMsg : " + resultMsg);

    // The default implementation returns false, so the page gets no new window.
    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
  }

  @Override
  public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
    AppLog.log("MainActivity, MyWebChromeClient, onJsAlert Start, message : " + message);

    // Returning true promises that the app will settle the result. Making the dialog
    // non-cancelable removes the back-key path, which would skip both confirm and cancel.
    new AlertDialog.Builder(view.getContext())
      .setTitle("알림")
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, new WebDialogListener(0, result))
      .setCancelable(false)
      .create()
      .show();

    return true;
  }

  @Override
  public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
    AppLog.log("MainActivity, MyWebChromeClient, onJsConfirm Start, message : " + message);

    // The positive button maps to kind 2, which confirms, so the script's confirm() returns true;
    // the negative button maps to kind 1, which cancels, so it returns false.
    new AlertDialog.Builder(view.getContext())
      .setTitle("알림")
      .setMessage(message)
      .setPositiveButton("네", new WebDialogListener(2, result))
      .setNegativeButton("아니오", new WebDialogListener(1, result))
      .setCancelable(false)
      .create()
      .show();

    return true;
  }

  @Override
  public final boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
    AppLog.log("MainActivity, 5.0+");
    // Only one chooser callback is kept at a time; an older one is answered with null, so its
    // request ends instead of staying open.
    if (activity.filePathCallback != null) {
      activity.filePathCallback.onReceiveValue(null);
      activity.filePathCallback = null;
    }

    activity.filePathCallback = filePathCallback;
    final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("image/*");

    final Intent chooser = Intent.createChooser(intent, "File Chooser");
    // The picked file comes back to the activity under request code 2; the page waits until
    // filePathCallback receives a value.
    activity.startActivityForResult(chooser, 2);
    return true;
  }
}
