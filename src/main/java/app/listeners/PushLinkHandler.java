/*
 * Handles main-looper messages: on what 0 it reads PUSH_LINK, loads it into the static WebView and
 * clears it, so each stored link loads at most once.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.session.PreferenceStore;

import kr.co.wa1004.sulorder2.MainActivity;

/**
 * The main screen's handler. Message 0 loads a waiting push link into the WebView once.
 */
public final class PushLinkHandler extends Handler {
  public PushLinkHandler() {
    // Bound to the main looper so that loadUrl runs on the UI thread the WebView needs.
    super(Looper.getMainLooper());
  }

  @Override
  public final void handleMessage(final Message msg) {
    if (msg.what == 0) {
      String link = PreferenceStore.getPreference("PUSH_LINK");
      if (link != null && link.length() > 0) {
        MainActivity.webView.loadUrl(link);
        PreferenceStore.clearPushLink();
      }
    }
  }
}
